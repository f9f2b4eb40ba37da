/*
 * Hosts FragmentRecent as the whole content view.
 */
package org.garnodor.cleanexpert.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: shows the recent files.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state already carries the fragment that the manager re-creates, so adding it
        // only on first creation keeps a second copy out.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragmentRecent()).commit();
        }
    }
}
