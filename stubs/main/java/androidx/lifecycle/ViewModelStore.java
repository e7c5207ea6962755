// Stand-in for androidx ViewModelStore: view models by class name.
package androidx.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    final HashMap<String, G_2> models = new HashMap<>();

    public void clear() {
        for (G_2 model : models.values()) {
            model.onCleared();
        }
        models.clear();
    }
}
