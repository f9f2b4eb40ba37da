/*
 * Shows an image decoded from the "pathImage" intent extra, which is read as Base64-encoded image
 * bytes. A short toast also shows the string that was received.
 */
package org.garnodor.cleanexpert.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.sabaiydev.ssfilemanager.R;

public class ImageDisplayActivity extends AppCompatActivity {

    ImageView image_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);

        image_view =findViewById(R.id.image_view);

       String encodedImage =  getIntent().getStringExtra("pathImage");
        Toast.makeText(this, "path"+encodedImage, Toast.LENGTH_SHORT).show();

        image_view.setImageBitmap(StringToBitMap(encodedImage));
    }
    /**
     * Returns null on any decoding exception. BitmapFactory also returns null for bytes that are
     * not an image, and setImageBitmap(null) leaves the view empty.
     */
    public Bitmap StringToBitMap(String encodedString){
        try {
            byte [] encodeByte=Base64.decode(encodedString,Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }
}
