// Stand-in for androidx MutableLiveData: setValue, postValue and observe.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class MutableLiveData<T> {
    private T value;
    private int version = -1;
    private boolean dispatching;
    private boolean invalidated;
    private final ArrayList<Binding> bindings = new ArrayList<>();

    public T getValue() {
        return value;
    }

    /** A set made while observers are being told restarts the round, so later ones see only the newest value. */
    public void setValue(T newValue) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke setValue on a background thread");
        }
        version++;
        value = newValue;
        dispatch(null);
    }

    public void postValue(T newValue) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(newValue));
    }

    /** The observer is told while owner is at least STARTED, and dropped when it is DESTROYED. */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        for (Binding binding : bindings) {
            if (binding.observer == observer) {
                return;
            }
        }
        Binding binding = new Binding();
        binding.lifecycle = owner.getLifecycle();
        binding.observer = observer;
        bindings.add(binding);
        binding.lifecycle.addObserver(binding);
        binding.run();
    }

    private void dispatch(Binding only) {
        if (dispatching) {
            invalidated = true;
            return;
        }
        dispatching = true;
        do {
            invalidated = false;
            for (Binding binding : only != null ? java.util.List.of(only) : new ArrayList<>(bindings)) {
                if (binding.active && binding.seen < version) {
                    binding.seen = version;
                    binding.observer.onChanged(value);
                }
                if (invalidated) {
                    break;
                }
            }
            only = null;
        } while (invalidated);
        dispatching = false;
    }

    private class Binding implements Runnable {
        Lifecycle lifecycle;
        Observer<? super T> observer;
        boolean active;
        int seen = -1;

        /** Follows the owner's state. */
        @Override
        public void run() {
            Lifecycle.State state = lifecycle.getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                active = false;
                bindings.remove(this);
                lifecycle.removeObserver(this);
            } else if (active != state.compareTo(Lifecycle.State.STARTED) >= 0) {
                active = !active;
                if (active) {
                    dispatch(this);
                }
            }
        }
    }
}
