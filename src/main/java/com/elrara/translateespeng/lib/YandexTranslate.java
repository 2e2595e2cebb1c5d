/*
 * Translates text by posting a form body to the endpoint in the system property
 * "translate.yandex.url". translate cuts each language code at its first hyphen with cutLang,
 * splits the text into chunks of up to 240 characters, and sends each non-blank chunk through
 * requestTranslation. requestTranslation reads source and target from fields, so translate must
 * set them first. Replies are not parsed as JSON: getStringBetween pulls out the text between
 * "text":[" and "]. Failed chunks add "" and the loop continues.
 */
package com.elrara.translateespeng.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YandexTranslate {
    private String result;
    private String target;
    private String source;
    private String text;
    private String token;
    private String TRANSLATION_URL = System.getProperty("translate.yandex.url", "https://translate.yandex.net/api/v1/tr.json/translate");

    /**
     * Translates the given text, split into chunks of at most 240 characters.
     * @param text Sentence to translate
     * @param sources Source language
     * @param targets Target language
     */
    public String translate(final String text, String sources, String targets) {
        // For example, "es-ES" and "en-US" become "es" and "en", sent later as lang=es-en.
        source = cutLang(sources);
        target = cutLang(targets);
        this.text = text;
        result = "";

        // text must be non-null. A blank chunk, as from an empty text or line, is not sent and
        // adds only the line break.
        for (String words :splitIntoLine(text,240)) {
            // An empty text still yields one blank chunk, giving a result of just "\r\n ".
            if (words.trim().isEmpty()) {
                result += "\r\n ";
            } else {
                result += requestTranslation(words) + "\r\n ";
            }
        }
        return result;
    }



    /**
     * One connection per chunk; the body carries the language pair, the encoded chunk and fixed
     * options.
     */
    private String requestTranslation(String text){

        try {

            URL url = new URL(TRANSLATION_URL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.addRequestProperty("User-Agent", "ru.yandex.mobile.translate/2.92.2699 (Apple iPhone7,2; iOS 9.3.2)");
            con.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Accept", "*/*");
            con.addRequestProperty("Accept-Encoding", "gzip, deflate");
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            OutputStreamWriter writer = new OutputStreamWriter(con.getOutputStream(), "UTF-8");

            //Write parameter to POST request

            writer.write("&ucid=YOUR_CLIENT_ID&srv=ios&id=YOUR_SESSION_ID&lang="+ source +"-"+  target +"&key=YOUR_YANDEX_API_KEY&text="+ URLEncoder.encode(text, "UTF-8") +"&options=4");
            writer.flush();

            //Get Response
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(),"UTF-8"));
            String line;
            String response = "";
            // Terminators are dropped, so a multi-line reply is searched as a single line.
            while ((line = rd.readLine()) != null) {
                response+=line;
            }
            writer.close();
            rd.close();
            //Parse out translation str from response json
            return getStringBetween("\"text\":[\"","\"]",response);

        } catch (MalformedURLException e){
            // Only these two exceptions are caught; both lead to "" for this chunk.
            e.getMessage();
        } catch (IOException e){
           e.getMessage();
        }


        return "";
    }

    /**
     * Collects, in order, every substring between open and close. The .*? is lazy, so each match
     * ends at the first close. For a reply containing "text":["Hola"], it yields Hola. Several
     * matches are joined with nothing between them, and JSON escapes stay as written.
     */
    private String getStringBetween(String open, String close, String response) {

        // Pattern.quote makes the quotes and brackets match literally rather than as regex syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(open) + "(.*?)" + Pattern.quote(close));
        Matcher matcher = pattern.matcher(response);
        String resultado = "";
        while (matcher.find()) {
            resultado += matcher.group(1);
        }

        return resultado;
    }

    /**
     * Same greedy wrap as the other translators: space-separated words, a trailing space per word,
     * overlong words cut at the limit.
     */
    private String[] splitIntoLine(String text, int maxCharsPerLine) {
        StringTokenizer tok = new StringTokenizer(text, " ");
        StringBuilder output = new StringBuilder(text.length());
        int lineLen = 0;
        while (tok.hasMoreTokens()) {
            String word = tok.nextToken();

            // With max 240 and lineLen 0, a 250-character word is cut into 240 and 10 characters.
            while(word.length() > maxCharsPerLine){
                output.append(word.substring(0, Math.max(0, maxCharsPerLine-lineLen)) + "\n");
                word = word.substring(Math.max(0, maxCharsPerLine-lineLen));
                lineLen = 0;
            }

            // A word that would push the line past 240 moves to a new line.
            if (lineLen + word.length() > maxCharsPerLine) {
                output.append("\n");
                lineLen = 0;
            }
            output.append(word + " ");

            lineLen += word.length() + 1;
        }
        return output.toString().split("\n");
    }

    /**
     * Keeps only the part before the first hyphen: "pt-BR" gives "pt", "en" stays "en", and a
     * leading hyphen gives "".
     */
    private String cutLang(String lang) {
        if(lang.contains("-")) {
            String[] textoCortado = lang.split("-");
            return textoCortado[0];
        } else return lang;
    }

}
