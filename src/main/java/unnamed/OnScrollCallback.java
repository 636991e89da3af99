package unnamed;

import android.support.v7.widget.RecyclerView;

/** A scroll listener that is told only the scroll's deltas. */
public abstract class OnScrollCallback extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolled(dx, dy);
    }

    public abstract void onScrolled(int dx, int dy);
}
