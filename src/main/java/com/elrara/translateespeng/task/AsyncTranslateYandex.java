/*
 * Runs one YandexTranslate call on a worker thread and passes its returned string to the listener
 * on the main thread. Callers pass source language, target language and text, in that order.
 */
package com.elrara.translateespeng.task;

import android.os.AsyncTask;
import android.util.Log;

import com.elrara.translateespeng.lib.YandexTranslate;
import com.elrara.translateespeng.lib.YandexTranslateListener;

public class AsyncTranslateYandex extends AsyncTask<String, Void, String> {
    private static final String TAG = "AsyncTranslateYandex";
    private YandexTranslateListener listener;

    AsyncTranslateYandex(YandexTranslateListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String fromLang = params[0];
        String toLang = params[1];
        String text = params[2];

        YandexTranslate yt = new YandexTranslate();
        // YandexTranslate takes the text first, so the execute arguments are reordered.
        return yt.translate(text, fromLang, toLang);
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "Calling Yandex Translate");
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "Yandex Translating finish");
        // Not reached for a cancelled task, because AsyncTask then runs onCancelled instead.
        listener.onYandexTranslateResult(result);
    }

}
