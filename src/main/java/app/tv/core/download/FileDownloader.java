/*
 * Downloads a URL on a new thread into the app's private files directory, records the saved file
 * as a FileItem row, then reports either the path or an error to the listener on the activity's UI
 * thread. The work starts in the constructor itself, so creating the object is the whole call.
 */
package app.tv.core.download;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.tv.core.models.FileItem;

import com.dorlavel.francetv.TvApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public interface DownloadListener {

        void onFileDownloaded(String filePath);

        void onError(String errorMsg);
    }

    public FileDownloader(Context context, Activity activity, String url, DownloadListener listener) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP error " + connection.getResponseCode());
                }
                // Keeps only the final name of the last path segment, so a decoded segment like
                // lists/fr.m3u saves as fr.m3u. A URL with no path gives a null segment, the File
                // constructor throws, and the catch reports that as an error.
                File file = new File(context.getFilesDir(), new File(Uri.parse(url).getLastPathSegment()).getName());
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, count);
                    }
                }
                FileItem fileItem = new FileItem();
                fileItem.name = file.getName();
                fileItem.path = file.getPath();
                TvApp.database.insertFile(fileItem);
                activity.runOnUiThread(() -> listener.onFileDownloaded(file.getPath()));
            } catch (Exception e) {
                activity.runOnUiThread(() -> listener.onError(e.toString()));
            }
        }).start();
    }
}
