/*
 * Runs one GoogleTranslate call on a worker thread and hands its returned string to the listener
 * on the main thread. Callers in this package pass exactly three strings: source language, target
 * language, text.
 */
package com.elrara.translateespeng.task;

import android.os.AsyncTask;
import android.util.Log;

import com.elrara.translateespeng.lib.GoogleTranslate;
import com.elrara.translateespeng.lib.GoogleTranslateListener;

public class AsyncTranslateGoogle extends AsyncTask<String, Void, String> {
    private static final String TAG = "AsyncTranslateGoogle";
    private GoogleTranslateListener listener;

    AsyncTranslateGoogle(GoogleTranslateListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String fromLang = params[0];
        String toLang = params[1];
        String text = params[2];

        GoogleTranslate gt = new GoogleTranslate();
        // GoogleTranslate takes the text first, so the execute arguments are reordered here.
        return gt.translate(text, fromLang, toLang);
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "Calling Google Translate");
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "Google Translating finish");
        // AsyncTask calls this only for a task that was not cancelled. After cancel() the listener
        // hears nothing from this task.
        listener.onGoogleTranslateResult(result);
    }

}
