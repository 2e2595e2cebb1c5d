/*
 * Translates text through an HTTP endpoint taken from the system property "translate.google.url",
 * using the same chunking as the other translators. translate fills source and target, splits the
 * text into chunks of up to 240 characters, and requests each non-blank chunk. When any request
 * throws, requestTranslation sets callWithApis, and translate then returns null in place of the
 * joined text, which lets the caller notice the failure. Nothing shown clears callWithApis, so
 * once set, every later translate call on the same instance returns null.
 */
package com.elrara.translateespeng.lib;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;

public class GoogleTranslate {
    private String result;
    private String target;
    private String source;
    /**
     * Set to true by every catch in requestTranslation and never set back to false.
     */
    private boolean callWithApis;
    private String TRANSLATION_URL = System.getProperty("translate.google.url", "https://translate.google.com/translate_a/single?client=at&dt=t&dt=ld&dt=qca&dt=rm&dt=bd&dj=1&hl=es-ES&ie=UTF-8&oe=UTF-8&inputm=2&otf=2");

    /**
     * Translates the given text, split into chunks of at most 240 characters.
     * Returns null once a request has failed.
     * @param text Sentence to translate
     * @param sources Source language
     * @param targets Target language
     */
    public String translate(final String text, String sources, String targets) {
        source = sources;
        target = targets;
        // Both result and the languages are shared with requestTranslation through fields, so
        // calls must not overlap on one instance.
        result = "";

        // text must be non-null. A blank chunk, as from an empty text or line, is not sent and
        // adds only the line break.
        for (String words :splitIntoLine(text,240)) {
            if (words.trim().isEmpty()) {
                result += "\r\n ";
            } else {
                // A failed chunk contributes "" here but also flips callWithApis for the whole
                // call.
                result += requestTranslation(words) + "\r\n ";
            }
        }

        // Chunks after a failure are still requested; their text is thrown away because the flag
        // is already set.
        return callWithApis?null:result;
    }



    /**
     * Posts one chunk, reads the full reply with line breaks removed, and joins the "trans"
     * strings of the "sentences" array.
     */
    private String requestTranslation(String text){

        try {

            // Only the chunk text is percent-encoded; the language codes go into the body
            // unchanged.
            String encode = URLEncoder.encode(text,"UTF-8");

            URL url = new URL(TRANSLATION_URL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.addRequestProperty("User-Agent", "AndroidTranslate/5.3.0.RC02.130475354-53000263 5.1 phone TRANSLATE_OPM5_TEST_1");
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            OutputStreamWriter writer = new OutputStreamWriter(con.getOutputStream(), "UTF-8");

            //Write parameter to POST request
            writer.write("&iid=YOUR_INSTALLATION_ID&sl="+ source +"&tl="+ target +"&q="+ encode);
            writer.flush();

            //Get Response
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(),"UTF-8"));
            String line;
            String response = "";
            // readLine strips terminators, so the JSON lines are concatenated directly.
            while ((line = rd.readLine()) != null) {
                response+=line;
            }
            writer.close();
            rd.close();

            //Parse out translation str from response json
            JsonElement jelement = new JsonParser().parse(response);
            JsonObject  jobject = jelement.getAsJsonObject();
            Log.v("JSONEANDO",jobject.toString());
            // A missing "sentences" gives null here and a NullPointerException in the loop, caught
            // below as Exception.
            JsonArray sentences = jobject.getAsJsonArray("sentences");
            String resultado = "";
            for (JsonElement sentence: sentences){
                JsonObject sentence_obj = (JsonObject) sentence;
                // Entries without "trans" add nothing.
                if (sentence_obj.has("trans")){
                    resultado += sentence_obj.get("trans").getAsString();
                }
            }
            return resultado;

        } catch (MalformedURLException e){
            // FileNotFoundException is listed before IOException because it is a subclass; the
            // order must stay this way.
            callWithApis=true;
            System.out.println("MalformedURLException");
        } catch (FileNotFoundException e){
            callWithApis=true;
            System.out.println("FileNotFoundException");
        } catch (IOException e){
            callWithApis=true;
            System.out.println("IOException");
        } catch (Exception e) {
            callWithApis=true;
            System.out.println("Exception");
        }
        // Every catch falls through to here after setting the flag.
        return "";
    }

    /**
     * Greedy wrap at maxCharsPerLine, including cutting words longer than the limit; an empty text
     * returns [""].
     */
    private String[] splitIntoLine(String text, int maxCharsPerLine) {
        StringTokenizer tok = new StringTokenizer(text, " ");
        StringBuilder output = new StringBuilder(text.length());
        int lineLen = 0;
        while (tok.hasMoreTokens()) {
            String word = tok.nextToken();

            // Example with max 240: a 300-character word at lineLen 0 yields a 240-character line
            // and leaves 60 characters.
            while(word.length() > maxCharsPerLine){
                output.append(word.substring(0, Math.max(0, maxCharsPerLine-lineLen)) + "\n");
                word = word.substring(Math.max(0, maxCharsPerLine-lineLen));
                lineLen = 0;
            }

            // Example: lineLen 238 and a 3-letter word gives 241 > 240, so a line break comes
            // first.
            if (lineLen + word.length() > maxCharsPerLine) {
                output.append("\n");
                lineLen = 0;
            }
            output.append(word + " ");

            // Counting the trailing space keeps the words on a line within the limit.
            lineLen += word.length() + 1;
        }
        return output.toString().split("\n");
    }



}
