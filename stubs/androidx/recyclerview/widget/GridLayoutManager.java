// Stand-in for androidx.recyclerview's GridLayoutManager (see RecyclerView): it holds the span
// count and orientation that RecyclerView lays its items out by.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int spanCount;
    final int orientation;

    /**
     * reverseLayout is ignored here, unlike the library.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }
}
