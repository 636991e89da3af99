package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.common.web.WebActivity;
import com.cytatro.inews.home.list.CategoryBaseListFragment;
import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.list.model.CategoryListReadHistory;
import com.cytatro.inews.home.tab.image.ImageDetailActivity;
import com.cytatro.inews.home.tab.video.VideoDetailActivity;
import com.cytatro.inews.widget.RecyclerListView;

import java.util.List;

/**
 * Opens a tapped feed row: an ad through its network, a feed row's page (clickMode 1 in the app's
 * detail page, else in the phone's viewer); a tap on the read-history marker refreshes the list.
 */
public class ItemClickListener implements RecyclerListView.OnItemClickListener {
    public int clickMode;

    private final CategoryBaseListFragment fragment;
    private final List<Object> items;
    private final RecyclerView.Adapter adapter;

    public ItemClickListener(CategoryBaseListFragment fragment, List<Object> items, RecyclerView.Adapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position counts the header row; neither it nor the footer opens anything.
        int index = position - CategoryAdapter.HEADER_ROWS;
        if (index < 0 || index >= adapter.getItemCount()) {
            return;
        }
        Object item = items.get(index);
        if (item instanceof AbsFeedListAdModel) {
            ((AbsFeedListAdModel) item).onClick(view);
        } else if (item instanceof CategoryListReadHistory) {
            fragment.refresh("1");
        } else if (item instanceof CategoryListModel && ((CategoryListModel) item).data != null
                && ((CategoryListModel) item).data.videoUrl != null) {
            VideoNavigator.openDetail(view.getContext(), (CategoryListModel) item);
        } else if (item instanceof CategoryListModel && ((CategoryListModel) item).data != null) {
            CategoryListModel.CategoryListDataBean data = ((CategoryListModel) item).data;
            if (clickMode == 1) {
                openDetail(view.getContext(), (CategoryListModel) item);
            } else {
                HomeNavigator.openUrl(view.getContext(), data.url, data.title);
            }
        }
    }

    /**
     * The row's detail page, for its url, id and type as the cate: a video row the H5 video page,
     * an image-album row the album page, any other row the article page.
     */
    private static void openDetail(Context context, CategoryListModel row) {
        Intent intent = WebActivity.createIntent(context, row.data.url, row.data.id, row.type, true, 1, 1000);
        if ("video".equals(row.type)) {
            intent.setClass(context, VideoDetailActivity.class);
        } else if ("image".equals(row.type)) {
            intent.setClass(context, ImageDetailActivity.class);
        }
        context.startActivity(intent);
    }
}
