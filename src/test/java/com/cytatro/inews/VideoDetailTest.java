package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.tab.video.v2.model.entity.VideoDetailListEntity;
import com.cytatro.inews.home.tab.video.v2.view.VideoDetailNativeActivity;
import com.cytatro.inews.widget.VideoPlayView;
import com.cytatro.video.BaseVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlayerManager;
import unnamed.UserManager;
import unnamed.VideoDetailAdapter;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        UserManager.getInstance().saveUserInfo(null);
    }

    @Test
    public void aVideoRowOpensTheNativeDetailThatPlaysItWithItsRelatedVideos() {
        Activity home = Phone.launch(6);
        ((TabHost) home.findViewById(R.id.fragment_tab_host)).getTabWidget().getChildAt(1).performClick();
        Phone.idle(2);
        RecyclerView feed = shownList(home.getWindow().getDecorView());
        Phone.waitFor(() -> feed.findViewHolderForAdapterPosition(1) != null);
        String title = ((TextView) feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_feed_title)).getText().toString();
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity detail = Phone.run(home, 1);
        assertTrue(detail instanceof VideoDetailNativeActivity);
        RecyclerView list = detail.findViewById(R.id.rvVideoBtmList);
        VideoDetailAdapter adapter = (VideoDetailAdapter) list.getAdapter();
        assertEquals(1, adapter.getHeaderCount());
        VideoPlayView player = (VideoPlayView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, ((TextView) player.findViewById(R.id.tv_player_title)).getText().toString());
        assertEquals(BaseVideoPlayer.STATE_PLAYING, PlayerManager.getPlayer(app).getState());
        Phone.waitFor(() -> videos(list).size() == 9);
        assertTrue(!videos(list).contains(title));

        // A related video opens in place of this one.
        int related = 1 + rows(list).indexOf(rows(list).stream().filter(r -> r instanceof VideoDetailListEntity).findFirst().get());
        Phone.waitFor(() -> list.findViewHolderForAdapterPosition(related) != null);
        list.findViewHolderForAdapterPosition(related).itemView.performClick();
        assertTrue(detail.isFinishing());
        Activity next = Phone.run(detail, 1);
        assertTrue(next instanceof VideoDetailNativeActivity && next != detail);
    }

    /** The feed list on screen. */
    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.isShown() && view.getId() == R.id.rv_category_list) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = shownList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> rows(RecyclerView list) {
        try {
            java.lang.reflect.Field items = VideoDetailAdapter.class.getDeclaredField("items");
            items.setAccessible(true);
            return new ArrayList<>((List<Object>) items.get(list.getAdapter()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> videos(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object row : rows(list)) {
            if (row instanceof CategoryListModel) {
                titles.add(((CategoryListModel) row).data.title);
            }
        }
        return titles;
    }
}
