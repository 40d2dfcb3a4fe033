/*
 * Hosts the game's rendering surface and forwards surface lifecycle and touch input to native code
 * through GameApp's static native methods, each gated on the native library being loaded. Touch
 * handling turns each MotionEvent into TouchEvent values. Down and up report only the pointer that
 * changed, while move reports every active pointer. Joystick move events are consumed without
 * being forwarded.
 */
package com.sellerex.titan;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashSet;

public class GL2JNISurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Raw set filled in the constructor with the boxed integers 0 through 9.
     */
    public final HashSet freeIds;

    /**
     * Holds the values passed one by one to GameApp.nOnTouchEvent; the TYPE constants are the type
     * codes native code receives.
     */
    public static class TouchEvent
    {
        static public final int TYPE_DOWN = 0;
        static public final int TYPE_UP = 1;
        static public final int TYPE_MOVE = 2;
        static public final int TYPE_CANCEL = 3;

        public int type;
        public int x;
        public int y;
        public int id;
    }

    public static class TouchInfo
    {
        public int idx;
        public int uniqueId;

        public TouchInfo(int nidx, int nuniqueId) {idx = nidx; uniqueId = nuniqueId;}
    }

    public GL2JNISurfaceView(Context context)
    {
        super(context);
        this.setId(R.id.stage);
        // Registers this view with its holder, so the holder calls the three surface methods
        // below.
        getHolder().addCallback(this);

        freeIds = new HashSet(10);
        for (int i = 0; i < 10; i++) {
            freeIds.add(((int) i));
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        // Bitmask test: the source must carry every bit of SOURCE_JOYSTICK.
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_MOVE:
                    final int historySize = event.getHistorySize();
                    for (int i = 0; i < historySize; i++)
                    {
                    }

                    // Returning true consumes the joystick move, so the base class never sees it.
                    return true;
            }
        }

        if (super.onGenericMotionEvent(event))
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // Do not allow this method to be called before we have loaded a native library
        if (!GameApp.isNativeLibraryLoaded()) {
            // Returning false leaves the gesture unconsumed, so its later events do not reach this
            // view.
            return false;
        }

        TouchEvent touch = new TouchEvent();
        // For down and up actions, the action index names the pointer that changed. getX and getY
        // take that index, while the pointer id stays stable for the pointer across events.
        final int index = motionevent.getActionIndex();
        final int actionMasked = motionevent.getActionMasked();
        final int id = motionevent.getPointerId(index);

        switch (actionMasked)
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                touch.type = TouchEvent.TYPE_DOWN;
                touch.x = (int) motionevent.getX(index);
                touch.y = (int) motionevent.getY(index);
                touch.id = id;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touch.type = TouchEvent.TYPE_UP;
                touch.x = (int) motionevent.getX(index);
                touch.y = (int) motionevent.getY(index);
                touch.id = id;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event carries all pointers, so each one is sent as its own TYPE_MOVE. For
                // example, two moving fingers give two native calls with their own ids. Setting
                // touch to null stops a second send after the switch.
                final int pointerCount = motionevent.getPointerCount();
                for (int idx = 0; idx < pointerCount; ++idx) {
                    TouchEvent newEvent = new TouchEvent();

                    newEvent.type = TouchEvent.TYPE_MOVE;
                    newEvent.id = motionevent.getPointerId(idx);
                    newEvent.x = (int) motionevent.getX(idx);
                    newEvent.y = (int) motionevent.getY(idx);
                    GameApp.nOnTouchEvent(newEvent.type, newEvent.x, newEvent.y, newEvent.id);
                    touch = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // x, y and id keep their default of 0 for a cancel.
                touch.type = TouchEvent.TYPE_CANCEL;
                break;
            default:
                break;
        }

        // touch is null only after ACTION_MOVE, whose pointers were already sent inside the loop.
        if (touch != null) {
            GameApp.nOnTouchEvent(touch.type, touch.x, touch.y, touch.id);
        }

        // Returning true once the library is loaded keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Do not allow this method to be called before we have loaded a native library
        if (GameApp.isNativeLibraryLoaded()) GameApp.nOnSurfaceChanged(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Do not allow this method to be called before we have loaded a native library
        if (GameApp.isNativeLibraryLoaded()) GameApp.nOnSurfaceCreated(holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Do not allow this method to be called before we have loaded a native library
        if (GameApp.isNativeLibraryLoaded()) GameApp.nOnSurfaceDestroyed(holder.getSurface());
    }
}
