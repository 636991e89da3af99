package com.cytatro.common.utils;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import unnamed.AppContext;

/** content:// addresses of the app's files, through the manifest's FileProvider, for other apps to read. */
public final class FileProviderUtils {

    public static Uri getUri(File file) {
        return FileProvider.getUriForFile(AppContext.context, "com.cytatro.inews.fileProvider", file);
    }
}
