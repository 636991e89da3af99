/*
 * Shows one category's high-price list as plain text rows. The presenter is created in onCreate
 * and asked to load tabConfig on first visibility, and again whenever a TabRefreshEvent carries
 * this page's cateIndex. It answers through showLoading, showMessage and showItems. destroyed is
 * the stream handed out by destroyEvent, and it emits once, in onDestroy, before the presenter
 * detaches. Tapping an article row opens ShareArticleWebActivity with a ShareDataEntity built from
 * that row, and tapping an ad row goes to the ad.
 */
package com.cytatro.inews.home.tab.article.gaojia.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.inews.R;
import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.common.web.v2.sharearticle.ShareArticleWebActivity;
import com.cytatro.inews.home.category.model.TabConfig;
import com.cytatro.inews.home.tab.article.gaojia.contract.GaojiaContract;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.GaojiaResponeEntity;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity;
import com.cytatro.inews.home.tab.article.gaojia.presenter.GaojiaFragmentPersenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import unnamed.BaseFragment;
import unnamed.CategoryConfigParcel;
import unnamed.CollectionUtils;
import unnamed.ContextHost;
import unnamed.HomeView;
import unnamed.Lifecycle;
import unnamed.ListItem;
import unnamed.StringUtils;
import unnamed.TabRefreshEvent;

/**
 * The high-price category page: the list GaojiaFragmentPersenter loads for its category, the first
 * time the user sees the page and again when the home tab is tapped while it shows; rows are
 * articles and feed ads.
 */
public class GaojiaFragment extends BaseFragment implements HomeView<GaojiaFragmentPersenter, GaojiaContract.GaojiaView>,
    GaojiaContract.GaojiaView, Lifecycle {

    private TabConfig tabConfig;
    private int cateIndex;
    private GaojiaFragmentPersenter presenter;
    /**
     * The adapter is created with the fragment and kept across view rebuilds; showItems swaps its
     * list.
     */
    private final ItemAdapter adapter = new ItemAdapter();
    /**
     * A PublishSubject passes only later events to its subscribers, so anything that subscribes to
     * destroyEvent after onDestroy sees nothing.
     */
    private final PublishSubject<Object> destroyed = PublishSubject.create();

    private View loading;
    private TextView tvMessage;

    /**
     * The config is wrapped into a Parcelable so the Bundle can hold it; initArguments unwraps it
     * under the same "key".
     */
    public static GaojiaFragment newInstance(TabConfig tabConfig, int cateIndex) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("key", CategoryConfigParcel.wrap(tabConfig));
        arguments.putInt("key_cate_index", cateIndex);
        GaojiaFragment fragment = new GaojiaFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this fragment at construction and again through attachView and
        // onAttach before any load; onFirstUserVisible and onTabRefresh both assume it already
        // exists.
        presenter = new GaojiaFragmentPersenter(this);
        presenter.attachView(this);
        presenter.onAttach(this);
    }

    @Override
    public void initArguments(@NonNull Bundle arguments) {
        tabConfig = CategoryConfigParcel.unwrap(arguments.getParcelable("key"));
        cateIndex = arguments.getInt("key_cate_index");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gaojia;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.rv_gaojia_list);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);
        loading = view.findViewById(R.id.pb_gaojia_loading);
        tvMessage = view.findViewById(R.id.tv_gaojia_message);
    }

    @Override
    public void registerEvents() {
        registerEventBus();
    }

    @Override
    public void unregisterEvents() {
        unregisterEventBus();
    }

    @Override
    public void onFirstUserVisible() {
        presenter.load(tabConfig);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabRefresh(TabRefreshEvent event) {
        // Every page of this type receives the event, but only the page whose cateIndex equals
        // event.index reloads.
        if (event.index == cateIndex) {
            presenter.load(tabConfig);
        }
    }

    @Override
    public void onDestroy() {
        // Subscribers of destroyEvent are told first, while the presenter is still attached.
        destroyed.onNext(this);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    /** Type 1 is a failure. An empty message hides the line. */
    @Override
    public void showMessage(String message, int type) {
        loading.setVisibility(View.GONE);
        // An empty message hides the line, though the text is still set on it.
        tvMessage.setVisibility(StringUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        // Type 1 picks the error color and any other type the main color.
        tvMessage.setTextColor(ContextCompat.getColor(tvMessage.getContext(),
            type == 1 ? R.color.gaojia_message_error : R.color.main_color));
    }

    @Override
    public void showItems(List<? extends ListItem> items) {
        // The list is copied, so later changes to the caller's list do not alter the rows until
        // the next showItems.
        adapter.items = new ArrayList<>(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public ContextHost getContextHost() {
        return this;
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public Observable<Object> destroyEvent() {
        return destroyed;
    }

    /** One text row per item: an article's title, or an ad's title that opens the ad. */
    static final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<ListItem> items = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Converts 12dp to pixels for the screen's density, for example 24 px at density 2.0,
            // and uses that padding on all four sides.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; one kind
            // of TextView row serves every view type.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView row = (TextView) holder.itemView;
            ListItem item = items.get(position);
            // Every item that is not an AbsFeedListAdModel must be a GaojiaResponeEntity, or the
            // cast below throws ClassCastException.
            if (item instanceof AbsFeedListAdModel) {
                final AbsFeedListAdModel ad = (AbsFeedListAdModel) item;
                row.setText(row.getContext().getString(R.string.gaojia_ad_title, ad.getTitle()));
                row.setOnClickListener(ad::onClick);
            } else {
                GaojiaResponeEntity article = (GaojiaResponeEntity) item;
                // Rows are recycled, so both the text and the listener are always set: an article
                // without data gets empty text and a null listener rather than keeping the
                // previous row's.
                row.setText(article.data == null ? "" : article.data.title);
                row.setOnClickListener(article.data == null ? null
                    : v -> ShareArticleWebActivity.start(v.getContext(), shareData(article)));
            }
        }

        /** What the row's article is shared with. */
        private static ShareDataEntity shareData(GaojiaResponeEntity article) {
            // cate takes the row's type field, and content takes the article's source.
            ShareDataEntity data = new ShareDataEntity();
            data.cate = article.type;
            data.id = article.data.id;
            data.title = article.data.title;
            data.url = article.data.url;
            data.content = article.data.source;
            // Only the first image is shared, and an empty or missing imgs gives a null imageUrl.
            // coin and shareContentType keep their default values 0 and null.
            data.imageUrl = CollectionUtils.isEmpty(article.data.imgs) ? null : article.data.imgs.get(0).imgUrl;
            return data;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
