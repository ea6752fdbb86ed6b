/*
 * Keeps a static reference to the running Application so that code without a Context can still
 * reach it.
 */
package com.jalmetro.necessaryapp;

import android.app.Application;

public class NecessaryApplication extends Application{
    private static NecessaryApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static NecessaryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
