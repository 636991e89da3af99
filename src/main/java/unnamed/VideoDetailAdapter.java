/*
 * Backs the video detail list, where each row is a ListItem whose item type picks either the empty
 * placeholder layout or the one-image feed row. Binding fills a row's title, source and image from
 * an ad or from a category video that has data. Any other item keeps what the layout holds. The
 * adapter also implements the base's item click listener, turning a tapped position back into its
 * item so that ads handle their own clicks.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.inews.R;
import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.list.model.EmptyObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The video detail list under its player header: related videos and ads as feed rows with one
 * image, the placeholder while they load. A tap on an ad opens it.
 */
public final class VideoDetailAdapter extends BaseRecyclerAdapter implements BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Held by reference: changes made to the caller's list show on the next count or bind.
     */
    private final List<ListItem> items;

    public VideoDetailAdapter(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getRowViewType(int row) {
        return items.get(row).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateRowHolder(ViewGroup parent, int viewType) {
        // Every type other than the placeholder's gets the one-image row, ads included.
        int layout = viewType == EmptyObject.ITEM_TYPE ? R.layout.item_feed_empty : R.layout.item_feed_one_image;
        // The body is empty and exists only because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindRow(RecyclerView.ViewHolder holder, int row) {
        ListItem item = items.get(row);
        View view = holder.itemView;
        if (item instanceof AbsFeedListAdModel) {
            AbsFeedListAdModel ad = (AbsFeedListAdModel) item;
            // Ads show the feed_ad label in the place where a video shows its source.
            bind(view, ad.getTitle(), view.getContext().getString(R.string.feed_ad), ad.getImageUrl());
        } else if (item instanceof CategoryListModel && ((CategoryListModel) item).data != null) {
            CategoryListModel.CategoryListDataBean data = ((CategoryListModel) item).data;
            // Only the first image is shown, and an empty image list gives a null address.
            bind(view, data.title, data.source, CollectionUtils.isEmpty(data.imgs) ? null : data.imgs.get(0).imgUrl);
        }
    }

    private static void bind(View row, String title, String source, String imageUrl) {
        ((TextView) row.findViewById(R.id.tv_feed_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_feed_source)).setText(source);
        ((SimpleDraweeView) row.findViewById(R.id.iv_feed_image1)).setImageURI(imageUrl);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Click positions include the header rows, so with one header a tap at position 3 is
        // items[2].
        ListItem item = items.get(position - getHeaderCount());
        if (item instanceof AbsFeedListAdModel) {
            ((AbsFeedListAdModel) item).onClick(view);
        }
    }
}
