package app.bridge;

import android.view.ViewGroup;

import com.sellerex.titan.ScInfoBox;
import com.sellerex.titan.TitanWebView;

/**
 * Small view tasks, picked by kind: 18 removes an info box's layout from the screen, 19 reports a
 * swipe right on a web view to the native side, 20 records after a page load whether the web view
 * can go back.
 */
public final class ViewAction implements Runnable {
    public final Object receiver;
    public final int kind;

    public ViewAction(Object receiver, int kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 18: {
                ScInfoBox box = (ScInfoBox) this.receiver;
                if (box.layout != null && box.layout.getParent() != null) {
                    ((ViewGroup) box.layout.getParent()).removeView(box.layout);
                }
                return;
            }
            case 19:
                ((TitanWebView.SwipeGestureListener) this.receiver).owner.onSwipeRight();
                return;
            case 20: {
                TitanWebView owner = ((TitanWebView.TitanWebViewClient) this.receiver).owner;
                if (owner.webView != null) {
                    owner.goBackAvailable = owner.webView.canGoBack();
                }
                return;
            }
            default:
                return;
        }
    }
}
