package org.garnodor.cleanexpert.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sabaiydev.ssfilemanager.R;

import org.garnodor.cleanexpert.Database.MediaRecentDB;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Adds a row to the recent-media table, as the rest of the app does when a file is used. */
    static void addRecent(long id, String name, String path) {
        new MediaRecentDB(app()).open();
        SQLiteDatabase db = app().openOrCreateDatabase("recent_media.db", 0, null);
        ContentValues values = new ContentValues();
        values.put("fileid", id);
        values.put("filename", name);
        values.put("filepath", path);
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
            return (int) DatabaseUtils.queryNumEntries(db, "recent_media");
        } finally {
            db.close();
        }
    }

    /** Starts the launcher activity as Android does, from the manifest's launch intent. */
    static Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
                .getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<String> cells(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.thumb_textview)).getText().toString());
        return names;
    }

    private static View cell(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(position);
    }

    @Test
    public void startShowsExistingRecentFilesAndDropsMissingOnes() throws Exception {
        addFile(1, "a.txt");
        addRecent(2, "gone.pdf", new File(folder.getRoot(), "gone.pdf").getPath());
        addFile(3, "c.pdf");
        Activity activity = launch();
        assertEquals(List.of("c.pdf", "a.txt"), cells(activity));
        assertEquals(Color.BLACK, ((TextView) cell(activity, 0).findViewById(R.id.thumb_textview)).getCurrentTextColor());
        assertEquals(2, rows());
    }

    @Test
    public void startKeepsFiftyFiles() throws Exception {
        for (int i = 0; i < 55; i++)
            addFile(i, "f" + i + ".txt");
        Activity activity = launch();
        assertEquals(50, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals("f54.txt", cells(activity).get(0));
        assertEquals(50, rows());
    }
}
