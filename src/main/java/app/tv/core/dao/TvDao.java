/*
 * Room data-access interface that reads every FileItem row and inserts one row per call.
 */
package app.tv.core.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.tv.core.models.FileItem;

import java.util.List;

@Dao
public interface TvDao {

    @Query("SELECT * FROM FileItem")
    List<FileItem> getAllFiles();

    @Insert
    void insertFile(FileItem fileItem);
}
