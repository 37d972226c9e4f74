/*
 * Loads all saved FileItem rows off the main thread, then binds them to the activity's file list.
 * A tap on a row goes to onOpenFile and a long press goes to onDeleteFile on the activity.
 */
package app.tv.core.tasks;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.tv.core.models.FileItem;

import com.dorlavel.francetv.R;
import com.dorlavel.francetv.TvApp;
import com.dorlavel.francetv.activities.PeekFileActivity;

import java.util.List;

public class LoadFilesTask extends AsyncTask<Void, Void, List<FileItem>> {

    private final PeekFileActivity activity;

    public LoadFilesTask(PeekFileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<FileItem> doInBackground(Void... voids) {
        return TvApp.database.getAllFiles();
    }

    @Override
    protected void onPostExecute(List<FileItem> files) {
        ListView listView = activity.findViewById(R.id.lv_files);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, files));
        listView.setOnItemClickListener((parent, view, position, id) -> activity.onOpenFile(files.get(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            activity.onDeleteFile(files.get(position));
            // Returning true consumes the long press, so the same touch does not also fire the
            // item click.
            return true;
        });
    }
}
