/*
 * Holds one shared SQLiteOpenHelper for the file inews.db at schema version 1; init must run
 * before helper is used, and its create and upgrade hooks make no tables.
 */
package com.cytatro.inews.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database, opened once at start. */
public abstract class AbstaractAppDataBase {
    public static SQLiteOpenHelper helper;

    public static void init(Context context) {
        helper = new SQLiteOpenHelper(context, "inews.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
