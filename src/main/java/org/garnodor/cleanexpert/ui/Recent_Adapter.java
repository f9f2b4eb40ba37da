/*
 * Displays a list of Document items as grid rows, choosing each thumbnail by the item's file
 * extension, and tracks which rows are selected. Selection is kept as adapter positions in
 * selectedIndices. toggleSelected and clearSelected change it, refresh the affected rows and
 * report the new count to the Listener. Each MainViewHolder forwards clicks and long clicks to
 * that Listener, and the adapter never toggles on a click by itself.
 */
package org.garnodor.cleanexpert.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sabaiydev.ssfilemanager.R;

import java.util.ArrayList;
import java.util.List;

public class Recent_Adapter extends RecyclerView.Adapter<Recent_Adapter.MainViewHolder> {
    /**
     * Static, so one list is shared by every adapter instance; it is separate from the list passed
     * to the constructor.
     */
    public static ArrayList<Document> mFragmentRecent_recent = new ArrayList<>();
    /**
     * Adapter positions of selected rows in the order they were selected; toggleSelected keeps
     * each position at most once.
     */
    private final List<Integer> selectedIndices = new ArrayList<>();
    private final Listener callback;
    /**
     * Holds the caller's list reference, which must be non-null because getItemCount and
     * onBindViewHolder read it directly.
     */
    private ArrayList<Document> recent = null;

    public Recent_Adapter(Listener callback, ArrayList<Document> documents) {
        this.callback = callback;
        recent = documents;
    }

    /**
     * Returns the internal list itself, so edits made through it skip the row refresh and callback
     * that toggleSelected performs.
     */
    public List<Integer> getSelectedIndices() {
        return selectedIndices;
    }

    public void toggleSelected(int index) {
        // The Integer cast selects remove(Object), deleting the value; remove(int) would delete
        // whatever sits at that list index.
        if (selectedIndices.contains(index))
            selectedIndices.remove((Integer) index);
        else
            selectedIndices.add(index);
        notifyItemChanged(index);
        if (callback != null)
            callback.onSelectionChanged(selectedIndices.size());
    }

    public void clearSelected() {
        // Returning here avoids a full rebind and a redundant zero-count callback.
        if (selectedIndices.isEmpty())
            return;
        selectedIndices.clear();
        notifyDataSetChanged();
        if (callback != null)
            callback.onSelectionChanged(0);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MainViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_video, parent, false), callback);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Item's content URI in the external Files collection, built from its data id; only the
        // video and default branches load it.
        String contentUri = MediaStore.Files.getContentUri("external") + "/" + recent.get(position).getDataId();
        String type = recent.get(position).getType();
        Context context =holder.itemView.getContext();
        // Rows are recycled, so the play icon is hidden and the padding cleared first; only the
        // video case shows the icon again, and only document cases pad the thumbnail.
        holder.videoIcon.setVisibility(View.GONE);
        holder.imageView.setPadding(0, 0, 0, 0);

        // Matching uses the lowercased type, so ".MP4" and ".mp4" share a branch; the type must be
        // non-null and include its dot.
        switch (type.toLowerCase()) {
            case ".mp3":
            case ".wav":
                // Audio rows show album art from the audio media URI through Universal Image
                // Loader, falling back to the holder's audio icon.
                holder.imageLoader.displayImage(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + "/" + recent.get(position).getDataId()+"/albumart", holder.imageView, holder.options);
                break;
            case ".txt":
                // Document rows show a bundled icon inset 50 pixels per side; a failed load still
                // leaves the name and selection state set.
                holder.imageView.setPadding(50, 50, 50, 50);
                try {

                    Glide.with(context).load(R.drawable.im_txt).into(holder.imageView);

                } catch (Exception exception) {
                    // ignored, the thumbnail is optional
                }
                break;
            case ".pdf":
                holder.imageView.setPadding(50, 50, 50, 50);
                try {
                    Glide.with(context).load(R.drawable.im_pdf).into(holder.imageView);
                } catch (Exception exception) {
                    // ignored, the thumbnail is optional
                }
                break;
            case ".doc":
            case ".docx":
                holder.imageView.setPadding(50, 50, 50, 50);
                try {
                    Glide.with(context).load(R.drawable.im_doc).into(holder.imageView);
                } catch (Exception exception) {
                    // ignored, the thumbnail is optional
                }
                break;
            case ".xls":
            case ".ppt":
            case ".pptx":
                holder.imageView.setPadding(50, 50, 50, 50);
                try {
                    Glide.with(context).load(R.drawable.im_txt).into(holder.imageView);
                } catch (Exception exception) {
                    // ignored, the thumbnail is optional
                }
                break;
            case ".html":
                holder.imageView.setPadding(50, 50, 50, 50);
                try {
                    Glide.with(context).load(R.drawable.im_txt).into(holder.imageView);
                } catch (Exception exception) {
                    // ignored, the thumbnail is optional
                }
                break;
            case ".mp4":
            case ".mkv":
            case ".avi":
            case ".flv":
            case ".wmv":
            case ".3gp":
            case ".mov":
            case ".divx":
                // Video rows let Glide load a thumbnail from the content URI and are the only rows
                // that show the video icon.
                Glide.with(context).load(contentUri).into(holder.imageView);

                holder.videoIcon.setVisibility(View.VISIBLE);
                break;
            default:
                mFragmentRecent_recent.get(position).getDataId();
                // Any other extension also loads the content URI through Glide, without padding or
                // the video icon.
                Glide.with(context).load(contentUri).into(holder.imageView);
                break;
        }


        holder.thumb_textview.setText(recent.get(position).getDataName());

        // Both branches set the overlay alpha and foreground, since a recycled holder may still
        // show a previous row's selection.
        if (selectedIndices.contains(position)) {
            holder.viewAlpha.setAlpha(0.5f);
            holder.frameLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_check_box_black_24dp));
        } else {
            holder.viewAlpha.setAlpha(0.0f);
            holder.frameLayout.setForeground(null);
        }
    }



    @Override
    public int getItemCount() {
        return recent.size();
    }

    /**
     * Row clicks and long clicks report adapter positions; onSelectionChanged reports how many
     * rows are selected after each change.
     */
    public interface Listener {
        void onClick(int index);

        void onLongClick(int index);

        void onSelectionChanged(int count);
    }

    static class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final Listener callback;
        private ImageView imageView;
        private TextView thumb_textview;
        private ImageView videoIcon;
        private View viewAlpha;
        FrameLayout frameLayout;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;

        MainViewHolder(View view, Listener callback) {
            super(view);
            this.callback = callback;
            imageView = view.findViewById(R.id.thumb_image);
            frameLayout = view.findViewById(R.id.frameLayout);
            viewAlpha = view.findViewById(R.id.view_alpha);
            thumb_textview = view.findViewById(R.id.thumb_textview);
            thumb_textview.setTextColor(ContextCompat.getColor(view.getContext(), R.color.black));
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            videoIcon = view.findViewById(R.id.iv_icon);

            // Audio loads show the audio icon while loading, for an empty URI and on failure,
            // cache in memory and on disk, and decode as RGB_565.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.audioicon)
                    .showImageForEmptyUri(R.drawable.audioicon)
                    .showImageOnFail(R.drawable.audioicon)

                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();


            // Runs in each holder constructor, before any bind calls displayImage; Universal Image
            // Loader ignores later init calls, so the first configuration stays.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(view.getContext()));

            videoIcon.setVisibility(View.GONE);


        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives it unchecked.
            if (callback != null)
                callback.onClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (callback != null)
                callback.onLongClick(getAdapterPosition());
            return true;
        }
    }
}
