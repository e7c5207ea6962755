// Stand-in for androidx Lifecycle and LifecycleRegistry: a state that tells its observers of every change.
package androidx.lifecycle;

import java.util.ArrayList;

public class Lifecycle {
    public enum State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    private State state = State.INITIALIZED;
    private final ArrayList<Runnable> observers = new ArrayList<>();

    public State getCurrentState() {
        return state;
    }

    public void setCurrentState(State next) {
        if (state == next) {
            return;
        }
        state = next;
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    public void addObserver(Runnable onChange) {
        observers.add(onChange);
    }

    public void removeObserver(Runnable onChange) {
        observers.remove(onChange);
    }
}
