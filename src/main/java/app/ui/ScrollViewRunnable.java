/*
 * Scrolls a plain ScrollView down until the bottom of a given view sits above the scroll view's
 * padding, the offset and a 4dp margin; if it already does, nothing moves. The mode switch has two
 * branches with identical bodies.
 */
package app.ui;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollViewRunnable implements Runnable {
    public final int mode;
    public final View view;
    public final ScrollView scrollView;
    public final int offset;

    public ScrollViewRunnable(View view, ScrollView scrollView, int offset, int mode) {
        this.mode = mode;
        this.view = view;
        this.scrollView = scrollView;
        this.offset = offset;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                int[] location = new int[2];
                // location[1] is the top in window coordinates, so adding the height gives the
                // view's bottom edge on the same scale as the scroll view's.
                view.getLocationInWindow(location);
                int viewBottom = view.getHeight() + location[1];
                scrollView.getLocationInWindow(location);
                // Lowest visible point, leaving room for padding, the offset and a 4dp margin.
                int visibleBottom = scrollView.getHeight() + location[1] - scrollView.getPaddingBottom() - offset
                        - (int) Dimens.getDp(4);
                // If the visible bottom is 520, a view bottom of 500 causes no scroll, while one
                // of 560 scrolls by 40.
                if (viewBottom > visibleBottom) {
                    scrollView.smoothScrollBy(0, viewBottom - visibleBottom);
                }
                break;
            }
            default: {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int viewBottom = view.getHeight() + location[1];
                scrollView.getLocationInWindow(location);
                // Lowest visible point, leaving room for padding, the offset and a 4dp margin.
                int visibleBottom = scrollView.getHeight() + location[1] - scrollView.getPaddingBottom() - offset
                        - (int) Dimens.getDp(4);
                if (viewBottom > visibleBottom) {
                    scrollView.smoothScrollBy(0, viewBottom - visibleBottom);
                }
            }
        }
    }
}
