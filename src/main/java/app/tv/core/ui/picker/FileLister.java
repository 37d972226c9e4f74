/*
 * Decides which files the picker shows and fills its rows. list rebuilds the parallel File list
 * and row maps for one folder, then refreshes the adapter.
 */
package app.tv.core.ui.picker;

import android.widget.SimpleAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class FileLister {

    /** Folders and IPTV playlists. */
    public static boolean isListed(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        // Lower-casing first makes the match case-insensitive, so uk.M3U8 passes while notes.txt
        // does not.
        return file.isDirectory() || name.endsWith(".m3u") || name.endsWith(".m3u8");
    }

    public static void list(File root, File dir, FileFilter filter, ArrayList<HashMap<String, Object>> fileList,
                            ArrayList<File> files, SimpleAdapter adapter) {
        fileList.clear();
        files.clear();
        // The root gets no parent entry, so browsing cannot climb above it.
        if (!dir.equals(root)) {
            files.add(dir.getParentFile());
        }
        File[] entries = dir.listFiles(filter);
        // listFiles returns null when the folder cannot be read, which leaves only the parent
        // entry.
        if (entries != null) {
            Arrays.sort(entries);
            files.addAll(Arrays.asList(entries));
        }
        for (File file : files) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("Icon", file.isDirectory() ? "\ud83d\udcc1" : "\ud83d\udcc4");
            item.put("Name", file.equals(dir.getParentFile()) ? ".." : file.getName());
            fileList.add(item);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
