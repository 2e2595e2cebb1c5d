/*
 * Coordinates one translation request across Google, a Google APIs fallback and Yandex, and
 * reports a single result to a TranslateListener. translate() resets all state, starts Google at
 * once, and starts a one-second timer whose ticks are posted to the main thread. Each tick either
 * starts Yandex at the sixth tick or re-evaluates the collected results. The first non-blank
 * result wins. Blanks from both Google and Yandex are reported with the error flag. Every delivery
 * calls cleanResults, which cancels the timer and all tasks so nothing from that request arrives
 * later.
 */
package com.elrara.translateespeng.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.elrara.translateespeng.lib.GoogleApisTranslateListener;
import com.elrara.translateespeng.lib.GoogleTranslateListener;
import com.elrara.translateespeng.lib.TranslateListener;
import com.elrara.translateespeng.lib.YandexTranslateListener;

import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.helper.StringUtil;

public class TranslateController implements GoogleTranslateListener, GoogleApisTranslateListener, YandexTranslateListener {

    private String textToTranslate, fromLang, toLang;
    /**
     * googleTranslated becomes true only when the direct Google call returns non-null or the APIs
     * fallback finishes. googleResult may still be blank then.
     */
    private boolean googleTranslated, yandexTranslated;
    private String googleResult, yandexResult;
    private AsyncTranslateGoogle asyncTranslateGoogle;
    private AsyncTranslateGoogleApis asyncTranslateGoogleApis;
    private AsyncTranslateYandex asyncTranslateYandex;
    private TranslateListener listener;
    private Context context;
    private Timer timer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The first tick fires with no delay. Ticks at 0, 1, 2, 3, 4 and 5 seconds raise this to 6
     * roughly five seconds after translate().
     */
    private int currentSecond;
    private final static Long ONE_SECOND = 1000L;
    private final static Long ZERO_SECOND = 0l;

    public TranslateController(Context context, TranslateListener listener) {
        this.context = context;
        this.listener = listener;
        cleanResults();
    }

    public void translate(String textToTranslate, String fromLang, String toLang) {
        this.textToTranslate = textToTranslate;
        this.fromLang = fromLang;
        this.toLang = toLang;
        // Cancels any earlier request's tasks and timer before starting, so only this request can
        // report.
        cleanResults();
        startTranslate();
    }

    private void startTranslate() {
        startGoogleTranslate();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick runs on the main thread, as the tasks' results do.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentSecond++;
                        if(shouldCallYandexTranslate()) {
                            startYandexTranslate();
                        } else {
                            evaluateResult();
                        }
                    }
                });
            }
        }, ZERO_SECOND, ONE_SECOND);
    }

    private void startGoogleTranslate() {
        asyncTranslateGoogle = new AsyncTranslateGoogle(this);
        asyncTranslateGoogle.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fromLang, toLang, textToTranslate);
    }

    private void startGoogleApisTranslate() {
        asyncTranslateGoogleApis = new AsyncTranslateGoogleApis(this);
        asyncTranslateGoogleApis.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fromLang, toLang, textToTranslate);
    }

    private void startYandexTranslate() {
        asyncTranslateYandex = new AsyncTranslateYandex(this);
        asyncTranslateYandex.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fromLang, toLang, textToTranslate);
    }

    private void evaluateResult() {

        // Google translate result ready
        if(googleTranslated && !StringUtil.isBlank(googleResult)) {
            listener.textResult(googleResult, false);
            // Clearing here resets the flags, so the later checks in this call find nothing and no
            // second result is sent.
            cleanResults();
        }

        // Yandex translate result ready
        if(yandexTranslated && !StringUtil.isBlank(yandexResult)) {
            listener.textResult(yandexResult, false);
            cleanResults();
        }

        // Google fail and yandex did not called
        if(googleTranslated && StringUtil.isBlank(googleResult) && asyncTranslateYandex == null ) {
            // Starts Yandex when Google failed before the sixth tick. The task field stays set
            // until cleanResults, so Yandex starts at most once per request.
            startYandexTranslate();
        }

        // Both fail
        if(googleTranslated && yandexTranslated && StringUtil.isBlank(googleResult) && StringUtil.isBlank(yandexResult)) {
            // googleResult is blank here. The true flag marks that both sources failed.
            listener.textResult(googleResult, true);
            cleanResults();
        }
    }

    @Override
    public void onGoogleTranslateResult(String result) {
        if(result == null) {
            // A null leaves googleTranslated false. If the fallback is still running at the sixth
            // tick, Yandex starts alongside it.
            startGoogleApisTranslate();
        } else {
            googleTranslated = true;
            this.googleResult = result;
            evaluateResult();
        }
    }

    @Override
    public void onGoogleApisTranslateResult(String result) {
        // Any fallback result counts as a finished Google attempt. A null is blank to isBlank and
        // leads to Yandex or the failure report.
        googleTranslated = true;
        this.googleResult = result;
        evaluateResult();
    }

    @Override
    public void onYandexTranslateResult(String result) {
        yandexTranslated = true;
        this.yandexResult = result;
        evaluateResult();
    }

    private void cleanResults() {
        googleResult = null;
        yandexResult = null;
        googleTranslated = false;
        yandexTranslated = false;
        currentSecond = 0;

        // Cancelling stops further ticks, and removing queued messages drops a tick already
        // posted, so no evaluation runs against cleared state.
        if(timer != null) {
            timer.cancel();
        }
        timer = null;
        handler.removeCallbacksAndMessages(null);

        if(asyncTranslateGoogle != null) {
            // cancel(true) suppresses onPostExecute, so a task from an earlier request cannot
            // deliver into this controller.
            asyncTranslateGoogle.cancel(true);
        }
        asyncTranslateGoogle = null;

        if(asyncTranslateGoogleApis != null) {
            asyncTranslateGoogleApis.cancel(true);
        }
        asyncTranslateGoogleApis = null;

        if(asyncTranslateYandex != null) {
            asyncTranslateYandex.cancel(true);
        }
        asyncTranslateYandex = null;
    }

    private boolean shouldCallYandexTranslate() {
        // True on exactly one tick, and only when neither Google source has finished and Yandex
        // has not been started.
        return currentSecond == 6 && asyncTranslateYandex == null && !googleTranslated;
    }

}
