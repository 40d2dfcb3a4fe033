/*
 * Puts a full-screen SurfaceView over the activity content and relays its surface lifecycle events
 * to a caller-supplied callback. show creates a new view each time and registers this object on
 * its holder. hide unregisters it and detaches the view, so hide must follow show.
 */
package com.sellerex.titan;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class MoviePlayerSurface implements SurfaceHolder.Callback {

    public SurfaceView surfaceView;
    public SurfaceHolder.Callback callback;

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * The callback is removed before the view is detached, so no event from the removal reaches
     * the old callback.
     */
    public void hide() {
        surfaceView.getHolder().removeCallback(this);
        ViewGroup parent = (ViewGroup) surfaceView.getParent();
        parent.removeView(surfaceView);
    }

    /**
     * The callback is stored before the view is added, so the surfaceCreated that follows
     * attachment is forwarded.
     */
    public void show(SurfaceHolder.Callback callback) {
        this.callback = callback;
        surfaceView = new SurfaceView(GameApp.getInstance());
        surfaceView.getHolder().addCallback(this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GameApp activity = GameApp.getInstance();
        activity.addContentView(surfaceView, layoutParams);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Null until show supplies a callback, and events are dropped while it is null.
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}
