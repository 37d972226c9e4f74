/*
 * Lets the user choose a playlist file and hands that choice back to the calling activity as a
 * result. The file can come from a URL typed into a dialog or from a storage browser dialog.
 * onCreate runs LoadFilesTask at once, and the floating button opens the options menu that holds
 * both choices. Each callback that reports a file (selected, downloaded, opened or deleted) sets
 * RESULT_OK with an Intent extra and then finishes; onError only shows a toast. Storage permission
 * requests use code 282, which onRequestPermissionsResult matches.
 */
package com.dorlavel.francetv.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.tv.core.download.FileDownloader;
import app.tv.core.listeners.FileItemListener;
import app.tv.core.models.FileItem;
import app.tv.core.tasks.LoadFilesTask;
import app.tv.core.ui.picker.FileClickListener;
import app.tv.core.ui.picker.FileLister;
import app.tv.core.ui.picker.FilePickListener;

import com.dorlavel.francetv.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;

public class PeekFileActivity extends AppCompatActivity implements FileItemListener, FileDownloader.DownloadListener, FilePickListener {

    /**
     * Holds the storage picker dialog so onFileSelected can close it; it stays null until that
     * menu item has opened the picker.
     */
    public AlertDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peek_file);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        FloatingActionButton fab = findViewById(R.id.fab);
        // The button only opens the options menu, so both ways of getting a file go through
        // onOptionsItemSelected.
        fab.setOnClickListener(view -> openOptionsMenu());
        new LoadFilesTask(PeekFileActivity.this).execute();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_peek_file, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item is turned away before getItemId is called on it.
        if (item == null){
            return false;
        }

        int id = item.getItemId();

        if (id == R.id.action_url) {

            final EditText input = new EditText(PeekFileActivity.this);
            input.setHint("https://exmaple.com/file.m3u");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(input); // set input field view
            builder.setTitle("Download IPTV files"); // set dialog title
            builder.setMessage("Input IPTV File Url :"); // set dialog body
            builder.setPositiveButton("Download", (dialog, id1) -> {
                String inputText = input.getText().toString();
                // Empty input leaves the dialog open and starts nothing; other text goes to
                // FileDownloader exactly as typed. This activity is passed as both context and
                // listener, and the downloader object is not kept.
                if (!TextUtils.isEmpty(inputText)) {
                    dialog.dismiss();
                    new FileDownloader(PeekFileActivity.this,PeekFileActivity.this,inputText,PeekFileActivity.this);
                }
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
            builder.create().show();
            return true;
        }
        if (id == R.id.action_select_file) {

            // Before Android 6.0 (API 23) storage permission is granted at install time, so the
            // runtime check only applies from that version on.
            boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    PackageManager.PERMISSION_GRANTED ==
                            PeekFileActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!hasPermission) {
                // Asks for write and read access together. This branch returns without opening the
                // picker, so the user must pick the menu item again once access is granted.
                ActivityCompat.requestPermissions(PeekFileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 282);
                return true;
            }

            // Browsing starts at the root of external storage.
            String path = Environment.getExternalStorageDirectory().getPath();

            AlertDialog.Builder builderFiles = new AlertDialog.Builder(this);
            builderFiles.setTitle("Choice \"" + "IPtv" + "\" file");

            LinearLayout contentLayout = new LinearLayout(this);
            contentLayout.setPadding(8, 8, 8, 8);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            TextView filePath = new TextView(this);
            ListView fileListView = new ListView(this);
            File dir = new File(path);

            filePath.setText(dir.getPath());

            // FileLister.isListed decides which entries the picker shows.
            FileFilter fileFilter = FileLister::isListed;

            //Get file list
            ArrayList<HashMap<String, Object>> fileList = new ArrayList<>();
            ArrayList<File> files = new ArrayList<>();

            // The click listener gets the same lists, path label, list view and starting folder
            // that the code below uses, plus this activity as the pick listener.
            FileClickListener filePeaker = new FileClickListener(files, filePath, dir, fileFilter, fileList, fileListView, PeekFileActivity.this);
            // Fills fileList and files for the starting folder before the adapter below reads
            // fileList.
            FileLister.list(dir, dir, fileFilter, fileList, files, null);

            //Add List Of Files To The Show List
            SimpleAdapter fileAdapter = new SimpleAdapter(PeekFileActivity.this, fileList,
                    R.layout.file_item_layout,
                    new String[]{"Icon", "Name"},
                    new int[]{R.id.tv_file_icon, R.id.tv_file_name});
            // Each row's map supplies "Icon" and "Name" values, which go to the two views in
            // file_item_layout.
            fileListView.setAdapter(fileAdapter);

            //Item On Click Listener
            fileListView.setOnItemClickListener(filePeaker);

            contentLayout.addView(filePath);
            contentLayout.addView(fileListView);

            builderFiles.setView(contentLayout);

            dialog = builderFiles.create();
            dialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onFileSelected(String filePath) {
        // Closes the picker if it is still showing, then returns the path under the "file_path"
        // extra.
        if (dialog != null && dialog.isShowing())dialog.dismiss();
        setResult(RESULT_OK, new Intent().putExtra("file_path",filePath));
        finish();
    }

    @Override
    public void onFileDownloaded(String urlFile) {
        // A downloaded file comes back under the same "file_path" key as a picked one, so the
        // caller gets both in the same shape.
        setResult(RESULT_OK, new Intent().putExtra("file_path",urlFile));
        finish();

    }

    @Override
    public void onOpenFile(FileItem fileItem) {
        // Returns the whole FileItem under "file_obj" with "option" set to "open_file". putExtra
        // only accepts it because FileItem is Parcelable or Serializable.
        setResult(RESULT_OK, new Intent().putExtra("file_obj",fileItem)
                .putExtra("option","open_file"));
        finish();
    }

    @Override
    public void onDeleteFile(FileItem fileItem) {
        // Uses the same result shape as onOpenFile, but "option" is "delete_file", so the caller
        // acts on it.
        setResult(RESULT_OK, new Intent().putExtra("file_obj",fileItem)
                .putExtra("option","delete_file"));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 282) {
            // Both results must be granted. A shorter array, as when the request is cancelled,
            // counts as denied. Success does not reopen the picker.
            boolean hasPermission = (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED);

            if (!hasPermission) {
                Toast.makeText(this, "Please accept permission to select francetv file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        // The activity stays open after the toast, so the user can try another URL or file.
        Toast.makeText(PeekFileActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
    }
}
