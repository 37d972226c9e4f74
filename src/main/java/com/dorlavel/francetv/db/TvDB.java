/*
 * Room database that holds FileItem rows, opened once per process as a lazily built singleton
 * named tv_db.
 */
package com.dorlavel.francetv.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.tv.core.dao.TvDao;
import app.tv.core.models.FileItem;

@Database(entities = {FileItem.class}, version = 1, exportSchema = false)
public abstract class TvDB extends RoomDatabase {

    private static TvDB instance;

    public static synchronized TvDB getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to whichever
            // activity asked for it first.
            instance = Room.databaseBuilder(context.getApplicationContext(), TvDB.class, "tv_db").build();
        }
        return instance;
    }

    public abstract TvDao tvDao();
}
