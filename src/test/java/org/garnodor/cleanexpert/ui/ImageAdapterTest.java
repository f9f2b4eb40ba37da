/*
 * Checks that ImageAdapter marks only selected entries. The selected row's view gets alpha 0.5 on
 * view_alpha and a foreground on fm_image. The unselected row gets alpha 0 and no foreground.
 */
package org.garnodor.cleanexpert.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;

import com.sabaiydev.ssfilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {
    @Test
    public void onlySelectedImagesGetTheOverlay() {
        ArrayList<MediaFile> images = new ArrayList<>();
        for (boolean selected : new boolean[]{true, false}) {
            MediaFile image = new MediaFile();
            // Only the selection flag is under test, so the path need not lead to a readable
            // image.
            image.path = "/missing.png";
            image.isSelected = selected;
            images.add(image);
        }
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ImageAdapter adapter = new ImageAdapter(RuntimeEnvironment.getApplication(), images);

        // A null convertView asks for a new view at each position, so the first check's view state
        // cannot carry over into the second.
        View selected = adapter.getView(0, null, parent);
        assertEquals(0.5f, selected.findViewById(R.id.view_alpha).getAlpha(), 0);
        assertNotNull(((FrameLayout) selected.findViewById(R.id.fm_image)).getForeground());

        View unselected = adapter.getView(1, null, parent);
        assertEquals(0f, unselected.findViewById(R.id.view_alpha).getAlpha(), 0);
        assertNull(((FrameLayout) unselected.findViewById(R.id.fm_image)).getForeground());
    }
}
