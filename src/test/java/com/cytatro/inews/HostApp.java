package com.cytatro.inews;

import com.cytatro.inews.base.App;

/**
 * The phone's part of the start, done by the host: a phone sets the app's native-library folder,
 * which Robolectric leaves null (Fresco's SoLoader reads it). Then App.onCreate runs unchanged.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        super.onCreate();
    }
}
