package com.solrenor;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the data layer, which is called without one.
 */
public class App extends Application {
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
