// Stand-in for androidx LifecycleOwner: only the member this app calls.
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
