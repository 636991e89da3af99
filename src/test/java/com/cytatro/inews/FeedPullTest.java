/*
 * Pulls down on the articles feed under native graphics, with real view animations and draws. It
 * then checks that the refresh puts a recommendation hint row on top and changes the first title
 * below it.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cytatro.inews.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

/** A pull at the top of the articles feed, drawn for real: the spinner's animation only runs as the screen is drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedPullTest {
    @Test
    public void aPullAtTheTopOfTheFeedRefreshesIt() {
        // The refresh starts at the end of the spinner's animation.
        ShadowView.setUseRealViewAnimations(true);
        // Real draw traversals make the spinner's frames run; together with real animations, this
        // lets the spinner reach its end and start the refresh.
        ShadowView.setUseRealDrawTraversals(true);
        HomeActivity home = HomeFeedTest.home().get();
        Phone.waitFor(() -> HomeFeedTest.rows(home) > 2);
        Phone.idle(1);
        RecyclerView list = home.findViewById(R.id.rv_category_list);
        // Adapter position 1 holds the first article title, below whatever row sits at 0.
        String top = title(list, 1);

        View swipe = home.findViewById(R.id.srl_refresh_category_list);
        long now = SystemClock.uptimeMillis();
        // The gesture starts at y=20 and moves down in 20-pixel steps to 400, each event timed
        // that many ms after the start, then lifts at 400.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 420, MotionEvent.ACTION_UP, 100, 400, 0));

        Phone.waitFor(() -> {
            RecyclerView.ViewHolder hint = list.findViewHolderForAdapterPosition(0);
            // The refresh counts as done once position 0 is bound to a hint row whose text begins
            // with the recommendation message.
            return hint != null && ((TextView) hint.itemView.findViewById(R.id.tv_feed_hint)).getText().toString().startsWith("为您推荐了");
        });
        assertNotEquals(top, title(list, 1));
    }

    private static String title(RecyclerView list, int position) {
        // Throws if no holder is bound at the position, so call it only once the list has been
        // laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_feed_title)).getText().toString();
    }
}
