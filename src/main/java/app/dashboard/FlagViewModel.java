/*
 * Holds one observable Boolean flag that starts false; setFlag uses setValue, so callers must be
 * on the main thread.
 */
package app.dashboard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class FlagViewModel extends ViewModel {
    private MutableLiveData<Boolean> flag = new MutableLiveData<Boolean>();

    public FlagViewModel(){
        flag.setValue(false);
    }

    public MutableLiveData<Boolean> getFlag() {
        return flag;
    }

    public void setFlag(Boolean val){
        flag.setValue(val);
    }
}
