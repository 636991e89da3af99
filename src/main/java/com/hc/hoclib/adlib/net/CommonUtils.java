/*
 * Static helpers for the ad library: an MD5 hash, network state, the crash-log folder, recursive
 * deletion, permission checks and view ids.
 */
package com.hc.hoclib.adlib.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CommonUtils {

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest non-negative, and %032x puts back the leading zeros
            // BigInteger drops, so a digest starting with byte 0x0a still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** The active network's type, or -1 without a connected network. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but isn't connected also gives -1; otherwise the value is a
        // ConnectivityManager TYPE_ constant such as TYPE_WIFI.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** The folder holding the crash logs that are uploaded to the log address. */
    public static File getCrashDir(Context context) {
        return new File(context.getFilesDir(), "crash");
    }

    public static void deleteRecursively(File file) {
        // listFiles answers null for a plain file or an unreadable folder, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children are deleted first because a folder must be empty to delete; the result of
        // delete isn't checked.
        file.delete();
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
