/*
 * Keeps the running Application in a static field set in onCreate. getInstance returns null before
 * then, so helpers that use it must run after startup.
 */
package com.example.onlinestudy;

import android.app.Application;

/**
 * The application; static helpers that have no Context of their own take this one.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
