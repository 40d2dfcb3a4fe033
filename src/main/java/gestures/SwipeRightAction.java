/*
 * Installs swipe detection on a web view when run. The action carries its kind and two web views:
 * view supplies the WebView whose touches are watched, and owner supplies the SwipeGestureListener
 * that reacts to them.
 */
package gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sellerex.titan.TitanWebView;

/**
 * Kind 15: lets the web view recognise a swipe right (TitanWebView.SwipeGestureListener). Touches
 * still reach the page.
 */
public final class SwipeRightAction implements Runnable {
    public final int kind;
    public final TitanWebView view;
    public final TitanWebView owner;

    public SwipeRightAction(int kind, TitanWebView view, TitanWebView owner) {
        this.kind = kind;
        this.view = view;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Does nothing for any other kind, or when the WebView does not exist yet.
        if (this.kind != 15 || this.view.webView == null) {
            return;
        }
        // Each run builds a fresh detector, and setOnTouchListener replaces any listener set
        // before.
        final GestureDetector detector = new GestureDetector(this.view.webView.getContext(), this.owner.new SwipeGestureListener(this.owner));
        this.view.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });
    }
}
