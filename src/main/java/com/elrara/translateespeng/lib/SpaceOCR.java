/*
 * Sends an image URL and language to an OCR HTTP API at the address in the system property
 * "ocr.space.url" and returns the text it recognized. recognize delegates to request and keeps the
 * last answer in result. request posts a form body, parses the JSON reply and concatenates the
 * "ParsedText" of each "ParsedResults" entry. On an IOException or unparsable JSON it sets
 * secondAPIused and calls itself once with the second key. The flag is never reset, so later calls
 * on the same instance start with the second key and get no retry. Failures return "".
 */
package com.elrara.translateespeng.lib;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SpaceOCR {
    private final String URL = System.getProperty("ocr.space.url", "https://api.ocr.space/parse/image");
    /**
     * Selects which API key request writes; once true it stays true for the instance.
     */
    private boolean secondAPIused=false;
    private String result;

    /**
     * The returned value is also kept in result until the next call.
     */
    public String recognize(String imageUrl, String language) {
        result = request(imageUrl, language);
        return result;
    }


    /**
     * Recursive at most once, because secondAPIused is set before the retry call.
     */
    private String request(String imageUrl, String language) {
        try {
            URL obj = new URL(URL);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();

            con.addRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.116 Safari/537.36");

            con.setDoOutput(true);

            con.setRequestMethod("POST");
            OutputStreamWriter writer = new OutputStreamWriter(con.getOutputStream(), "UTF-8");

            // imageUrl and language are appended unencoded, so they must already be URL-safe.
            if (!secondAPIused) {
                //Write parameter to POST request
                writer.write("&apikey=YOUR_OCR_API_KEY&isOverlayRequired=false&url=" + imageUrl
                        + "&language=" + language);
            } else {
                writer.write("&apikey=YOUR_FALLBACK_OCR_API_KEY&isOverlayRequired=false&url=" + imageUrl
                        + "&language=" + language);
            }
            writer.flush();
            //Get Response
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String line;
            String response = "";
            // Lines are joined without separators, since readLine removes terminators.
            while ((line = rd.readLine()) != null) {
                response += line;
            }
            writer.close();
            rd.close();

            //Parse out recognized text from response json
            JsonElement jelement = new JsonParser().parse(response);
            JsonObject jobject = jelement.getAsJsonObject();
            // An answer without "ParsedResults", such as an error, gives "" with no retry.
            JsonArray parsedResults = jobject.getAsJsonArray("ParsedResults");
            if (parsedResults == null) {
                return "";
            }

            String resultado = "";
            // A non-object entry makes the cast throw ClassCastException, which none of the
            // catches take, so it propagates to the caller.
            for (JsonElement parsedResult : parsedResults) {
                JsonObject parsedResult_obj = (JsonObject) parsedResult;
                // Entries without "ParsedText" are skipped; multiple pages are joined without
                // separators.
                if (parsedResult_obj.has("ParsedText")) {
                    resultado += parsedResult_obj.get("ParsedText").getAsString();
                }
            }
            return resultado;
        } catch (MalformedURLException e) {
            // A malformed URL returns "" without a retry, since changing the key would not change
            // the URL.
            e.getMessage();
        } catch (IOException | JsonSyntaxException e) {
            // Retry once with the fallback API key
            if (!secondAPIused) {
                secondAPIused=true;
                // Only I/O and JSON syntax errors reach this retry; the answer of the second
                // attempt is returned unchanged.
                return request(imageUrl,language);
            } else {
                // After the second attempt fails, the trace is printed and "" is returned.
                e.printStackTrace();
                e.getMessage();
            }
        }
        return "";
    }
}
