/*
 * Checks ImageProcessing's colour and shape effects on tiny bitmaps whose expected pixels are
 * worked out by hand, and checks that the source bitmap stays unchanged.
 */
package org.garnodor.cleanexpert.photoeffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessingTest {
    private static final int A = Color.rgb(10, 100, 200);
    /**
     * B has half alpha, so each effect is also checked to keep alpha apart from the colour
     * channels.
     */
    private static final int B = Color.argb(0x80, 200, 150, 150);
    private static final int C = Color.WHITE;
    private static final int D = Color.BLACK;

    /** A 2 x 2 bitmap: A B on top, C D below. */
    private static Bitmap square() {
        // Pixels are in row-major order, index = y * width + x, so A and B form the top row.
        return Bitmap.createBitmap(new int[]{A, B, C, D}, 2, 2, Bitmap.Config.ARGB_8888);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static void assertPixels(Bitmap bitmap, int... expected) {
        assertArrayEquals(expected, pixels(bitmap));
    }

    @Test
    public void colourEffects() {
        Bitmap src = square();
        Bitmap normal = ImageProcessing.applyNormalImage(src);
        assertNotSame(src, normal);
        assertPixels(normal, A, B, C, D);
        // Invert subtracts each channel from 255, so 10,100,200 becomes 245,155,55, and white and
        // black swap.
        assertPixels(ImageProcessing.applyInvert(src),
                Color.rgb(245, 155, 55), Color.argb(0x80, 55, 105, 105), D, C);
        // Greyscale of A is 0.299*10 + 0.587*100 + 0.114*200 = 84.49, which rounds to 84.
        assertPixels(ImageProcessing.applyGreyscale(src),
                Color.rgb(84, 84, 84), Color.argb(0x80, 165, 165, 165), C, D);
        // Brightness +60 clamps at 255: A's blue 200+60 = 260 becomes 255, white stays white and
        // black becomes 60,60,60.
        assertPixels(ImageProcessing.applyBrightness(src, 60),
                Color.rgb(70, 160, 255), Color.argb(0x80, 255, 210, 210), C, Color.rgb(60, 60, 60));
        assertPixels(ImageProcessing.applyContrast(src, 0), A, B, C, D);
        // Contrast 20 gives a factor of 1.2² = 1.44. A's red (10-127.5)*1.44+127.5 = -41.7 clamps
        // to 0, and its blue (200-127.5)*1.44+127.5 = 231.9 rounds to 232.
        assertPixels(ImageProcessing.applyContrast(src, 20),
                Color.rgb(0, 88, 232), Color.argb(0x80, 232, 160, 160), C, D);
        // Gamma of A's red is 255*(10/255)^(1/1.8) ≈ 42.2, giving 42, while a gamma below 1
        // darkens: blue 200 with 0.6 gives about 170.1, so 170.
        assertPixels(ImageProcessing.applyGamma(src, 1.8, 1.8, 0.6),
                Color.rgb(42, 152, 170), Color.argb(0x80, 223, 190, 105), C, D);
        // With depth 64, integer division floors each channel: 10 gives 0, 100 gives 64, 200 gives
        // 192, and white's 255 gives 192.
        assertPixels(ImageProcessing.applyColorDepth(src, 64),
                Color.rgb(0, 64, 192), Color.argb(0x80, 192, 128, 128), Color.rgb(192, 192, 192), D);
        // A's mean (10+100+200)/3 = 103 is below 128, so A turns opaque black. B's mean is 166, so
        // B is kept.
        assertPixels(ImageProcessing.applyBlackFilter(src), D, B, C, D);
        // The mask 0xFFFF00FF clears green, and alpha is forced into the mask, so B keeps its 0x80
        // alpha.
        assertPixels(ImageProcessing.applyShadingFilter(src, 0xFFFF00FF),
                Color.rgb(10, 0, 200), Color.argb(0x80, 200, 0, 150), Color.rgb(255, 0, 255), D);

        int[] saturated = pixels(ImageProcessing.applySaturationFilter(src, 40));
        // B's HSV saturation 50/200 = 0.25 times 1.4 gives 0.35, so with value 200 the lowest
        // channels become 200*(1-0.35) = 130.
        assertEquals(Color.argb(0x80, 200, 130, 130), saturated[1]);
        // A's saturation 190/200 = 0.95 times 1.4 would be 1.33 and is capped at 1, so the
        // smallest channel, red, drops to 0 and the largest, blue, stays 200.
        assertEquals(0, Color.red(saturated[0]));
        assertEquals(200, Color.blue(saturated[0]));
        // After all the effects above, the source still holds its original pixels.
        assertPixels(src, A, B, C, D);
    }

    @Test
    public void shapeEffects() {
        Bitmap src = square();
        // Type 1 swaps the two rows, and type 2 swaps the columns within each row.
        assertPixels(ImageProcessing.applyFlip(src, 1), C, D, A, B);
        assertPixels(ImageProcessing.applyFlip(src, 2), B, A, D, C);

        int[] red = new int[100];
        java.util.Arrays.fill(red, Color.RED);
        // For radius 5 on 10x10, pixel 0's centre is 4.5 from the circle centre on both axes, and
        // 4.5²+4.5² = 40.5 > 25 makes it transparent. Pixel 4 has dx 0.5 and dy 4.5, and 20.5 ≤ 25
        // keeps it red.
        int[] rounded = pixels(ImageProcessing.applyRoundCorner(
                Bitmap.createBitmap(red, 10, 10, Bitmap.Config.ARGB_8888), 5));
        for (int corner : new int[]{0, 9, 90, 99})
            assertEquals(Color.TRANSPARENT, rounded[corner]);
        assertEquals(Color.RED, rounded[4]);
        assertEquals(Color.RED, rounded[55]);

        Bitmap column = Bitmap.createBitmap(new int[]{A, B, C, D}, 1, 4, Bitmap.Config.ARGB_8888);
        // A 1x4 column has half = 2, so 2 rows are added. Row 4 is D with alpha 255*2/2 = 255, and
        // row 5 is C with alpha 255*1/2 = 127.
        Bitmap reflection = ImageProcessing.applyReflection(column);
        assertEquals(6, reflection.getHeight());
        assertPixels(reflection, A, B, C, D, D, Color.argb(127, 255, 255, 255));
    }
}
