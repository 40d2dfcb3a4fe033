/*
 * Gives a view press feedback on touch, either shrinking it to 95% scale or fading it to half
 * opacity depending on the effect code, and restores it when the finger moves off or lifts. The
 * pressed flag is a shared Ref, so any code holding the same Ref sees it updated. onTouch always
 * returns false, so the view's own touch handling still runs.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class PressEffectTouchListener implements View.OnTouchListener {
    public final Ref.BooleanRef pressed;
    public final int effect;
    public final int slop;

    public PressEffectTouchListener(Ref.BooleanRef pressed, int effect, int slop) {
        this.pressed = pressed;
        this.effect = effect;
        this.slop = slop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed.element = true;
                // Any effect value other than the two constants animates nothing but still tracks
                // the pressed flag.
                if (effect == ViewExtensionsKt.ANIMATE_ON_PRESS_SCALE) {
                    view.animate()
                            .scaleX(0.95f).scaleY(0.95f)
                            .setInterpolator(app.animation.BezierInterpolators.getBezierEaseOutStrong())
                            .setDuration(180).start();
                } else if (effect == ViewExtensionsKt.ANIMATE_ON_PRESS_ALPHA) {
                    view.animate()
                            .alpha(0.5f)
                            .setInterpolator(app.animation.BezierInterpolators.getBezierEaseOut())
                            .setDuration(100).start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed.element) {
                    // The touch counts as inside while within the view's width and height widened
                    // by slop on every side; for a 100px-wide view with slop 8, x from -8 up to
                    // but not including 108 stays inside.
                    boolean stillInside =
                            event.getX() >= -slop
                                    && event.getY() >= -slop
                                    && event.getX() < view.getRight() - view.getLeft() + slop
                                    && event.getY() < view.getBottom() - view.getTop() + slop;
                    // Leaving the area ends the press once; later moves skip this block because
                    // pressed is already false, so the restore animation is not restarted.
                    if (!stillInside) {
                        pressed.element = false;
                        if (effect == ViewExtensionsKt.ANIMATE_ON_PRESS_SCALE) {
                            view.animate()
                                    .scaleX(1f).scaleY(1f)
                                    .setInterpolator(app.animation.BezierInterpolators.getBezierOvershootButton())
                                    .setDuration(120).start();
                        } else if (effect == ViewExtensionsKt.ANIMATE_ON_PRESS_ALPHA) {
                            view.animate()
                                    .alpha(1f)
                                    .setInterpolator(app.animation.BezierInterpolators.getBezierEaseOut())
                                    .setDuration(100).start();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like release so the view is not left shrunk or faded when the
                // gesture is taken away.
                pressed.element = false;
                if (effect == ViewExtensionsKt.ANIMATE_ON_PRESS_SCALE) {
                    view.animate()
                            .scaleX(1f).scaleY(1f)
                            .setInterpolator(app.animation.BezierInterpolators.getBezierOvershootButton())
                            .setDuration(120).start();
                } else if (effect == ViewExtensionsKt.ANIMATE_ON_PRESS_ALPHA) {
                    view.animate()
                            .alpha(1f)
                            .setInterpolator(app.animation.BezierInterpolators.getBezierEaseOut())
                            .setDuration(100).start();
                }
                break;
        }
        return result;
    }
}
