/*
 * Fires a click-like callback with the stored view and position when a touch is released,
 * consuming the down and up events so the gesture stays with this view.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function2;

public final class ItemTouchListener implements View.OnTouchListener {
    public final Function2<View, Integer, ?> listener;
    public final View view;
    public final int position;

    public ItemTouchListener(Function2<View, Integer, ?> listener, View view, int position) {
        this.listener = listener;
        this.view = view;
        this.position = position;
    }

    @Override
    public final boolean onTouch(final View view, MotionEvent motionEvent) {
        boolean handled = true;
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                // Passes the view captured at construction, not the touched view argument.
                listener.invoke(this.view, position);
            }
        } else if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            // Only down and up events are consumed.
            handled = false;
        }
        return handled;
    }
}
