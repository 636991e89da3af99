/*
 * Holds the server's configuration as plain public fields with no behaviour: title-and-url notes,
 * reward times and counts, floating views, ads, dialogs, a banner and several nested section
 * holders. Every nested class here holds only fields, some none at all, so all reading and
 * checking of these values happens in the code that uses them.
 */
package com.cytatro.inews.splash.config.model;

import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.cytatro.inews.home.dialog.exitapp.ExitDialogModel;
import com.cytatro.inews.home.floatview.HomeFloatViewResponse;

import java.util.List;
import java.util.Map;

import unnamed.HomeBannerItem;

/** The server's config, each section stored by ConfigRequestCallback. */
public class ConfigModel {
    /**
     * Each Config pairs a title with a url; an absent list stays null, not empty.
     */
    public List<Config> flowsNote;
    public List<Config> withdrawNote;
    public String inviteNote;
    public WithdrawHintConfig withdrawConfig;
    public Share share;
    public ConfigDialogLink configlinks;
    public ExitDialogModel exitDialogs;
    public DialogSigninAwardSuccess dialogSigninAwardSuccess;
    public List<Integer> newArticleReadAwardConfig;
    public VideoAwardConfig videoAwardConfig;
    /**
     * The float and int fields default to 0 when never set, while every object field here defaults
     * to null.
     */
    public float articleReadAwardTime;
    public float newArticleReadAwardTime;
    public int articleReadAwardCount;
    public int videoReadAwardCount;
    public float videoReadAwardTime;
    public List<HomeFloatViewResponse> floatViews;
    public List<HomeConfigResponse> ad;
    public List<HomeConfigResponse> meDialogs;
    public List<HomeBannerItem> banner;
    public CenterActivityTabConfig centerActivityTabConfig;
    public GaojiaConfig gaojiaConfig;
    public ThreeArticleConfig mThreeArticleConfig;

    public static class Config {
        public String url;
        public String title;
    }

    public static class WithdrawHintConfig {
        public String hint;
    }

    public static class Share {
        public String showAwardType;
    }

    /**
     * All eight links share the Config shape, a title and a url, and any of them may be null.
     */
    public static class ConfigDialogLink {
        public Config invitecode;
        public Config newuserdialog;
        public Config withdrawonesucceed;
        public Config withdrawsucceed;
        public Config withdrawhint;
        public Config read1;
        public Config read2;
        public Config read3;
    }

    /**
     * Declares no fields, so an instance carries no values beyond being present or null.
     */
    public static class DialogSigninAwardSuccess {
    }

    /**
     * Declares no fields, so an instance carries no values beyond being present or null.
     */
    public static class VideoAwardConfig {
    }

    /** The activity tab: shown, with its page, when enabled. */
    public static class CenterActivityTabConfig {
        public boolean enable;
        public String title;
        public String url;
    }

    public static class GaojiaConfig {
        public String dialogContent;
        public String shareSuccessClickUrl;
    }

    /**
     * Third-party articles and high-price inserts of the articles feed: the rows that third-party
     * articles replace, which of those rows open over 4G, and, by high-price list index, the row
     * each high-price article goes in.
     */
    public static class ThreeArticleConfig {
        public List<Integer> replacePosition;
        /**
         * Map.get on a row missing from this map returns null, so callers must check before
         * unboxing it to a boolean.
         */
        public Map<Integer, Boolean> article4gOpenMap;
        /**
         * Keys are indexes into the high-price list and values are feed rows; a missing index
         * gives null.
         */
        public Map<Integer, Integer> gaojiaAddPositionMap;
    }
}
