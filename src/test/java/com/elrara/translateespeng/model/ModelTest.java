/*
 * Checks that Text keeps the first translatedText under data.translations and Token reads the
 * token field. Both are expected to leave their value null, not throw, when a field is missing.
 */
package com.elrara.translateespeng.model;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Test
    public void fullJsonGivesTextAndToken() throws Exception {
        JSONObject text = new JSONObject("{\"data\":{\"translations\":[{\"translatedText\":\"Hello\"},{\"translatedText\":\"Hi\"}]}}");
        // Of two translations only the first, "Hello", is kept.
        assertEquals("Hello", new Text(text).getText());
        assertEquals("abc", new Token(new JSONObject("{\"token\":\"abc\"}")).getToken());
    }

    @Test
    public void missingFieldsLeaveNull() throws Exception {
        assertNull(new Text(new JSONObject("{\"data\":{}}")).getText());
        assertNull(new Text(new JSONObject("{\"data\":{\"translations\":[{}]}}")).getText());
        assertNull(new Token(new JSONObject("{}")).getToken());
    }
}
