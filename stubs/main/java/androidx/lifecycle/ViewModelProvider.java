// Stand-in for androidx ViewModelProvider: one view model per class in the owner's store.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;

public class ViewModelProvider {
    private final ViewModelStoreOwner owner;

    public ViewModelProvider(ViewModelStoreOwner owner) {
        this.owner = owner;
    }

    /** Made with a public (Application) constructor when the class has one (the owner is then an Activity), else the no-arg one. */
    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModelStore store = owner.getViewModelStore();
        ViewModel model = store.models.get(modelClass.getName());
        if (modelClass.isInstance(model)) {
            return modelClass.cast(model);
        }
        T created;
        try {
            try {
                created = modelClass.getConstructor(Application.class).newInstance(((Activity) owner).getApplication());
            } catch (NoSuchMethodException e) {
                created = modelClass.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
        store.models.put(modelClass.getName(), created);
        return created;
    }
}
