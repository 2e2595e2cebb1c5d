/*
 * Robolectric tests that drive MainActivity end to end against a LocalServer. System properties
 * point the three translate endpoints at it, then each test queues answers, types text, taps
 * Translate and checks the shown result, the dialog title and the recorded requests. Together they
 * pin down the fallback order (Google, then the googleapis proxy, then Yandex), the move on from a
 * silent Google, chunking of long text, dropping of late answers, and the dialogs for empty text,
 * total failure and being offline.
 */
package com.elrara.translateespeng;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Google-shaped answer whose two trans pieces concatenate to "Hello world"; the space belongs
     * to the first piece.
     */
    private static final String FOUND = "{\"sentences\":[{\"trans\":\"Hello \"},{\"trans\":\"world\"}]}";

    private LocalServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // These properties are JVM-wide; two tests overwrite one of them after the activity is
        // built and before tapping Translate.
        System.setProperty("translate.google.url", server.url("/google"));
        System.setProperty("translate.googleapis.url", server.url("/googleapis"));
        System.setProperty("translate.yandex.url", server.url("/yandex"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String translate(String text) throws InterruptedException {
        return translate(activity, text);
    }

    /** Types the text, taps Translate, and waits until a result or a dialog shows; returns the result. */
    static String translate(MainActivity activity, String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.text_to_translate)).setText(text);
        activity.findViewById(R.id.button_translate).performClick();
        TextView result = activity.findViewById(R.id.text_result);
        // Polls for up to 20 seconds until the result has text or any dialog exists; on timeout it
        // returns whatever is shown, so a hang shows up as an empty string.
        for (long end = System.currentTimeMillis() + 20000;
             result.length() == 0 && dialogTitle() == null && System.currentTimeMillis() < end; ) {
            // Runs what has been posted to the main looper, so UI updates queued from other
            // threads take effect during the wait.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Trimmed so whitespace around the shown text does not affect comparisons.
        return result.getText().toString().trim();
    }

    static String dialogTitle() {
        // getLatestAlertDialog is null until some dialog has been created, which ends the wait
        // loop only once a dialog appears.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void googleAnswerIsShown() throws Exception {
        server.answer("/google", 200, FOUND);

        assertEquals("Hello world", translate("Hola mundo"));
        // LocalServer logs only path and body, so this shows the parameters travel in the POST
        // body, with the space encoded as +.
        assertTrue(server.requests.get(0), server.requests.get(0).contains("&sl=es&tl=en&q=Hola+mundo"));
    }

    @Test
    public void googleErrorFallsBackToProxy() throws Exception {
        // A 500 from Google must lead to the same text being asked of the proxy.
        server.answer("/google", 500, "error").answer("/googleapis", 200, FOUND);

        assertEquals("Hello world", translate("Hola mundo"));
    }

    @Test
    public void googleWithoutSentenceFallsBackToYandex() throws Exception {
        // A Google answer with no trans field counts as failure; request 1 is expected to be the
        // Yandex one, carrying lang=es-en.
        server.answer("/google", 200, "{\"sentences\":[{\"orig\":\"Hola\"}]}")
                .answer("/yandex", 200, "{\"code\":200,\"lang\":\"es-en\",\"text\":[\"Hello\"]}");

        assertEquals("Hello", translate("Hola"));
        assertTrue(server.requests.get(1), server.requests.get(1).contains("&lang=es-en&"));
    }

    @Test
    public void googleSilentForSixSecondsFallsBackToYandex() throws Exception {
        // A bound socket with backlog 1 that is never accepted: the connection queues but no reply
        // comes, so Yandex must answer after the app stops waiting on Google.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("translate.google.url", "http://127.0.0.1:" + silent.getLocalPort() + "/google");
            server.answer("/yandex", 200, "{\"text\":[\"Hello\"]}");

            assertEquals("Hello", translate("Hola"));
        }
    }

    @Test
    public void longTextGoesToEachServiceInChunksOfAtMost240() throws Exception {
        server.answer("/google", 500, "error").answer("/googleapis", 200, "{\"sentences\":[]}")
                .answer("/yandex", 200, "{\"text\":[\"Hello\"]}");

        // 240 + 1 + 241 = 482 characters cannot fit in two chunks of 240, so three chunks are
        // expected. Each chunk walks the whole chain (Google 500, proxy with empty sentences,
        // Yandex "Hello"), and the three results are shown joined as below.
        assertEquals("Hello\r\n Hello\r\n Hello", translate("a".repeat(240) + " " + "b".repeat(241)));
        // The trailing space keeps "/google " from also matching "/googleapis" requests.
        for (String path : new String[]{"/google ", "/googleapis ", "/yandex "}) {
            assertEquals(path, 3, server.requests.stream().filter(r -> r.startsWith(path)).count());
        }
    }

    @Test
    public void lateProxyAnswerAfterYandexIsDropped() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The proxy socket is accepted only after the result is shown, so its answer arrives
            // late.
            System.setProperty("translate.googleapis.url", "http://127.0.0.1:" + proxy.getLocalPort() + "/googleapis");
            server.answer("/google", 500, "error").answer("/yandex", 200, "{\"text\":[\"Hello\"]}");

            assertEquals("Hello", translate("Hola"));
            // Answers the held proxy connection with FOUND only after Yandex's "Hello" is already
            // on screen.
            try (Socket late = proxy.accept()) {
                late.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + FOUND.length() + "\r\n\r\n" + FOUND).getBytes());
                // Idles the looper for a second so any callback from the late answer gets the
                // chance to run.
                for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            // Still Yandex's text; "Hello world" here would mean the late proxy answer overwrote
            // it.
            assertEquals("Hello", ((TextView) activity.findViewById(R.id.text_result)).getText().toString().trim());
        }
    }

    @Test
    public void emptyTextSendsNothingAndShowsConnectionDialog() throws Exception {
        server.answer("/google", 200, FOUND);

        // Empty text passes the online check, yet no request reaches the server and the connection
        // dialog appears.
        assertEquals("", translate(""));
        assertEquals(activity.getString(R.string.dialog_connection_name), dialogTitle());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void everyServiceFailingShowsConnectionDialog() throws Exception {
        // With all three services failing, the result stays empty and only the connection dialog
        // shows.
        server.answer("/google", 500, "error").answer("/googleapis", 500, "error").answer("/yandex", 500, "error");

        assertEquals("", translate("Hola"));
        assertEquals(activity.getString(R.string.dialog_connection_name), dialogTitle());
    }

    @Test
    public void offlineShowsInternetDialogAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Helper.isOnline report offline before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.answer("/google", 200, FOUND);

        assertEquals("", translate("Hola"));
        assertEquals(activity.getString(R.string.dialog_internet_name), dialogTitle());
        assertTrue(server.requests.isEmpty());
    }
}
