package hsp.kojaro.helper;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a list's first visible item to the start of the list instead of its centre. The start
 * is the edge where the list's first item sits. At the end of the list
 * nothing is snapped, so the last item stays fully in view.
 */
public class StartSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(layoutManager, targetView, OrientationHelper.createHorizontalHelper(layoutManager));
        } else {
            out[1] = distanceToStart(layoutManager, targetView, OrientationHelper.createVerticalHelper(layoutManager));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION
                || manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            return null;
        }
        OrientationHelper helper = manager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(manager)
                : OrientationHelper.createVerticalHelper(manager);
        View child = manager.findViewByPosition(first);
        int shown = isReversed(manager)
                ? helper.getEndAfterPadding() - helper.getDecoratedStart(child)
                : helper.getDecoratedEnd(child) - helper.getStartAfterPadding();
        // more than half of the first item in view: it goes to the start, else the next one does
        if (shown * 2 >= helper.getDecoratedMeasurement(child)) {
            return child;
        }
        return manager.findViewByPosition(first + 1);
    }

    private int distanceToStart(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
        if (isReversed(layoutManager)) {
            return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        }
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * Whether the first item sits at the right or bottom edge: a reversed layout, flipped again
     * for a horizontal list in a right-to-left layout.
     */
    private static boolean isReversed(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        boolean reversed = ((LinearLayoutManager) layoutManager).getReverseLayout();
        if (layoutManager.canScrollHorizontally() && layoutManager.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL) {
            reversed = !reversed;
        }
        return reversed;
    }
}
