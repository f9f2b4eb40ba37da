/*
 * Runs ProcessingAsyncTask on a one-pixel bitmap and checks what its listener receives: effect 3
 * gives the greyscale pixel, and effect 5 gives null.
 */
package org.garnodor.cleanexpert.ui;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessingAsyncTaskTest {
    private final Bitmap[] result = new Bitmap[1];

    private void run(int effect) throws Exception {
        // The result is preset to a non-null bitmap, so the null from effect 5 shows the listener
        // really ran.
        result[0] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap src = Bitmap.createBitmap(new int[]{Color.rgb(10, 100, 200)}, 1, 1, Bitmap.Config.ARGB_8888);
        new ProcessingAsyncTask(RuntimeEnvironment.getApplication(), src, bitmap -> result[0] = bitmap)
                .execute(effect).get(10, SECONDS);
        // get only waits for the background work, while the result reaches the listener through
        // the main looper, so the looper is idled before reading.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenerGetsTheEffectOrNull() throws Exception {
        run(3);
        // This is the same greyscale as in ImageProcessingTest: 84.49 rounds to 84.
        assertEquals(Color.rgb(84, 84, 84), result[0].getPixel(0, 0));
        run(5);
        assertNull(result[0]);
    }
}
