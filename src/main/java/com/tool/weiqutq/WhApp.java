package com.tool.weiqutq;

import android.app.Application;
import android.content.SharedPreferences;

public class WhApp extends Application {
    private static WhApp whApp;

    public static WhApp getWhAppContext() {
        return whApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        whApp = this;
    }

    /**
     * The app's one preferences file: the saved cities ("mylist"), their cached temperatures and
     * the splash flag.
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("weiqutq", MODE_PRIVATE);
    }
}
