package com.tencent.mars.xlog;

/** Stand-in for Mars xlog's Log (not served): hands lines to the implementation that is set. */
public class Log {
    private static LogImp logImp;

    public interface LogImp {
        void logI(String tag, String msg);

        void appenderClose();
    }

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void i(String tag, String msg) {
        if (logImp != null) {
            logImp.logI(tag, msg);
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }
}
