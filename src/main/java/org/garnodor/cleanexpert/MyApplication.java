/*
 * Keeps the application context in a static field set in onCreate, so code without a Context can
 * reach it through getContext; it is null until onCreate has run.
 */
package org.garnodor.cleanexpert;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
