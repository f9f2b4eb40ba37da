/*
 * Shows a list of MediaFile images, each loaded by Glide from its file path and centre-cropped.
 * Selected items get a half-transparent overlay and a check box foreground. updateAdapter swaps in
 * a new list and asks the attached view to redraw, and getView reads each item's isSelected and
 * path on every call.
 */
package org.garnodor.cleanexpert.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sabaiydev.ssfilemanager.R;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    Context context;

    ViewHolder viewHolder;
    ArrayList<MediaFile> images;


    public ImageAdapter(Context context, ArrayList<MediaFile> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Keeps the given list reference without copying it, so later changes to childImages show on
     * the next redraw.
     */
    public void updateAdapter(ArrayList<MediaFile> childImages) {
        images = childImages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MediaFile.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        viewHolder = new ViewHolder();

        MediaFile mediaFile = images.get(position);

        // Inflates a new row on every call, and the viewHolder field is overwritten each time.
        convertView = LayoutInflater.from(context).inflate(R.layout.activity_image_adapter, parent, false);

        viewHolder.image_view = convertView.findViewById(R.id.image_view);
        viewHolder.frameLayout_image = convertView.findViewById(R.id.fm_image);

        viewHolder.view_image = convertView.findViewById(R.id.view_alpha);

        // Selection shows as the overlay's alpha (0 or 0.5) together with the check box
        // foreground.
        if (!mediaFile.isSelected) {
            viewHolder.view_image.setAlpha(0);
            viewHolder.frameLayout_image.setForeground(null);

        } else {

            viewHolder.view_image.setAlpha(0.5f);
            viewHolder.frameLayout_image.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_check_box_black_24dp));
        }

        // The same placeholder drawable shows while loading and when the file cannot be loaded.
        Glide.with(context).load(new File(mediaFile.path))
                .placeholder(R.drawable.image_place)
                .error(R.drawable.image_place)
                .centerCrop()
               .into(viewHolder.image_view);
        return convertView;
    }

    class ViewHolder {
        ImageView image_view;
        FrameLayout frameLayout_image;
        View view_image;
    }
}
