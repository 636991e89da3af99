package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Bugly's crash reporting: the served AAR reports to Bugly's own servers, which are
 * not reached from here. It keeps what it is given and sends nothing.
 */
public class CrashReport {
    public static String appId;
    public static String userId;
    public static UserStrategy strategy;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
    }

    public static class UserStrategy {
        public String appChannel;
        public String appPackageName;
        public String appVersion;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
