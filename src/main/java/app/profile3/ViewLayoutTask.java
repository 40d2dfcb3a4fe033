/*
 * Runnable that applies one deferred change to a view: types 0 and 1 set its original top padding
 * to value, and any other type sets its height to value and its width to a fixed fraction of that.
 */
package app.profile3;

import app.ui.ViewExtensionsKt;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewLayoutTask implements Runnable {
    // Selects which of the posted view actions run() performs.
    public final int type;
    public final View view;
    public final int value;

    public ViewLayoutTask(View view, int value, int type) {
        this.type = type;
        this.view = view;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Throws if view is null, before the padding is touched.
                Intrinsics.checkNotNullParameter(this.view, "$this_apply");
                ViewExtensionsKt.setOriginalPaddingTop(this.view, this.value);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.view, "$this_apply");
                ViewExtensionsKt.setOriginalPaddingTop(this.view, this.value);
                return;
            default:
                ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
                layoutParams.height = this.value;
                // Width follows the height at a fixed ratio.
                layoutParams.width = (int) (((float) this.value) * 0.3090909F);
                // Setting the params back makes the view apply the new size.
                this.view.setLayoutParams(layoutParams);
                return;
        }
    }
}
