package com.dorlavel.francetv;

import b.r.b_2;

import app.tv.core.dao.TvDao;

import com.dorlavel.francetv.db.TvDB;

public class TvApp extends b_2 {

    public static TvDao database ;

    @Override
    public void onCreate() {
        super.onCreate();
        database = TvDB.getInstance(this).tvDao();
    }
}
