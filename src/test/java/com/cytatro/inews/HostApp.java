package com.cytatro.inews;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.cytatro.inews.base.App;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.WorkerService;

/**
 * The phone's part of the start, done by the host before App.onCreate runs unchanged: a phone
 * sets the app's native-library folder, which Robolectric leaves null (Fresco's SoLoader reads
 * it), hands a bound service's binder to whoever binds it, where Robolectric hands null, and
 * plays any video (a minute long) where Robolectric's media player knows none.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        Intent worker = new Intent(this, WorkerService.Local.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(worker,
                new ComponentName(this, WorkerService.Local.class),
                Robolectric.buildService(WorkerService.Local.class, worker).create().get().onBind(worker));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        super.onCreate();
    }
}
