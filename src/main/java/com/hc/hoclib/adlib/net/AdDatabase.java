/*
 * A process-wide SQLiteOpenHelper for the file hoclib_ad.db at schema version 1.
 */
package com.hc.hoclib.adlib.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The ad library's database; init opens it, creating it on the first start. */
public class AdDatabase extends SQLiteOpenHelper {

    /**
     * Built on the first getInstance call; synchronized so concurrent first calls share one
     * helper.
     */
    private static AdDatabase instance;

    private AdDatabase(Context context) {
        // The application context keeps the singleton from holding an activity.
        super(context.getApplicationContext(), "hoclib_ad.db", null, 1);
    }

    public static synchronized AdDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AdDatabase(context);
        }
        return instance;
    }

    /**
     * Runs on the calling thread, so the file work happens wherever init is called.
     */
    public void init() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
