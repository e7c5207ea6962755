package app.dashboard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quasarix.otoreport.library.MemberInfo;

/**
 * Hands the signed-in member to the fragments: the member info first, then the member id that starts the banner loads,
 * posted only when it changes.
 */
public class BannerViewModel extends ViewModel {
    private final MutableLiveData<MemberInfo> memberInfo = new MutableLiveData<MemberInfo>();
    private final MutableLiveData<String> memberId = new MutableLiveData<String>();

    public MutableLiveData<MemberInfo> getMemberInfo() {
        return memberInfo;
    }

    public MutableLiveData<String> getMemberId() {
        return memberId;
    }

    public void setMember(MemberInfo info) {
        memberInfo.setValue(info);
        if (!info.getMemberId().equals(memberId.getValue())) {
            memberId.setValue(info.getMemberId());
        }
    }
}
