// Stand-in for the shrunk androidx ViewModelProvider (H_2): a() = get().
package androidx.lifecycle;

public class H_2 extends ViewModelProvider {
    public H_2(ViewModelStoreOwner owner) {
        super(owner);
    }

    public <T extends G_2> T a(Class<T> modelClass) {
        return get(modelClass);
    }
}
