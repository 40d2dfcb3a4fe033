package com.sellerex.id.view;

import app.ui.Dimens;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellerex.id.R;

/**
 * Runnable that sizes a FastScroll's thumb image to the share of the RecyclerView's content that
 * is currently visible, with a minimum height.
 */
public final class ThumbHeightRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final FastScroll fastScroll;

    public ThumbHeightRunnable(RecyclerView recyclerView, FastScroll fastScroll) {
        this.recyclerView = recyclerView;
        this.fastScroll = fastScroll;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        FastScroll fastScroll = this.fastScroll;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "$it");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fastScroll, "this$0");
        int computeVerticalScrollRange = recyclerView.computeVerticalScrollRange();
        int height = recyclerView.getHeight();
        int i = height;
        // The visible share is height/range, kept here as i = height²/range capped at height. For
        // example, height 1000 and range 4000 give i = 250. A range of 0 leaves i at the full
        // height.
        if (computeVerticalScrollRange != 0) {
            i = Math.min(height, (i * i) / computeVerticalScrollRange);
        }
        // Scales i to the FastScroll's own height and enforces a floor of Dimens.getDp(30),
        // rounded. With a FastScroll 800 tall, 800 × 250 / 1000 = 200. The RecyclerView height is
        // the divisor here, so it must be non-zero.
        int max = Math.max((fastScroll.getHeight() * i) / height, kotlin.math.MathKt.roundToInt(Dimens.getDp(30)));
        ImageView imageView = (ImageView) fastScroll.findViewById(R.id.fastscroll_thumb);
        ViewGroup.LayoutParams layoutParams = ((ImageView) fastScroll.findViewById(R.id.fastscroll_thumb)).getLayoutParams();
        layoutParams.height = max;
        // Setting the layout params back makes the view lay out again with the new height.
        imageView.setLayoutParams(layoutParams);
    }
}
