package app.dashboard;

import androidx.lifecycle.MutableLiveData;

/**
 * Shared by the home fragments: a one-shot menu code, and the auto-slide flag, which is FlagViewModel's flag.
 */
public class HomeViewModel extends FlagViewModel {
    private final MutableLiveData<String> menuCode = new MutableLiveData<String>();

    public MutableLiveData<String> getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String code) {
        menuCode.setValue(code);
    }

    public MutableLiveData<Boolean> getAutoSlide() {
        return getFlag();
    }

    public void setAutoSlide(Boolean value) {
        setFlag(value);
    }
}
