/*
 * Pulls the translated string out of a JSON response shaped as
 * data.translations[0].translatedText. When any level is missing or JSON null, the text stays
 * null. A malformed response is logged here and not thrown to the caller.
 */
package com.elrara.translateespeng.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Text {

    private String text;

    public Text(JSONObject response) {
        try {
            if(!response.isNull("data")) {
                JSONObject data = response.getJSONObject("data");

                if(!data.isNull("translations")) {
                    JSONArray translations = data.getJSONArray("translations");
                    // Only the first translation is read. An empty translations array makes this
                    // throw JSONException, which the catch below logs, leaving text null.
                    JSONObject trans = translations.getJSONObject(0);
                    if(!trans.isNull("translatedText"))
                        setText(trans.getString("translatedText"));
                }
            }
        } catch (JSONException e) {
            Log.e("TextClass", "TextClass - Text(JSONObject):" + "\n" + e.getMessage());
        }
    }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

}
