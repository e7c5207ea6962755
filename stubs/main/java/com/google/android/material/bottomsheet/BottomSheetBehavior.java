// Stand-in for Material BottomSheetBehavior: collapsed = moved down by its height, expanded = in place; no dragging.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class BottomSheetBehavior {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private static final WeakHashMap<View, BottomSheetBehavior> BEHAVIORS = new WeakHashMap<>();

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private final View sheet;
    private final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = STATE_COLLAPSED;
    private boolean draggable = true;

    private BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
        sheet.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
        place();
    }

    public static BottomSheetBehavior from(View view) {
        BottomSheetBehavior behavior = BEHAVIORS.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior(view);
            BEHAVIORS.put(view, behavior);
        }
        return behavior;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        if (newState != STATE_EXPANDED && newState != STATE_COLLAPSED) {
            throw new IllegalArgumentException("Unsupported state " + newState);
        }
        if (newState == state) {
            return;
        }
        state = newState;
        place();
        // onSlide is never called and no STATE_SETTLING comes first, unlike Material, which
        // settles the sheet with an animation.
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(sheet, newState);
        }
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    private void place() {
        // Collapsed moves the whole sheet out of view, whereas Material leaves its peek height in
        // view.
        sheet.setTranslationY(state == STATE_EXPANDED ? 0 : sheet.getHeight());
    }
}
