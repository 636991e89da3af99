package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for Mars xlog (not served; its native library is built for phones only): a plain
 * appender that writes each line to logPath/prefix.log in Java.
 */
public class Xlog implements Log.LogImp {
    private static File logFile;
    private static boolean consoleOpen;

    public static void appenderOpen(int level, int mode, String logPath, String cacheDir, String prefix,
                                    int cacheDays, String pubKey) {
        new File(logPath).mkdirs();
        logFile = new File(logPath, prefix + ".log");
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    @Override
    public void logI(String tag, String msg) {
        String line = tag + ": " + msg;
        if (consoleOpen) {
            System.out.println(line);
        }
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(line + "\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public void appenderClose() {
        logFile = null;
    }
}
