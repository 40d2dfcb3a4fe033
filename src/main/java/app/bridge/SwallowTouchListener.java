package app.bridge;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch, so the view it is set on ignores touches.
 */
public final class SwallowTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
