/*
 * Builds the app-wide data access object once at startup and keeps it in a static field for other
 * code.
 */
package com.dorlavel.francetv;

import androidx.multidex.MultiDexApplication;

import app.tv.core.dao.TvDao;

import com.dorlavel.francetv.db.TvDB;

public class TvApp extends MultiDexApplication {

    public static TvDao database ;

    @Override
    public void onCreate() {
        super.onCreate();
        database = TvDB.getInstance(this).tvDao();
    }
}
