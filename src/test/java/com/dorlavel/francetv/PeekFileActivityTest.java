/*
 * Robolectric tests for the saved-files screen. They seed or download FileItem rows, drive taps,
 * menus and dialogs, and check the result intent each action leaves on the finishing activity.
 * Loading and downloading run off the main thread, so the tests poll with idleUntil before they
 * assert.
 */
package com.dorlavel.francetv;

import static android.app.Activity.RESULT_OK;
import static com.dorlavel.francetv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.tv.core.models.FileItem;

import com.dorlavel.francetv.activities.PeekFileActivity;
import com.dorlavel.francetv.db.TvDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PeekFileActivityTest {

    private static PeekFileActivity start() {
        return Robolectric.buildActivity(PeekFileActivity.class).setup().get();
    }

    /**
     * The list's adapter appears only after LoadFilesTask finishes in the background, so this
     * waits for it.
     */
    private static ListView savedList(PeekFileActivity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.lv_files);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void appStartsWithTheDatabase() {
        assertNotNull(TvApp.database);
    }

    @Test
    public void savedFilesAreListedAndHandedBack() throws Exception {
        SupportSQLiteDatabase db = TvDB.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase();
        // Raw SQL empties the table first so rows left by other tests cannot change the count. Ids
        // are generated and path stays null.
        db.execSQL("DELETE FROM FileItem");
        db.execSQL("INSERT INTO FileItem (name) VALUES ('fr.m3u'), ('uk.m3u')");
        PeekFileActivity activity = start();
        ListView list = savedList(activity);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping position 1 must hand back the second row, uk.m3u, as an open request.
        list.performItemClick(null, 1, 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("uk.m3u", ((FileItem) result.getSerializableExtra("file_obj")).name);
        assertEquals("open_file", result.getStringExtra("option"));

        // The long press replaces the result intent, this time asking to delete the first row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        result = shadowOf(activity).getResultIntent();
        assertEquals("fr.m3u", ((FileItem) result.getSerializableExtra("file_obj")).name);
        assertEquals("delete_file", result.getStringExtra("option"));
    }

    /**
     * The URL dialog's custom view holds the text field as its first child, and the positive
     * button starts the download.
     */
    private static void download(PeekFileActivity activity, String url) {
        shadowOf(activity).clickMenuItem(R.id.action_url);
        ((EditText) dialogView().getChildAt(0)).setText(url);
        clickDialogButton(true);
    }

    @Test
    public void downloadsAFileAndListsItNextTime() throws Exception {
        byte[] body = "#EXTM3U\n".getBytes();
        String server = serve("/lists/fr.m3u", body);
        PeekFileActivity activity = start();

        // The test server answers 404 for any other path, so the download fails, the error toast
        // carries the status, and the activity stays open.
        download(activity, server + "/missing.m3u");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        assertFalse(activity.isFinishing());

        // The encoded slash decodes to /lists/fr.m3u on the server, while the saved file keeps
        // only the name fr.m3u.
        download(activity, server + "/lists%2Ffr.m3u");
        idleUntil(activity::isFinishing);
        String path = shadowOf(activity).getResultIntent().getStringExtra("file_path");
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));

        // A fresh activity reloads the table and should show the new row last.
        ListView list = savedList(start());
        assertEquals("fr.m3u", list.getAdapter().getItem(list.getAdapter().getCount() - 1).toString());
    }

    @Test
    public void selectFileAsksForPermissionAndToastsARefusal() {
        PeekFileActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_select_file);
        assertEquals(282, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Both permissions come back denied, each as -1, under the same request code 282.
        activity.onRequestPermissionsResult(282, new String[2], new int[]{-1, -1});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please accept permission"));
    }

    @Test
    public void picksAPlaylistThroughAFolder() throws Exception {
        File lists = new File(Environment.getExternalStorageDirectory(), "lists");
        lists.mkdirs();
        for (String name : new String[]{"fr.m3u", "uk.M3U8", "notes.txt"}) {
            new File(lists, name).createNewFile();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PeekFileActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_select_file);
        // The picker's list view sits second inside the dialog's first child view.
        ListView files = (ListView) ((ViewGroup) dialogView().getChildAt(0)).getChildAt(1);

        // At the storage root only the lists folder shows. Inside it come the .. entry and the two
        // playlists in sorted order, so position 1 is fr.m3u and notes.txt is left out.
        assertEquals(1, files.getCount());
        files.performItemClick(null, 0, 0);
        assertEquals(3, files.getCount());
        files.performItemClick(null, 1, 0);
        assertEquals(new File(lists, "fr.m3u").getPath(), shadowOf(activity).getResultIntent().getStringExtra("file_path"));
    }

    @Test
    public void fabOpensTheOptionsMenu() throws Exception {
        PeekFileActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Waits for the two menu items to be inflated before the fab click opens the overflow.
        idleUntil(() -> toolbar.getMenu().size() == 2);
        activity.findViewById(R.id.fab).performClick();
        idleUntil(toolbar::isOverflowMenuShowing);
        assertTrue(toolbar.isOverflowMenuShowing());
    }
}
