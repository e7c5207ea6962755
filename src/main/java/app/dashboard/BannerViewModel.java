package app.dashboard;

import androidx.lifecycle.G_2;
import androidx.lifecycle.s_2;

import com.quasarix.otoreport.library.MemberInfo;

/**
 * Hands the signed-in member to the fragments: the member info first, then the member id that starts the banner loads,
 * posted only when it changes.
 */
public class BannerViewModel extends G_2 {
    private final s_2<MemberInfo> memberInfo = new s_2<MemberInfo>();
    private final s_2<String> memberId = new s_2<String>();

    public s_2<MemberInfo> getMemberInfo() {
        return memberInfo;
    }

    public s_2<String> getMemberId() {
        return memberId;
    }

    public s_2<String> getCategoryId() {
        return memberId;
    }

    public void setMember(MemberInfo info) {
        memberInfo.n(info);
        if (!info.getMemberId().equals(memberId.getValue())) {
            memberId.n(info.getMemberId());
        }
    }
}
