/*
 * Deletes one path, folders included, through FileManager.deleteFile on the AsyncTask worker
 * thread, then logs the outcome under "xoxo" and returns it as the task's result.
 */
package com.alritra.plugin.framework;

import android.os.AsyncTask;
import android.util.Log;

import com.alritra.plugin.util.FileManager;

/**
 * Deletes the downloaded package folder (the path given to execute) in the background.
 */
public class FishClearCache extends AsyncTask<String, Void, Boolean> {
    @Override
    protected Boolean doInBackground(String... strings) {
        // Only the first argument is used, so execute needs at least one path.
        boolean deleted = FileManager.getInstance().deleteFile(strings[0]);
        Log.d("xoxo", "clear cache " + strings[0] + " deleted=" + deleted);
        return deleted;
    }
}
