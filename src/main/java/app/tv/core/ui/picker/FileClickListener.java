/*
 * Handles taps in the file picker list. A tapped folder is re-listed in place through FileLister,
 * which reuses the same File list and row list that back the adapter. A tapped plain file is
 * passed to the FilePickListener. The files list must stay index-aligned with the adapter's rows.
 */
package app.tv.core.ui.picker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;

public class FileClickListener implements AdapterView.OnItemClickListener {

    private final ArrayList<File> files;
    private final TextView filePath;
    private final File root;
    private final FileFilter filter;
    private final ArrayList<HashMap<String, Object>> fileList;
    private final ListView fileListView;
    private final FilePickListener listener;

    public FileClickListener(ArrayList<File> files, TextView filePath, File root, FileFilter filter,
                             ArrayList<HashMap<String, Object>> fileList, ListView fileListView, FilePickListener listener) {
        this.files = files;
        this.filePath = filePath;
        this.root = root;
        this.filter = filter;
        this.fileList = fileList;
        this.fileListView = fileListView;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            // The tapped entry is read before FileLister clears the shared lists. The cast
            // requires the list view's adapter to be a SimpleAdapter.
            FileLister.list(root, file, filter, fileList, files, (SimpleAdapter) fileListView.getAdapter());
            filePath.setText(file.getPath());
        } else {
            listener.onFileSelected(file.getPath());
        }
    }
}
