package app.dashboard;

import androidx.lifecycle.G_2;
import androidx.lifecycle.s_2;

public class FlagViewModel extends G_2 {
    private s_2<Boolean> flag = new s_2<Boolean>();

    /**
     * The holder is given false before any setFlag call.
     */
    public FlagViewModel(){
        flag.n(false);
    }

    public s_2<Boolean> getFlag() {
        return flag;
    }

    public void setFlag(Boolean val){
        flag.n(val);
    }
}
