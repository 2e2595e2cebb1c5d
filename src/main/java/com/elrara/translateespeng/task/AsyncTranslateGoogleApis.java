/*
 * Runs one GoogleApisTranslate call on a worker thread and delivers its string, which may be null,
 * to the listener on the main thread. It takes the same three execute arguments in the same order
 * as the other translate tasks.
 */
package com.elrara.translateespeng.task;

import android.os.AsyncTask;
import android.util.Log;

import com.elrara.translateespeng.lib.GoogleApisTranslate;
import com.elrara.translateespeng.lib.GoogleApisTranslateListener;

public class AsyncTranslateGoogleApis extends AsyncTask<String, Void, String> {
    private static final String TAG = "AsyncTranslateGoogleApi";
    private GoogleApisTranslateListener listener;

    AsyncTranslateGoogleApis(GoogleApisTranslateListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String fromLang = params[0];
        String toLang = params[1];
        String text = params[2];

        GoogleApisTranslate gt = new GoogleApisTranslate();
        // The text goes first here, unlike the order of the execute arguments.
        return gt.translate(text,fromLang,toLang);
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "Calling Google Translate heroku");
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "Google Translating heroku finish");
        // Skipped by AsyncTask once the task is cancelled, so a superseded request never reaches
        // the listener.
        listener.onGoogleApisTranslateResult(result);
    }

}
