package org.garnodor.cleanexpert.photoeffect;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Photo effects. Each one works pixel by pixel on a new ARGB_8888 bitmap and leaves the source
 * untouched. Alpha is kept unless the effect is about alpha.
 */
public class ImageProcessing {

    private interface PixelFilter {
        int apply(int pixel);
    }

    private interface ChannelFilter {
        int apply(int channel, int index);
    }

    private static int[] getPixels(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap createBitmap(int[] pixels, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static Bitmap applyPixels(Bitmap src, PixelFilter filter) {
        int[] pixels = getPixels(src);
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = filter.apply(pixels[i]);
        return createBitmap(pixels, src.getWidth(), src.getHeight());
    }

    /**
     * Applies the filter to red, green and blue (index 0, 1, 2), clamps each to 0..255.
     */
    private static Bitmap applyChannels(Bitmap src, ChannelFilter filter) {
        return applyPixels(src, pixel -> Color.argb(Color.alpha(pixel),
                clamp(filter.apply(Color.red(pixel), 0)),
                clamp(filter.apply(Color.green(pixel), 1)),
                clamp(filter.apply(Color.blue(pixel), 2))));
    }

    private static int clamp(long value) {
        return (int) Math.max(0, Math.min(255, value));
    }

    public static Bitmap applyNormalImage(Bitmap src) {
        return applyPixels(src, pixel -> pixel);
    }

    public static Bitmap applyInvert(Bitmap src) {
        return applyChannels(src, (c, i) -> 255 - c);
    }

    public static Bitmap applyGreyscale(Bitmap src) {
        return applyPixels(src, pixel -> {
            int grey = (int) Math.round(0.299 * Color.red(pixel) + 0.587 * Color.green(pixel)
                    + 0.114 * Color.blue(pixel));
            return Color.argb(Color.alpha(pixel), grey, grey, grey);
        });
    }

    public static Bitmap applyBrightness(Bitmap src, int value) {
        return applyChannels(src, (c, i) -> c + value);
    }

    /**
     * Pushes each channel away from mid-grey; value 0 leaves the image as it is.
     */
    public static Bitmap applyContrast(Bitmap src, double value) {
        double factor = Math.pow((100 + value) / 100, 2);
        return applyChannels(src, (c, i) -> (int) Math.round((c - 127.5) * factor + 127.5));
    }

    public static Bitmap applyGamma(Bitmap src, double red, double green, double blue) {
        double[] gamma = {red, green, blue};
        return applyChannels(src, (c, i) -> (int) Math.round(255 * Math.pow(c / 255.0, 1 / gamma[i])));
    }

    /**
     * Rounds each channel down to a multiple of bitOffset, so fewer levels remain.
     */
    public static Bitmap applyColorDepth(Bitmap src, int bitOffset) {
        return applyChannels(src, (c, i) -> c / bitOffset * bitOffset);
    }

    /**
     * Type 1 turns the image upside down, type 2 mirrors it left to right; other types copy it.
     */
    public static Bitmap applyFlip(Bitmap src, int type) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = getPixels(src);
        int[] flipped = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int from = type == 1 ? (height - 1 - y) * width + x
                        : type == 2 ? y * width + width - 1 - x : y * width + x;
                flipped[y * width + x] = pixels[from];
            }
        }
        return createBitmap(flipped, width, height);
    }

    /**
     * Pixels darker than the middle (mean of red, green and blue) become black.
     */
    public static Bitmap applyBlackFilter(Bitmap src) {
        return applyPixels(src, pixel ->
                (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3 < 128
                        ? pixel & 0xFF000000 : pixel);
    }

    /**
     * Raises the saturation by level percent, capped at full saturation.
     */
    public static Bitmap applySaturationFilter(Bitmap src, int level) {
        float[] hsv = new float[3];
        return applyPixels(src, pixel -> {
            Color.colorToHSV(pixel, hsv);
            hsv[1] = Math.min(1f, hsv[1] * (100 + level) / 100f);
            return Color.HSVToColor(Color.alpha(pixel), hsv);
        });
    }

    /**
     * Masks each pixel's colour with the shading colour: 0xFFFF00FF keeps red and blue.
     */
    public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        return applyPixels(src, pixel -> pixel & (shadingColor | 0xFF000000));
    }

    /**
     * Makes the pixels outside a quarter circle of radius round at each corner transparent.
     */
    public static Bitmap applyRoundCorner(Bitmap src, float round) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = getPixels(src);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = Math.max(0, Math.max(round - (x + 0.5), x + 0.5 - (width - round)));
                double dy = Math.max(0, Math.max(round - (y + 0.5), y + 0.5 - (height - round)));
                if (dx * dx + dy * dy > round * round)
                    pixels[y * width + x] = Color.TRANSPARENT;
            }
        }
        return createBitmap(pixels, width, height);
    }

    /**
     * The image on top and, below it, its lower half mirrored upside down, fading out downward.
     */
    public static Bitmap applyReflection(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int half = height / 2;
        int[] pixels = getPixels(src);
        int[] reflected = new int[width * (height + half)];
        System.arraycopy(pixels, 0, reflected, 0, pixels.length);
        for (int k = 0; k < half; k++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[(height - 1 - k) * width + x];
                int alpha = Color.alpha(pixel) * (half - k) / half;
                reflected[(height + k) * width + x] = (alpha << 24) | (pixel & 0xFFFFFF);
            }
        }
        return createBitmap(reflected, width, height + half);
    }
}
