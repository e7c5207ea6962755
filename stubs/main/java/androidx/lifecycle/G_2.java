// Stand-in for androidx ViewModel (shrunk name G_2).
package androidx.lifecycle;

public abstract class G_2 {
    protected void onCleared() {
    }
}
