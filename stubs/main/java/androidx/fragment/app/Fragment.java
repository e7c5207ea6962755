// Stand-in for androidx Fragment, on android.app.Fragment: framework callbacks call the shrunk hooks; fragment and view lifecycles.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment implements LifecycleOwner {
    private final Lifecycle lifecycle = new Lifecycle();
    private Lifecycle viewLifecycle;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** The view's lifecycle owner, from onCreateView until onDestroyView. */
    public LifecycleOwner d0() {
        Lifecycle view = viewLifecycle;
        if (view == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null");
        }
        return () -> view;
    }

    public void w0(Bundle savedInstanceState) {
    }

    public View A0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void V0(View view, Bundle savedInstanceState) {
    }

    public void R0() {
    }

    public void M0() {
    }

    public void U0() {
    }

    public void B0() {
    }

    public void E1(Bundle args) {
        setArguments(args);
    }

    public final Bundle s() {
        return getArguments();
    }

    public void N1(Intent intent) {
        startActivity(intent);
    }

    public final FragmentActivity o() {
        return (FragmentActivity) getActivity();
    }

    public final FragmentActivity w1() {
        FragmentActivity activity = o();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        w0(savedInstanceState);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewLifecycle = new Lifecycle();
        View view = A0(inflater, container, savedInstanceState);
        if (view == null) {
            viewLifecycle = null;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        V0(view, savedInstanceState);
        viewLifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    public void onStart() {
        super.onStart();
        moveTo(Lifecycle.State.STARTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        R0();
        moveTo(Lifecycle.State.RESUMED);
    }

    @Override
    public void onPause() {
        moveTo(Lifecycle.State.STARTED);
        super.onPause();
        M0();
    }

    @Override
    public void onStop() {
        moveTo(Lifecycle.State.CREATED);
        super.onStop();
        U0();
    }

    @Override
    public void onDestroyView() {
        if (viewLifecycle != null) {
            viewLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            viewLifecycle = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        super.onDestroy();
        B0();
    }

    private void moveTo(Lifecycle.State state) {
        if (viewLifecycle != null) {
            viewLifecycle.setCurrentState(state);
        }
        lifecycle.setCurrentState(state);
    }
}
