// Stand-in for androidx Fragment, on android.app.Fragment: the fragment's and its view's lifecycles.
package androidx.fragment.app;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Built on the deprecated framework Fragment, which the androidx Fragment does not extend.
 */
@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private ViewOwner viewOwner;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** The view's lifecycle owner, from onViewCreated until onDestroyView. */
    public LifecycleOwner getViewLifecycleOwner() {
        // Made on the first call and set to the fragment's current state, whereas androidx makes
        // it when the view is created.
        if (viewOwner == null) {
            if (getView() == null) {
                throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null");
            }
            viewOwner = new ViewOwner();
            viewOwner.registry.setCurrentState(lifecycle.getCurrentState());
        }
        return viewOwner;
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    public void onStart() {
        super.onStart();
        moveTo(Lifecycle.State.STARTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        moveTo(Lifecycle.State.RESUMED);
    }

    @Override
    public void onPause() {
        moveTo(Lifecycle.State.STARTED);
        super.onPause();
    }

    @Override
    public void onStop() {
        moveTo(Lifecycle.State.CREATED);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (viewOwner != null) {
            viewOwner.registry.setCurrentState(Lifecycle.State.DESTROYED);
            viewOwner = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }

    private void moveTo(Lifecycle.State state) {
        if (viewOwner != null) {
            viewOwner.registry.setCurrentState(state);
        }
        lifecycle.setCurrentState(state);
    }

    private static class ViewOwner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
