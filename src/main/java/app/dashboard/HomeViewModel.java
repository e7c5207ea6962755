package app.dashboard;

import androidx.lifecycle.s_2;

/**
 * Shared by the home fragments: a one-shot menu code, and the auto-slide flag, which is FlagViewModel's flag.
 */
public class HomeViewModel extends FlagViewModel {
    private final s_2<String> menuCode = new s_2<String>();

    public s_2<String> getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String code) {
        menuCode.n(code);
    }

    public s_2<Boolean> getAutoSlide() {
        return getFlag();
    }

    public s_2<Boolean> getScrollEnabled() {
        return getFlag();
    }

    public void setAutoSlide(Boolean value) {
        setFlag(value);
    }

    public void setScrollEnabled(Boolean value) {
        setFlag(value);
    }
}
