/*
 * Runs one image effect on a bitmap off the main thread and hands the result back through a
 * callback. The first argument passed to execute selects the effect by numeric id. doInBackground
 * maps each supported id to an ImageProcessing call with fixed parameters. onPostExecute then runs
 * on the main thread and gives the listener from the constructor the bitmap, or null for an id
 * with no case.
 */
package org.garnodor.cleanexpert.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.garnodor.cleanexpert.photoeffect.ImageProcessing;

public class ProcessingAsyncTask extends AsyncTask<Integer, Void, Bitmap> {

    ProcessingListener _listener;
    Context _context;
    Bitmap _bitmap;

    public ProcessingAsyncTask(Context context, Bitmap bitmap,
                               ProcessingListener listener){
        _context=context;
        _bitmap=bitmap;
        _listener=listener;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Integer... integers) {
        // Only the first argument is read; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        switch (integers[0]){

            case 0:
                return ImageProcessing.applyNormalImage(_bitmap);


            case 8:
                return ImageProcessing. applyContrast(_bitmap, 20);


            case 10:
                return ImageProcessing.applyBrightness(_bitmap, 60);

            case 4:
                return ImageProcessing. applyGamma(_bitmap,
                        1.8, 1.8, 0.6);


            case 7:
                return ImageProcessing.applyColorDepth(_bitmap,32*2);

            case 2:
                return ImageProcessing.applyInvert(_bitmap);

            case 3:
                return ImageProcessing. applyGreyscale(_bitmap);

            case 20:
                return ImageProcessing.applyFlip(_bitmap,2);


            case 24:
                return ImageProcessing. applyBlackFilter(_bitmap);


            case 27:
                return ImageProcessing.applySaturationFilter(_bitmap,40);


            case 26:
                return ImageProcessing.applyShadingFilter(_bitmap,0xFFFF00FF);


            case 18:
                return ImageProcessing. applyRoundCorner(_bitmap,100);


            case 29:
                return ImageProcessing. applyReflection(_bitmap);


        }

        // unsupported effect ids produce no bitmap
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        // The listener must be non-null and must accept a null bitmap for unsupported ids.
        _listener.onFinish(bitmap);
    }

    /**
     * Implemented by the caller to receive the processed bitmap on the main thread.
     */
    public interface ProcessingListener{
        void onFinish(Bitmap resultBitmap);
    }
}
