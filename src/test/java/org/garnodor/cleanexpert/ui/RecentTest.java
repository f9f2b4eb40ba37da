/*
 * Drives FragmentRecent through the real launcher activity under Robolectric. Rows are written
 * straight into the recent-media SQLite file, the activity is launched, and the tests read the
 * RecyclerView cells, the row count and the open connections. They check that files missing on
 * disk are dropped and at most fifty are kept, newest first. They also check that long press and
 * taps toggle selection, Delete removes the selected rows, and taps open videos and documents with
 * ACTION_VIEW intents.
 */
package org.garnodor.cleanexpert.ui;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sabaiydev.ssfilemanager.R;

import org.garnodor.cleanexpert.Database.MediaRecentDB;
import org.garnodor.cleanexpert.stubs.MediaStoreStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class RecentTest {
    /**
     * Each test gets its own folder, so files made by addFile exist only for that test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Adds a row to the recent-media table, as the rest of the app does when a file is used. */
    static void addRecent(long id, String name, String path) {
        // Opening and closing MediaRecentDB first makes its helper create the file and the table,
        // so the raw insert below has a table to write into.
        MediaRecentDB recentDB = new MediaRecentDB(app());
        recentDB.open();
        recentDB.close();
        // The file and table names must match MediaRecentDB's constants, since this writes to the
        // same file directly.
        SQLiteDatabase db = app().openOrCreateDatabase("recent_media.db", 0, null);
        ContentValues values = new ContentValues();
        values.put("fileid", id);
        values.put("filename", name);
        values.put("filepath", path);
        // filetype is the extension with its dot, so "c.pdf" gives ".pdf". A name without a dot
        // makes lastIndexOf return -1, and substring then throws.
        values.put("filetype", name.substring(name.lastIndexOf('.')));
        db.insert("recent_media", null, values);
        db.close();
    }

    private String addFile(long id, String name) throws Exception {
        File file = folder.newFile(name);
        addRecent(id, name, file.getPath());
        return file.getPath();
    }

    private int rows() {
        SQLiteDatabase db = app().openOrCreateDatabase("recent_media.db", 0, null);
        try {
            // Counts every row, so it shows what the fragment left after dropping, trimming or
            // deleting.
            return (int) DatabaseUtils.queryNumEntries(db, "recent_media");
        } finally {
            db.close();
        }
    }

    /** The connections to the recent-media table that are still open. */
    private static long openRecentDatabases() {
        // Called by reflection. After the fragment is done, no open connection on recent_media.db
        // should remain.
        List<SQLiteDatabase> active = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
        return active.stream().filter(db -> db.isOpen() && db.getPath().endsWith("recent_media.db")).count();
    }

    /** Starts the launcher activity as Android does, from the manifest's launch intent. */
    static Activity launch() throws Exception {
        // Going through the launch intent also checks that the manifest names the launcher, rather
        // than building MainActivity by class.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
                .getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Runs whatever setup posted to the main looper, so callers see the list after it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<String> cells(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        // Reads only the children the RecyclerView holds, in on-screen order, with child 0 at the
        // top.
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.thumb_textview)).getText().toString());
        return names;
    }

    private static View cell(Activity activity, int position) {
        // The child index matches the adapter position only while the list is unscrolled, as it is
        // in these tests.
        return ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(position);
    }

    @Test
    public void startShowsExistingRecentFilesAndDropsMissingOnes() throws Exception {
        // Rows go in with ids 1, 2 and 3. gone.pdf has no file on disk, so only the other two are
        // shown, newest first, and the table shrinks to 2 rows.
        addFile(1, "a.txt");
        addRecent(2, "gone.pdf", new File(folder.getRoot(), "gone.pdf").getPath());
        addFile(3, "c.pdf");
        Activity activity = launch();
        assertEquals(List.of("c.pdf", "a.txt"), cells(activity));
        assertEquals(Color.BLACK, ((TextView) cell(activity, 0).findViewById(R.id.thumb_textview)).getCurrentTextColor());
        assertEquals(2, rows());
        // The fragment must close every connection it opened on the table.
        assertEquals(0, openRecentDatabases());
    }

    @Test
    public void startKeepsFiftyFiles() throws Exception {
        // Inserts 55 rows from f0 to f54, so f54 is the newest.
        for (int i = 0; i < 55; i++)
            addFile(i, "f" + i + ".txt");
        Activity activity = launch();
        // Uses the adapter count rather than the child count, since not all 50 cells need to be
        // laid out. The table is trimmed to 50 rows too.
        assertEquals(50, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals("f54.txt", cells(activity).get(0));
        assertEquals(50, rows());
    }

    private static List<Integer> selected() {
        return FragmentRecent.recent_adapter.getSelectedIndices();
    }

    @Test
    public void longPressSelectsAndTapsToggle() throws Exception {
        addFile(1, "a.txt");
        addFile(2, "b.txt");
        Activity activity = launch();
        // A long press on cell 0 starts selection, and later taps toggle cells.
        cell(activity, 0).performLongClick();
        cell(activity, 1).performClick();
        assertEquals(List.of(0, 1), selected());
        cell(activity, 0).performClick();
        // Idled so that any view update the tap posted is applied before the alpha checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), selected());
        // Alpha 0.5 on view_alpha marks a selected cell and 0 an unselected one, as in
        // ImageAdapterTest.
        assertEquals(0f, cell(activity, 0).findViewById(R.id.view_alpha).getAlpha(), 0);
        assertEquals(0.5f, cell(activity, 1).findViewById(R.id.view_alpha).getAlpha(), 0);
    }

    /** Waits for the app's AsyncTasks, which run in order, then runs what they post. */
    private static void finishTasks() throws Exception {
        // AsyncTask's serial executor runs tasks one at a time, so once this empty task has run,
        // every task queued before it has finished. The 10-second limit keeps a stuck task from
        // hanging the test.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(10, SECONDS);
        // Task results are delivered on the main looper, so idling runs the list updates they
        // post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesSelectedRecents() throws Exception {
        addFile(1, "a.txt");
        addFile(2, "b.txt");
        addFile(3, "c.txt");
        Activity activity = launch();
        // Confirms the Delete item exists in the options menu that setup built, since the clicks
        // below target it.
        assertEquals("Delete", shadowOf(activity).getOptionsMenu().findItem(R.id.action_delete).getTitle());
        cell(activity, 0).performLongClick();
        // Cells 0 and 2 hold c.txt and a.txt, newest first, so only b.txt should remain.
        cell(activity, 2).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        finishTasks();
        assertEquals(List.of("b.txt"), cells(activity));
        assertEquals(1, rows());
        assertEquals(0, openRecentDatabases());
        // Deleting also clears the selection.
        assertEquals(List.of(), selected());

        // The second round deletes the last file, which must bring up the empty-state text.
        cell(activity, 0).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        finishTasks();
        TextView empty = activity.findViewById(R.id.tv_empty_data);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Empty Recents", empty.getText().toString());
        assertEquals(0, rows());
    }

    @Test
    public void tapOpensDocumentsAndVideos() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Uri files = Uri.parse("content://media/external/file");
        ContentValues pdf = new ContentValues();
        // x.abc gets its own recent row with id 20, and the media row's _data points at that same
        // file.
        pdf.put("_data", addFile(20, "x.abc"));
        pdf.put("mime_type", "application/pdf");
        pdf.put("title", "doc");
        long pdfId = ContentUris.parseId(app().getContentResolver().insert(files, pdf));
        // doc.pdf's recent row uses the media row's id, and the intent below is expected to carry
        // that row's URI and its application/pdf type.
        addFile(pdfId, "doc.pdf");
        addFile(7, "clip.mp4");
        Activity activity = launch();
        // Newest first, and clip.mp4 was added last.
        assertEquals(List.of("clip.mp4", "doc.pdf", "x.abc"), cells(activity));

        View thumb = cell(activity, 1).findViewById(R.id.thumb_image);
        // Cell 1 starts with left padding 50. Binding position 0, clip.mp4, into its holder sets
        // it to 0, so the padding follows the bound item and not the view.
        assertEquals(50, thumb.getPaddingLeft());
        FragmentRecent.recent_adapter.onBindViewHolder((Recent_Adapter.MainViewHolder)
                ((RecyclerView) activity.findViewById(R.id.list)).getChildViewHolder(cell(activity, 1)), 0);
        assertEquals(0, thumb.getPaddingLeft());

        cell(activity, 0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("content://media/external/file/7", video.getDataString());
        assertEquals("video/*", video.getType());

        cell(activity, 1).performClick();
        Intent document = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertEquals(ContentUris.withAppendedId(files, pdfId), document.getData());
        assertEquals("application/pdf", document.getType());

        cell(activity, 2).performClick();
        // Tapping x.abc starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Reads _data for a known id, and returns null for id 99, which was never inserted.
        assertEquals(pdf.get("_data"), FragmentRecent.getRealPathFromUri(app(), document.getData()));
        assertNull(FragmentRecent.getRealPathFromUri(app(), ContentUris.withAppendedId(files, 99)));
    }
}
