package org.garnodor.cleanexpert.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sabaiydev.ssfilemanager.R;

import org.garnodor.cleanexpert.stubs.MediaStoreStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The README's start, not a test: puts each file of -Dfiles (comma-separated) in the media-store
 * stand-in and the recent list, as the app does when a file is used, launches the launcher
 * activity under Robolectric as Android does and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        for (String path : System.getProperty("files", "").split(",")) {
            if (path.isEmpty())
                continue;
            File file = new File(path).getAbsoluteFile();
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("title", file.getName());
            Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(Uri.parse("content://media/external/file"), values);
            RecentTest.addRecent(ContentUris.parseId(uri), file.getName(), file.getPath());
        }
        Activity activity = RecentTest.launch();
        System.out.println("Recent files grid: " + RecentTest.cells(activity));
        TextView empty = activity.findViewById(R.id.tv_empty_data);
        if (empty.getVisibility() == View.VISIBLE)
            System.out.println(empty.getText());
    }
}
