/*
 * Defines the ten feed ad slots: five for the article feed and five for the video feed. Each call
 * asks AdPositionFactory to create a slot from three things: a config name numbered by the slot, a
 * key ending in the slot's row, and the Baidu place id of that feed. Article slots sit on rows 2,
 * 5, 8, 11 and 14, and video slots on rows 1, 4, 7, 10 and 13, so slots in each feed are three
 * rows apart.
 */
package unnamed;

import com.cytatro.inews.common.ad.baidu.Baidu;

/** The ad slots of the articles and videos feeds, five each; a key ends with the slot's row. */
public final class FeedAdRegistry {
    private static final FeedAdRegistry INSTANCE = new FeedAdRegistry();

    public static FeedAdRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * For example, article(2, 5) yields the key index_android_feed_list_5 with the article place
     * id.
     */
    private static AdPosition article(int n, int row) {
        return AdPositionFactory.getInstance().create("首页文章流广告" + n + "配置",
                "index_android_feed_list_" + row, Baidu.FEED_LIST_AD_PLACEID_ARTICLE);
    }

    /**
     * Same as article but with the video key prefix and place id. For example, video(1, 1) yields
     * the key video_android_feed_list_1.
     */
    private static AdPosition video(int n, int row) {
        return AdPositionFactory.getInstance().create("视频流广告" + n + "配置",
                "video_android_feed_list_" + row, Baidu.FEED_LIST_AD_PLACEID_VIDEO);
    }

    public AdPosition articleSlot1() {
        return article(1, 2);
    }

    public AdPosition articleSlot2() {
        return article(2, 5);
    }

    public AdPosition articleSlot3() {
        return article(3, 8);
    }

    public AdPosition articleSlot4() {
        return article(4, 11);
    }

    public AdPosition articleSlot5() {
        return article(5, 14);
    }

    public AdPosition videoSlot1() {
        return video(1, 1);
    }

    public AdPosition videoSlot2() {
        return video(2, 4);
    }

    public AdPosition videoSlot3() {
        return video(3, 7);
    }

    public AdPosition videoSlot4() {
        return video(4, 10);
    }

    public AdPosition videoSlot5() {
        return video(5, 13);
    }
}
