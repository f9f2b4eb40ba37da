/*
 * Starts ImageDisplayActivity with a pathImage extra holding base64 PNG data and checks that the
 * ImageView shows a bitmap of the decoded size. It also checks that text which cannot be decoded
 * leaves no bitmap shown.
 */
package org.garnodor.cleanexpert.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sabaiydev.ssfilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDisplayActivityTest {
    /** A red PNG, 3 pixels wide and 2 high. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR42mP4z8AAQQxwFgBB0gX7b/EWxwAAAABJRU5ErkJggg==";

    private static Bitmap show(String pathImage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDisplayActivity.class)
                .putExtra("pathImage", pathImage);
        // setup() takes the activity through create, start and resume. The pattern match yields
        // null when the drawable is absent or not a BitmapDrawable, and both count as showing
        // nothing.
        return Robolectric.buildActivity(ImageDisplayActivity.class, intent).setup().get()
                .<ImageView>findViewById(R.id.image_view).getDrawable() instanceof BitmapDrawable drawable
                ? drawable.getBitmap() : null;
    }

    @Test
    public void showsTheDecodedImageOrNothing() {
        Bitmap bitmap = show(PNG);
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        assertNull(show("not base64 %%"));
    }
}
