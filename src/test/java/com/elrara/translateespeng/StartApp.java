package com.elrara.translateespeng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: enters the text of -Dtext in MainActivity, taps
 * Translate and prints what the screen shows, the translation or the title of the dialog. Not a
 * test, so the default run skips it; the README runs it against the stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String shown = MainActivityTest.translate(activity, System.getProperty("text"));
        String title = MainActivityTest.dialogTitle();
        System.out.println(title != null ? title : shown);
    }
}
