package app.wrapper;

import androidx.recyclerview.widget.RecyclerView;

import app.friends.ui.PairSecondComparator;
import com.sellerex.id.R;
import com.sellerex.id.ui.game.GameFragment;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * GameFragment's child drawing order: children of its content list are drawn by their z-order
 * tag. The same code stands as kind 10 of CallbackAdapter, a class the shrinker merged with
 * library lambdas and that can't be built here.
 */
public final class ZOrderDrawingOrder implements RecyclerView.ChildDrawingOrderCallback {

    /** The GameFragment whose list is drawn. */
    public final Object receiver;

    public ZOrderDrawingOrder(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final int onGetChildDrawingOrder(int childCount, int drawingIndex) {
        // Pairs each child index with its z-order tag, sorts the pairs by tag and returns the
        // index at drawingIndex. For tags 2, none, 1: pairs (0,2),(1,0),(2,1) sort to
        // (1,0),(2,1),(0,2), so drawingIndex 0 gives child 1. The list is rebuilt and sorted on
        // every call.
        GameFragment fragment = (GameFragment) this.receiver;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Iterable range = RangesKt.until(0, childCount);
        ArrayList pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();

        while (iterator.hasNext()) {
            int nextInt = ((IntIterator) iterator).nextInt();
            Integer childIndex = nextInt;
            // Needs the fragment view to exist; the list is looked up once per child.
            Object tag = ((RecyclerView) fragment.getView().findViewById(R.id.contentList))
                    .getChildAt(nextInt)
                    .getTag(R.id.zorder_tag_id);
            Integer zOrder = null;

            // A missing or non-Integer tag counts as z-order 0.
            if (tag instanceof Integer) {
                zOrder = (Integer) tag;
            }

            pairs.add(TuplesKt.to(childIndex, Integer.valueOf(zOrder != null ? zOrder.intValue() : 0)));
        }

        // Children are drawn in ascending order of their z-order tag.
        return ((Number) ((Pair) CollectionsKt.sortedWith(pairs, new PairSecondComparator<>())
                .get(drawingIndex)).getFirst()).intValue();
    }
}
