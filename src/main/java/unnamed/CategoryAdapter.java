/*
 * Builds a feed list's rows in three bands: position 0 is the header, the last position is the
 * footer, and every position between is handed to the inner ListAdapter at position minus
 * HEADER_ROWS. Both adapters create a RowHolder for every view type. ListAdapter picks a view type
 * and a layout from each item's class and fields, then fills the title, the source and up to three
 * images. The footer moves to loading on a scroll or a retry, and goes back through setFooter,
 * setBottomStatus or finishLoad.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.inews.R;
import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.list.model.CategoryListReadHistory;
import com.cytatro.inews.home.list.model.EmptyObject;
import com.cytatro.inews.home.list.model.HeaderObject;
import com.cytatro.inews.home.list.model.NewArticleReadAwardListModel;
import com.cytatro.inews.home.tab.image.ImgsBean;
import com.cytatro.inews.widget.RecyclerListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a feed list: a header row (the hint of the last refresh, or an error), the rows
 * of listAdapter, and a footer row that shows the load-more state. listAdapter shows the items by
 * their kind (text, one image, three images, video, ad, read-award article, placeholder, the
 * read-history marker); a change it is told of shows as a full rebind, since the list has no
 * item animations. Scrolling to the footer asks the callback for more; a tap on a failed footer
 * asks it to retry.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Rows in front of listAdapter's: the header. */
    public static final int HEADER_ROWS = 1;

    /**
     * The header and footer types (0 and 1) must differ from every kind that kindOf returns,
     * because onCreateViewHolder sends every other type to listAdapter.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_FOOTER = 1;
    static final int TYPE_EMPTY = 2;
    static final int TYPE_READ_HISTORY = 3;
    /**
     * TYPE_ONE_IMAGE, TYPE_AD and TYPE_READ_AWARD share one layout in layoutOf, but they stay
     * separate types, so RecyclerView keeps their holders in separate pools.
     */
    static final int TYPE_TEXT = 10;
    static final int TYPE_ONE_IMAGE = 11;
    static final int TYPE_THREE_IMAGES = 13;
    static final int TYPE_VIDEO = 20;
    static final int TYPE_AD = 30;
    static final int TYPE_READ_AWARD = 40;

    /** Footer states. */
    public static final int FOOTER_LOADING = 1;
    /**
     * Only FOOTER_ERROR makes a tap retry, and only FOOTER_IDLE lets a scroll start a load.
     */
    public static final int FOOTER_ERROR = 2;
    public static final int FOOTER_IDLE = 3;
    public static final int FOOTER_NO_MORE = 4;

    /** The header state that hides it (0 shows a hint, 1 an error). */
    public static final int HEADER_HIDDEN = 2;

    /**
     * This adapter calls into it for counts, types, holders and binds. Its notify calls reach the
     * screen through the observer registered in the constructor.
     */
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> listAdapter = new ListAdapter();
    /**
     * This may stay null. Then a scroll to the end still sets the footer to loading, but no one is
     * asked for data, and a tap on a failed footer does nothing.
     */
    public Callback callback;

    private final ListEventListener listener;
    /**
     * This is the caller's own list, not a copy: after editing it, the owner must notify
     * listAdapter for the rows to follow.
     */
    private List<Object> items = new ArrayList<>();
    private HeaderObject header;
    private int headerStatus = HEADER_HIDDEN;
    private int footerStatus = FOOTER_IDLE;

    public CategoryAdapter(RecyclerListView recyclerView, ListEventListener listener) {
        this.listener = listener;
        // Every inner change, ranged or not, becomes a full outer refresh, so no range ever has to
        // be shifted by HEADER_ROWS.
        listAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // This fires only on a downward scroll, while the footer is idle, when the footer
                // is the last visible row. For example, with 20 items the count is 22 and the
                // footer sits at position 21.
                if (dy > 0 && footerStatus == FOOTER_IDLE && manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == getItemCount() - 1) {
                    // The footer is set to loading before the callback runs, so later scroll
                    // events fail the FOOTER_IDLE test and only one request is made until the
                    // footer is reset.
                    setBottomStatus(FOOTER_LOADING);
                    if (callback != null) {
                        callback.onLoadMoreRequested();
                    }
                }
            }
        });
    }

    /** Shows these items; the adapter keeps the list, so changes to it show once notified. */
    public void setItems(List<Object> items) {
        this.items = items;
        listAdapter.notifyDataSetChanged();
    }

    public void setFooter(int status) {
        setBottomStatus(status);
    }

    public void setBottomStatus(int status) {
        footerStatus = status;
        // The footer is always the last position, so only its row is rebound; with no items that
        // position is 1.
        notifyItemChanged(getItemCount() - 1);
    }

    /** A load ended: the footer is ready for the next one. */
    public void finishLoad() {
        setBottomStatus(FOOTER_IDLE);
    }

    public void setHeader(HeaderObject header) {
        this.header = header;
        // header must not be null here, since its status is read at once. Its hint is read later,
        // when the row is bound.
        setHeaderStatus(header.status);
    }

    public void setHeaderStatus(int status) {
        headerStatus = status;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // One header, then the items, then one footer: the count is never below 2, even when items
        // is empty.
        return HEADER_ROWS + listAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return listAdapter.getItemViewType(position - HEADER_ROWS);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
            return listAdapter.onCreateViewHolder(parent, viewType);
        }
        // The header and footer share item_feed_hint. They differ only in the text that bind
        // writes and in the footer's click handler.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_hint, parent, false);
        if (viewType == TYPE_FOOTER) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap retries only from the error state and only when a callback is set.
                    // Like the scroll path, it moves the footer to loading first.
                    if (footerStatus == FOOTER_ERROR && callback != null) {
                        setBottomStatus(FOOTER_LOADING);
                        callback.onRetryRequested();
                    }
                }
            });
        }
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both adapters' onCreateViewHolder return a RowHolder, so this cast holds for every view
        // type.
        RowHolder row = (RowHolder) holder;
        if (holder.getItemViewType() == TYPE_HEADER) {
            // The header shows only with all three: a header, a status other than HEADER_HIDDEN,
            // and a non-empty hint. If any one is missing, the row is blanked.
            boolean shown = header != null && headerStatus != HEADER_HIDDEN && StringUtils.isNotEmpty(header.hint);
            row.title.setText(shown ? header.hint : "");
            // Hidden, it is 1 px high, not 0: a row of no height counts as not shown, and the list
            // would report that it can still scroll up, so a pull at the top would not refresh.
            row.itemView.getLayoutParams().height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 1;
        } else if (holder.getItemViewType() == TYPE_FOOTER) {
            row.title.setText(footerText());
        } else {
            listAdapter.onBindViewHolder(holder, position - HEADER_ROWS);
        }
    }

    private int footerText() {
        switch (footerStatus) {
            case FOOTER_LOADING:
                return R.string.feed_loading;
            case FOOTER_ERROR:
                return R.string.feed_load_failed;
            case FOOTER_NO_MORE:
                return R.string.feed_no_more;
            default:
                // FOOTER_IDLE, and any status not listed above, show the load-more prompt.
                return R.string.feed_load_more;
        }
    }

    /** Asked for the next page. */
    public interface Callback {
        void onLoadMoreRequested();

        void onRetryRequested();
    }

    /**
     * Order matters. Ads and read-award items are tested before CategoryListModel, so a read-award
     * model, which the bind code casts to CategoryListModel, is never typed by showType. Within
     * CategoryListModel, video wins: type "video" with showType 3 gives TYPE_VIDEO. Any other
     * showType, or any other class, gives TYPE_TEXT.
     */
    private static int kindOf(Object item) {
        if (item instanceof EmptyObject) {
            return TYPE_EMPTY;
        } else if (item instanceof CategoryListReadHistory) {
            return TYPE_READ_HISTORY;
        } else if (item instanceof AbsFeedListAdModel) {
            return TYPE_AD;
        } else if (item instanceof NewArticleReadAwardListModel) {
            return TYPE_READ_AWARD;
        } else if (item instanceof CategoryListModel) {
            CategoryListModel model = (CategoryListModel) item;
            if ("video".equals(model.type)) {
                return TYPE_VIDEO;
            } else if (model.showType == 3) {
                return TYPE_THREE_IMAGES;
            } else if (model.showType == 1) {
                return TYPE_ONE_IMAGE;
            }
        }
        return TYPE_TEXT;
    }

    /**
     * The read-history marker reuses the header's hint layout, and ad and read-award rows reuse
     * the one-image layout.
     */
    private static int layoutOf(int viewType) {
        switch (viewType) {
            case TYPE_READ_HISTORY:
                return R.layout.item_feed_hint;
            case TYPE_EMPTY:
                return R.layout.item_feed_empty;
            case TYPE_ONE_IMAGE:
            case TYPE_AD:
            case TYPE_READ_AWARD:
                return R.layout.item_feed_one_image;
            case TYPE_THREE_IMAGES:
                return R.layout.item_feed_three_images;
            case TYPE_VIDEO:
                return R.layout.item_feed_video;
            default:
                return R.layout.item_feed_text;
        }
    }

    /** The rows of the items. */
    private final class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return kindOf(items.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layoutOf(viewType), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RowHolder row = (RowHolder) holder;
            Object item = items.get(position);
            // A placeholder binds nothing, and the read-history marker binds only its fixed text;
            // neither is reported to listener.
            if (item instanceof EmptyObject) {
                return;
            } else if (item instanceof CategoryListReadHistory) {
                row.title.setText(R.string.feed_read_history);
                return;
            }
            // This is called on every bind, not once per item, so each full refresh reports the
            // visible rows again.
            listener.onItemShown(item);
            if (item instanceof AbsFeedListAdModel) {
                AbsFeedListAdModel ad = (AbsFeedListAdModel) item;
                // An ad puts the ad label in the source slot and has a single image URL.
                row.bind(ad.getTitle(), row.itemView.getContext().getString(R.string.feed_ad), ad.getImageUrl());
                return;
            }
            CategoryListModel model = (CategoryListModel) item;
            CategoryListModel.CategoryListDataBean data = model.data;
            // With no data the row is blanked, and the empty URL list also clears every image
            // view.
            if (data == null) {
                row.bind("", "");
                return;
            }
            String source = data.source;
            // A read-award row replaces the source with its award state: the got text, or the
            // read-award text formatted with readAwardCount.
            if (model instanceof NewArticleReadAwardListModel) {
                NewArticleReadAwardListModel award = (NewArticleReadAwardListModel) model;
                source = award.isGotAward
                        ? row.itemView.getContext().getString(R.string.feed_award_got)
                        : row.itemView.getContext().getString(R.string.feed_read_award, award.readAwardCount);
            }
            List<ImgsBean> imgs = data.imgs;
            // A null imgs list gives no URLs at all.
            String[] urls = new String[imgs == null ? 0 : imgs.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = imgs.get(i).imgUrl;
            }
            row.bind(data.title, source, urls);
        }
    }

    /** A row's title (or hint), source and images, those its layout has. */
    private static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView source;
        final SimpleDraweeView[] images;

        RowHolder(View view) {
            super(view);
            // If the row's root view is itself a TextView, it serves as the title; otherwise the
            // title is looked up by id.
            title = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.tv_feed_title);
            source = view.findViewById(R.id.tv_feed_source);
            // An entry is null when the layout lacks that image view, and bind skips it. A layout
            // with only iv_feed_image1 shows urls[0] and ignores the rest.
            images = new SimpleDraweeView[]{view.findViewById(R.id.iv_feed_image1),
                    view.findViewById(R.id.iv_feed_image2), view.findViewById(R.id.iv_feed_image3)};
        }

        void bind(String titleText, String sourceText, String... urls) {
            title.setText(titleText);
            source.setText(sourceText);
            for (int i = 0; i < images.length; i++) {
                if (images[i] != null) {
                    // Image views past the end of urls are given null, so a recycled view drops
                    // the previous row's picture.
                    images[i].setImageURI(urls != null && i < urls.length ? urls[i] : null);
                }
            }
        }
    }
}
