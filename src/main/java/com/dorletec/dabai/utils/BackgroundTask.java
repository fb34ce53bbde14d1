/*
 * Each execute starts a new thread for doInBackground, then posts onPostExecute to the activity's
 * UI thread; if doInBackground throws, onPostExecute never runs.
 */
package com.dorletec.dabai.utils;

import android.app.Activity;

/**
 * Runs doInBackground off the main thread, then onPostExecute on it.
 */
public abstract class BackgroundTask {

    private final Activity activity;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public void execute() {
        new Thread(() -> {
            doInBackground();
            activity.runOnUiThread(this::onPostExecute);
        }).start();
    }
}
