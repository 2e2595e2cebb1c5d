/*
 * Reads the top-level "token" string from a JSON response. When the key is absent or JSON null,
 * the token stays null, and a parse failure is logged and swallowed.
 */
package com.elrara.translateespeng.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {

    private String token;

    public Token(JSONObject response) {
        try {
            if(!response.isNull("token")) {
                setToken(response.getString("token"));
            }
        } catch (JSONException e) {
            Log.e("TextClass", "TextClass - Text(JSONObject):" + "\n" + e.getMessage());
        }
    }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

}
