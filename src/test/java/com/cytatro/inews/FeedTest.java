/*
 * Tests the feed list fragment of the articles and videos tabs against the server on port 18080,
 * each fragment hosted in a bare, visible FragmentActivity. Before each test, a local HttpServer
 * becomes the HTTP proxy for API calls to that port. forward() passes each call on and records its
 * path, JSON body and answer as a Call; it can also strip items' data or hold feed answers on a
 * latch. Tests compare the fragment's private dataList, read by reflection, and its bound rows
 * with those recorded answers. After each test the hosts are torn down, any held answer is
 * released, and the default proxy selector is put back before the proxy stops.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.home.category.model.TabConfig;
import com.cytatro.inews.home.list.CategoryBaseListFragment;
import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.list.model.CategoryListReadHistory;
import com.cytatro.inews.home.list.model.NewArticleReadAwardListModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.CategoryAdapter;
import unnamed.HomeTabManager;
import unnamed.SpHelper;
import unnamed.TabRefreshEvent;

/**
 * The feed list of the articles and videos tabs against the server replacement. The app's calls
 * go through a recording proxy, so a test sees what was sent and what came back, and can hold the
 * feed's answers back.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private static final Gson GSON = new Gson();
    /**
     * Static because the static show and host helpers add to it; stopRecording clears it after
     * each test.
     */
    private static final List<ActivityController<FragmentActivity>> hosts = new ArrayList<>();
    /**
     * Written by the proxy's handler threads and read by the test, hence a copy-on-write list.
     */
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    /**
     * When set, feed answers wait on this latch; volatile because proxy threads read it.
     */
    private volatile CountDownLatch hold;
    /** A path whose answer reaches the app with its items' data objects taken out. */
    private volatile String withoutData;
    private HttpServer proxy;
    private ProxySelector defaultSelector;

    @Before
    public void recordCalls() throws IOException {
        // Port 0 picks a free port; the chosen address is read back from proxy.getAddress().
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", this::forward);
        // A thread per exchange. Under the server's default, handlers run on its dispatcher
        // thread, so a held feed answer would stall every other call.
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.start();
        defaultSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only calls to the server's port outside /img/ go through the proxy; images and
                // any other host are fetched directly.
                boolean api = uri.getPort() == 18080 && !uri.getPath().startsWith("/img/");
                return Collections.singletonList(api ? new Proxy(Proxy.Type.HTTP, proxy.getAddress()) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void stopRecording() {
        for (ActivityController<FragmentActivity> host : hosts) {
            host.pause().stop().destroy();
        }
        hosts.clear();
        if (hold != null) {
            // Releases any proxy thread still waiting on a held feed answer before the proxy
            // stops.
            hold.countDown();
        }
        ProxySelector.setDefault(defaultSelector);
        // Stops at once, without waiting for open exchanges.
        proxy.stop(0);
    }

    @Test
    public void firstArticleCategoryShowsTheServersFirstPage() {
        TabConfig first = categories().get(0);
        CategoryBaseListFragment fragment = show(first);

        Phone.waitFor(() -> !feedRows(fragment).isEmpty());
        // cate names the category and f the page, 1 for the first page.
        Call call = last("/yuedu/api/feed");
        assertEquals("first", call.body.get("cate").getAsString());
        assertEquals("1", call.body.get("f").getAsString());
        assertEquals(titles(call.answerItems()), titles(feedRows(fragment)));

        // A short step of the clock lets the list bind its rows; adapter position 1 holds the
        // first feed row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_category_list);
        assertEquals(titles(call.answerItems()).get(0), text(list, 1, R.id.tv_feed_title));
    }

    @Test
    public void theVideosTabsFirstCategoryAsksForItsOwnVideos() {
        HomeTabManager.getInstance().loadCategories();
        // The server is expected to list two video categories; the first one's rows must all be
        // videos.
        Phone.waitFor(() -> HomeTabManager.getInstance().videoCategories.size() == 2);
        CategoryBaseListFragment fragment = show(HomeTabManager.getInstance().videoCategories.get(0));

        Phone.waitFor(() -> !feedRows(fragment).isEmpty());
        assertEquals("video", last("/yuedu/api/feed").body.get("cate").getAsString());
        for (CategoryListModel row : feedRows(fragment)) {
            assertEquals("video", row.type);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_category_list);
        // Video rows show the play text somewhere inside the row view.
        assertTrue(shows(list.findViewHolderForAdapterPosition(1).itemView, fragment.getString(R.string.feed_play)));
    }

    @Test
    public void loadMoreAppendsAndATopRefreshGoesAboveTheReadHistoryMarker() {
        CategoryBaseListFragment fragment = show(categories().get(1));
        Phone.waitFor(() -> !feedRows(fragment).isEmpty());
        List<String> firstPage = titles(feedRows(fragment));
        // Waits for the first load to finish fully, so the observer below only sees the next
        // insert.
        Phone.waitFor(() -> calls("/yuedu/api/feed").size() == 1 && !refreshing(fragment));
        List<List<String>> inserted = new ArrayList<>();
        ((CategoryAdapter) field(fragment, "adapter")).listAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Records the titles of each inserted range, read from the fragment's rows at the
                // moment of the insert.
                inserted.add(titles(feedRows(rows(fragment).subList(positionStart, positionStart + itemCount))));
            }
        });

        // A second page: f becomes 2, and its rows go after the first page, arriving as a single
        // insert.
        fragment.onLoadMoreRequested();
        Phone.waitFor(() -> calls("/yuedu/api/feed").size() == 2 && !refreshing(fragment) && !inserted.isEmpty());
        Call more = last("/yuedu/api/feed");
        assertEquals("society", more.body.get("cate").getAsString());
        assertEquals("2", more.body.get("f").getAsString());
        List<String> afterMore = titles(feedRows(fragment));
        assertEquals(firstPage, afterMore.subList(0, firstPage.size()));
        assertEquals(titles(more.answerItems()), afterMore.subList(firstPage.size(), afterMore.size()));
        assertEquals(titles(more.answerItems()), inserted.get(0));

        // The refresh event asks for the first page again; its answer's data_info text shows in
        // the hint row at position 0.
        EventBus.getDefault().post(new TabRefreshEvent(1));
        Phone.waitFor(() -> calls("/yuedu/api/feed").size() == 3 && !refreshing(fragment));
        Call refresh = last("/yuedu/api/feed");
        assertEquals("1", refresh.body.get("f").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(refresh.answer.get("data_info").getAsString(),
                text(fragment.getView().findViewById(R.id.rv_category_list), 0, R.id.tv_feed_hint));
        List<String> fresh = titles(refresh.answerItems());
        List<Object> rows = rows(fragment);
        // The refreshed rows sit above the read-history marker, and everything shown before sits
        // below it, in the same order.
        int marker = rows.indexOf(CategoryListReadHistory.INSTANCE);
        assertEquals(fresh, titles(feedRows(rows.subList(0, marker))));
        assertEquals(afterMore, titles(feedRows(rows.subList(marker + 1, rows.size()))));
    }

    @Test
    public void theFirstRowsAreCachedAndShownBeforeTheNetworkAnswers() {
        TabConfig society = categories().get(1);
        FragmentActivity host = host();
        // Both fragments share one host, so the second comes up where the first was removed.
        CategoryBaseListFragment first = show(host, society);
        Phone.waitFor(() -> !feedRows(first).isEmpty());
        List<String> cached = titles(feedRows(first));
        Phone.idle(1);
        // commitNow removes the first fragment at once, before the second is added.
        host.getSupportFragmentManager().beginTransaction().remove(first).commitNow();

        // From here on, feed answers are held, so whatever the next fragment shows first comes
        // from what the first fragment stored.
        hold = new CountDownLatch(1);
        CategoryBaseListFragment next = show(host, society);
        Phone.waitFor(() -> !feedRows(next).isEmpty());
        assertEquals(cached, titles(feedRows(next)));

        EventBus.getDefault().post(new TabRefreshEvent(1));
        // The refresh call has reached the proxy but its answer is held, so the rows still show
        // the stored page.
        Phone.waitFor(() -> calls("/yuedu/api/feed").size() == 2);
        Phone.idle(1);
        assertEquals(cached, titles(feedRows(next)));
        hold.countDown();
        Phone.waitFor(() -> feedRows(next).size() > cached.size());
        // Once released, the fresh answer's rows go in front of the stored ones.
        assertEquals(titles(last("/yuedu/api/feed").answerItems()), titles(feedRows(next)).subList(0, feedRows(next).size() - cached.size()));
    }

    @Test
    public void swapsReadAwardsHighPriceAndAdsGoWhereTheConfigSays() {
        // Config: swap the feed row at index 4 for a third-party article, mark row 4 in
        // article4gOpenMap, and place the high-price article at index 6.
        SpHelper.put("key_config_threed_article",
                "{\"replacePosition\":[4],\"article4gOpenMap\":{\"4\":true},\"gaojiaAddPositionMap\":{\"0\":6}}");
        // Read awards are placed at positions 3 and 8, so the awards request asks for a count of
        // 2.
        SpHelper.put("new_article_read_award_config", new ArrayList<>(Arrays.asList(3, 8)));
        List<TabConfig> articles = categories();
        // The third article category serves as the high-price tab, whose list supplies the G row.
        CategoryBaseListFragment fragment = show(articles.get(0), articles.get(2));
        Phone.waitFor(() -> !calls("/yuedu/api/gaojia").isEmpty());
        // The whole layout is only read once the G row is in.
        Phone.waitFor(() -> kinds(rows(fragment)).contains("G"));

        // Ten rows c0..c9 (row 4 swapped for a third-party article); ads in front of rows 2, 5
        // and 8 and two past the page's end; then read awards at 3 and 8 and the high-price
        // article at 6, each counted in the list as it is when it arrives.
        assertEquals("c c A R c c G c A R c c c A c c A A", kinds(rows(fragment)));
        CategoryListModel swapped = last("/yuedu/api/feed/bkarticle").answerItems().get(0);
        List<CategoryListModel> feed = feedRows(fragment);
        // Feed row 4 is the first third-party item, typed as an article and flagged open4gArticle,
        // unlike row 3.
        assertEquals(swapped.data.title, feed.get(4).data.title);
        assertEquals("article", feed.get(4).type);
        assertTrue(feed.get(4).data.open4gArticle);
        assertFalse(feed.get(3).data.open4gArticle);

        Call awards = last("/yuedu/api/articlelist");
        assertEquals("2", awards.body.get("count").getAsString());
        List<Object> rows = rows(fragment);
        // The first award in the answer sits at index 3 of the rows.
        assertEquals(awards.answer.getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString(),
                ((NewArticleReadAwardListModel) rows.get(3)).data.title);
        Call gaojia = last("/yuedu/api/gaojia");
        assertEquals(gaojia.answerItems().get(0).data.title, ((CategoryListModel) rows.get(6)).data.title);
        // The high-price article is shown with showType 3.
        assertEquals(3, ((CategoryListModel) rows.get(6)).showType);
        // Adapter positions run one ahead of dataList indexes (the first feed row binds at
        // position 1), so position 3 is the ad at index 2.
        assertEquals(fragment.getString(R.string.feed_ad),
                text(fragment.getView().findViewById(R.id.rv_category_list), 3, R.id.tv_feed_source));
    }

    @Test
    public void aThirdPartyArticleWithoutItsDataStillFillsTheList() {
        SpHelper.put("key_config_threed_article", "{\"replacePosition\":[4],\"article4gOpenMap\":{\"4\":true}}");
        // The proxy strips the data object from every item of this path's answer.
        withoutData = "/yuedu/api/feed/bkarticle";
        List<TabConfig> articles = categories();
        CategoryBaseListFragment fragment = show(articles.get(0), articles.get(2));
        Phone.waitFor(() -> !calls("/yuedu/api/feed/bkarticle").isEmpty() && !feedRows(fragment).isEmpty());
        // The swapped row still takes its place at index 4, with its data left null.
        assertNull(feedRows(fragment).get(4).data);
    }

    @Test
    public void aFailedLoadShowsTheErrorText() {
        // A Gson round trip makes a separate copy, so changing its path leaves the manager's
        // shared category untouched.
        TabConfig broken = GSON.fromJson(GSON.toJson(categories().get(1)), TabConfig.class);
        broken.catePathUrl = "/yuedu/api/no_such_feed";
        CategoryBaseListFragment fragment = show(broken);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_category_list);
        // The list shows the network error text and holds no feed rows.
        Phone.waitFor(() -> !calls("/yuedu/api/no_such_feed").isEmpty() && shows(list, fragment.getString(R.string.network_err)));
        assertTrue(feedRows(fragment).isEmpty());
    }

    /** The articles tab's categories as the server lists them. */
    private static List<TabConfig> categories() {
        // Loads the categories and waits for the three article ones; returns the manager's own
        // list, not a copy.
        HomeTabManager.getInstance().loadCategories();
        Phone.waitFor(() -> HomeTabManager.getInstance().articleCategories.size() == 3);
        return HomeTabManager.getInstance().articleCategories;
    }

    private static CategoryBaseListFragment show(TabConfig tabConfig) {
        // This overload uses the third article category as the high-price tab.
        return show(tabConfig, categories().get(2));
    }

    private static FragmentActivity host() {
        // setup() runs the activity up to resume and visible() attaches its window, so fragments
        // added later are laid out.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        hosts.add(host);
        return host.get();
    }

    private static CategoryBaseListFragment show(TabConfig tabConfig, TabConfig gaojiaTab) {
        FragmentActivity host = host();
        CategoryBaseListFragment fragment = CategoryBaseListFragment.newInstance(tabConfig, tabConfig.getPosition(), gaojiaTab);
        // commitNow creates the fragment's view before returning, so its list can be found right
        // away; the fragment is then set visible to the user.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisible(true);
        return fragment;
    }

    private static CategoryBaseListFragment show(FragmentActivity host, TabConfig tabConfig) {
        CategoryBaseListFragment fragment = CategoryBaseListFragment.newInstance(tabConfig, tabConfig.getPosition(), categories().get(2));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisible(true);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> rows(CategoryBaseListFragment fragment) {
        // A copy of the private dataList, so later changes by the app do not shift a list the test
        // is reading.
        return new ArrayList<>((List<Object>) field(fragment, "dataList"));
    }

    private static boolean refreshing(CategoryBaseListFragment fragment) {
        return (Boolean) field(fragment, "refreshing");
    }

    private static Object field(CategoryBaseListFragment fragment, String name) {
        try {
            // Reads the declared field by reflection; a renamed or missing field fails with
            // IllegalStateException rather than a quiet null.
            Field field = CategoryBaseListFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The feed's own rows (the server's), in order. */
    private static List<CategoryListModel> feedRows(CategoryBaseListFragment fragment) {
        return feedRows(rows(fragment));
    }

    private static List<CategoryListModel> feedRows(List<Object> rows) {
        List<CategoryListModel> feed = new ArrayList<>();
        for (Object row : rows) {
            // Read awards are excluded, as are gaojia rows; ads fail the CategoryListModel check
            // and are left out too.
            if (row instanceof CategoryListModel && !(row instanceof NewArticleReadAwardListModel)
                    && !"gaojia".equals(((CategoryListModel) row).type)) {
                feed.add((CategoryListModel) row);
            }
        }
        return feed;
    }

    /** Each row as a letter: c a feed row, A an ad, R a read award, G a high-price article. */
    private static String kinds(List<Object> rows) {
        StringBuilder kinds = new StringBuilder();
        for (Object row : rows) {
            // Ads are checked first, and anything of no known kind shows as ?. For example, an ad,
            // a feed row and a gaojia row give "A c G".
            String kind = row instanceof AbsFeedListAdModel ? "A"
                    : row instanceof NewArticleReadAwardListModel ? "R"
                    : row instanceof CategoryListModel && "gaojia".equals(((CategoryListModel) row).type) ? "G"
                    : row instanceof CategoryListModel ? "c" : "?";
            kinds.append(kinds.length() == 0 ? "" : " ").append(kind);
        }
        return kinds.toString();
    }

    private static List<String> titles(List<?> rows) {
        List<String> titles = new ArrayList<>();
        for (Object row : rows) {
            // Every row must be a CategoryListModel with data, so callers pass feed rows or answer
            // items.
            titles.add(((CategoryListModel) row).data.title);
        }
        return titles;
    }

    /** The text of the view id in the list's row at the adapter position. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The id may belong to the row's own view or to one inside it.
        TextView view = holder.itemView.getId() == id ? (TextView) holder.itemView : holder.itemView.findViewById(id);
        return view.getText().toString();
    }

    /** Whether the view or one inside it shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first; the loop only runs when the view is a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private List<Call> calls(String path) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.equals(path)) {
                found.add(call);
            }
        }
        return found;
    }

    private Call last(String path) {
        List<Call> found = calls(path);
        // Throws if the path was never called.
        return found.get(found.size() - 1);
    }

    /** Hands the app's call on to the server and records it; feed answers wait while held. */
    private void forward(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        byte[] body = readAll(exchange.getRequestBody());
        // Sends the call straight to the server with NO_PROXY, so it does not loop back here; the
        // raw path and query keep their encoding.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080" + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())).openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod(exchange.getRequestMethod());
        // Only the token header is copied, and POST bodies go on as JSON.
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        byte[] answer = readAll(connection.getInputStream());
        String path = uri.getPath();
        // For the path set in withoutData, each item in the data array loses its data object
        // before the app sees it.
        if (path.equals(withoutData)) {
            JsonObject edited = GSON.fromJson(new String(answer, StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement item : edited.getAsJsonArray("data")) {
                item.getAsJsonObject().remove("data");
            }
            answer = GSON.toJson(edited).getBytes(StandardCharsets.UTF_8);
        }
        // Recorded before any hold, so a test can see a held call arrive.
        calls.add(new Call(path, new String(body, StandardCharsets.UTF_8), new String(answer, StandardCharsets.UTF_8)));
        CountDownLatch held = hold;
        // Only feed answers are held, each for at most 20 seconds, after which it is sent anyway.
        if (held != null && path.equals("/yuedu/api/feed")) {
            try {
                held.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** One call of the app to its server: the path, the JSON sent and the answer. */
    private static final class Call {
        final String path;
        final JsonObject body;
        final JsonObject answer;

        Call(String path, String body, String answer) {
            this.path = path;
            // A call without a body, such as a GET, is recorded with an empty object, since Gson
            // gives null for empty text.
            this.body = body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
            this.answer = GSON.fromJson(answer, JsonObject.class);
        }

        List<CategoryListModel> answerItems() {
            List<CategoryListModel> items = new ArrayList<>();
            // Turns each item in the answer's data array into the app's model.
            for (JsonElement item : answer.getAsJsonArray("data")) {
                items.add(GSON.fromJson(item, CategoryListModel.class));
            }
            return items;
        }

    }



}
