/*
 * Gives every list item an equal margin on all four sides, so two neighbouring items end up about
 * space pixels apart.
 */
package unnamed;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Space of the given pixels around each row. */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division drops odd pixels: a space of 5 gives 2 per side, leaving 4 between
        // items.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
