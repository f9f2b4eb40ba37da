/*
 * Lists up to 50 recently opened files in a three-column grid, lets the user select entries and
 * remove them from the recent list, and opens documents and videos through the media store.
 * onCreateView stores the context in a static field and then calls mGetRecent, which refills the
 * list shared with Recent_Adapter from MediaRecentDB and prunes rows it does not keep. A long
 * click starts selection, and while anything is selected, taps toggle selection instead of
 * opening. The delete menu item runs RecentDeleteAsyncTask, which deletes the selected rows in the
 * background, then reloads the list and binds a new adapter.
 */
package org.garnodor.cleanexpert.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sabaiydev.ssfilemanager.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.garnodor.cleanexpert.Database.MediaRecentDB;

public class FragmentRecent extends Fragment implements Recent_Adapter.Listener {
    /**
     * Static so the static mGetRecent path and the background task reach the same adapter. It is
     * replaced by a new instance after each delete, so an older reference goes stale.
     */
    public static Recent_Adapter recent_adapter;
    RecyclerView listView;
    TextView tv_Empty_Data;

    /**
     * Set in onCreateView and read by the static mGetRecent, so mGetRecent must not run before the
     * first onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    static Context Recent_context;

    /**
     * Base URI of the external files collection. An item's URI is this plus "/" and its media id,
     * as built in onClick.
     */
    Uri uri = MediaStore.Files.getContentUri("external");
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_recent, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_delete)
            return super.onOptionsItemSelected(item);
        // The TextView is the dialog's whole content and receives the percentage text from
        // onProgressUpdate. The task dismisses the dialog when it finishes.
        TextView progress = new TextView(getContext());
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(progress);
        dialog.show();
        new RecentDeleteAsyncTask(getContext(), progress, dialog).execute();
        return true;
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.fragment_menu_container, container,false);

        listView =  view.findViewById(R.id.list);
        listView.setLayoutManager(new GridLayoutManager(getContext(),3));

        tv_Empty_Data =  view.findViewById(R.id.tv_empty_data);
        // Must be assigned before mGetRecent below, which opens the database with it.
        Recent_context = getContext();
        mGetRecent();
        // The adapter is given the list that mGetRecent has just filled.
        recent_adapter = new Recent_Adapter(this, Recent_Adapter.mFragmentRecent_recent);
        listView.setAdapter(recent_adapter);

        tv_Empty_Data.setVisibility(View.GONE);

        return view;
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * The counter i counts only rows whose file still exists, so missing files don't use up the 50
     * slots. Rows whose file is gone are deleted, and once 50 are kept every later row is deleted
     * too. Example: 60 rows with 3 missing files among the first 53 gives 50 entries, and 3 + 7 =
     * 10 rows deleted.
     */
    public static void mGetRecent() {
        // Cleared first so reloading after a delete does not duplicate entries.
        Recent_Adapter.mFragmentRecent_recent.clear();
        MediaRecentDB recentDB = new MediaRecentDB(Recent_context);
        recentDB.open();
        Cursor recent_media = recentDB.getRecentMedia();
        try {
            // If the cursor is empty the body still runs once, and any failure reading that row is
            // swallowed by the inner catch before moveToNext ends the loop.
            recent_media.moveToFirst();
            int i = 0;
            do {
                if (i < 50) {
                    try {
                        if (new File(recent_media.getString(recent_media.getColumnIndex("filepath"))).exists()) {
                            // A fileid that is not a number throws here, so that row is skipped
                            // without being deleted.
                            Document document = new Document(Long.valueOf(recent_media.getString(recent_media.getColumnIndex("fileid"))), recent_media.getString(recent_media.getColumnIndex("filename")), recent_media.getString(recent_media.getColumnIndex("filetype")));
                            Recent_Adapter.mFragmentRecent_recent.add(document);
                            i++;
                        } else {
                            recentDB.deleteRecentMedia(recent_media.getString(recent_media.getColumnIndex("fileid")));
                        }
                    } catch (Exception ignored) {
                    }

                } else {
                    // A failure in this branch reaches the outer catch and stops the whole scan.
                    recentDB.deleteRecentMedia(recent_media.getString(recent_media.getColumnIndex("fileid")));
                }
            } while (recent_media.moveToNext());
        } catch (Exception ignored) {
        } finally {
            // Closing in finally releases the cursor and database even when the scan stops on an
            // exception.
            recent_media.close();
            recentDB.close();
        }
    }

    /**
     * Returns the "_data" column of the first row, or null when the query returns no cursor or no
     * rows. The cursor is closed in every case.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{"_data"}, null, null, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class RecentDeleteAsyncTask extends AsyncTask<String, Integer, String> {
        Dialog dialog = null;
        Context context;
        TextView progressText = null;

        RecentDeleteAsyncTask(Context context, TextView progressText, Dialog dialog) {
            this.context = context;
            this.progressText = progressText;
            this.dialog = dialog;
        }



        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only the last value passed is shown, as a percentage; for example, 40 shows "40%".
            String progress = values[values.length - 1].toString();
            if (progressText != null) {

                progressText.setText(progress + "%");
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            // Sorted highest index first. The list itself is not changed here; it is rebuilt in
            // onPostExecute.
            List<Integer> selectedRows = recent_adapter.getSelectedIndices();
            Collections.sort(selectedRows, Collections.reverseOrder());

            for (int i = 0; i < selectedRows.size(); i++) {


                // A separate MediaRecentDB is opened and closed for each selected entry, keyed by
                // that entry's data id.
                MediaRecentDB recentDB = new MediaRecentDB(getContext());
                recentDB.open();
                recentDB.deleteRecentMedia(String.valueOf(Recent_Adapter.mFragmentRecent_recent.get(selectedRows.get(i)).getDataId()));
                recentDB.close();


                String path = getRealPathFromUri(getContext(), Uri.parse(MediaStore.Files.getContentUri("external").toString() + "/" + Recent_Adapter.mFragmentRecent_recent.get(selectedRows.get(i)).getDataId()));

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Any exception from dismissing is ignored, so the list is still reloaded below.
                dialog.dismiss();

            } catch (Exception ignored) {
            }
            recent_adapter.clearSelected();
            // Reloads and prunes the list from the database after the selection has been cleared.
            mGetRecent();
            if (Recent_Adapter.mFragmentRecent_recent.size() != 0) {
                if (listView.getVisibility() == View.GONE) {
                    listView.setVisibility(View.VISIBLE);
                    tv_Empty_Data.setVisibility(View.GONE);
                }
                // Binds a fresh adapter over the reloaded list instead of notifying the old one.
                recent_adapter = new Recent_Adapter(FragmentRecent.this, Recent_Adapter.mFragmentRecent_recent);

                listView.setAdapter(recent_adapter);
            } else {
                // With no entries left, the grid is hidden and the empty message is shown in its
                // place.
                listView.setVisibility(View.GONE);
                tv_Empty_Data.setText("Empty Recents");
                tv_Empty_Data.setVisibility(View.VISIBLE);
            }


        }
    }

    @Override
    public void onClick(int position) {

        if (recent_adapter.getSelectedIndices().size() > 0) {
            recent_adapter.toggleSelected(position);
            return;
        }
        // Matches the lower-cased type including its leading dot, so ".PDF" is handled as ".pdf".
        // Types not listed do nothing.
        switch (Recent_Adapter.mFragmentRecent_recent.get(position).getType().toLowerCase()) {

            case ".pdf":
            case ".docx":
            case ".txt":
            case ".doc":
            case ".xls":
            case ".xlsx":
            case ".ppt":
            case ".pptx":
            case ".html":
            case ".xml":
            case ".css":
            case ".psd":
            case ".svg":


                String mimeType = null, path = null;
                Uri documentUri = Uri.parse(uri + "/" + Recent_Adapter.mFragmentRecent_recent.get(position).getDataId());

                // Rows with a mime_type of 0 are excluded. The loop keeps the values of the last
                // row read, and a failed read leaves the earlier values in place.
                Cursor cursor = getActivity().getContentResolver().query(documentUri, null, "mime_type!=0", null, MediaStore.Files.FileColumns.TITLE + " ASC");
                cursor.moveToFirst();
                do {

                    try {
                        mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));

                        try {
                            path = cursor.getString(cursor.getColumnIndex("_data"));
                        } catch (Exception ignored) {}

                    } catch (Exception ignored) {}

                } while (cursor.moveToNext());
                cursor.close();

                // The viewer starts only when both a path and a MIME type were found; otherwise
                // the tap does nothing.
                if (path != null && mimeType != null) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(documentUri, mimeType);
                    startActivity(intent);
                    return;
                }

                return;
            case ".mp4":
            case ".mkv":
            case ".avi":
            case ".flv":
            case ".wmv":
            case ".mov":
            case ".divx":
            case ".3gp":
                String videoUri = uri + "/" + Recent_Adapter.mFragmentRecent_recent.get(position).getDataId();
                Intent videoIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(videoUri));
                // Replaces the data set by the constructor and adds the generic video type, so any
                // video player can match.
                videoIntent.setDataAndType(Uri.parse(videoUri), "video/*");
                startActivity(videoIntent);
                return;
            case ".zip":
            case ".rar":
                Uri archiveUri = Uri.parse(uri + "/" + Recent_Adapter.mFragmentRecent_recent.get(position).getDataId());

                Cursor archiveCursor = getActivity().getContentResolver().query(archiveUri, null, null, null, MediaStore.Files.FileColumns.TITLE + " ASC");
                archiveCursor.moveToFirst();
                String archivePath = null;
                do {
                    try {
                        archivePath = archiveCursor.getString(archiveCursor.getColumnIndex("_data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (archiveCursor.moveToNext());
                archiveCursor.close();
                if (archivePath != null) {
                    try {
                        archivePath.endsWith(".zip");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return;
        }
    }

    @Override
    public void onLongClick(int position) {
        // Toggling here is what puts onClick into selection mode while anything is selected.
        recent_adapter.toggleSelected(position);
    }

    @Override
    public void onSelectionChanged(int count) {


    }
}
