// Stand-in for the online services that the app calls: Google's translate endpoint, its proxy,
// Yandex's translate endpoint and OCR.space's parse endpoint, on 127.0.0.1 only. It is not those
// services: it answers in the shape the app's clients parse, and hands the work on to Debian's
// apertium (translation, modes spa-eng and eng-spa) and tesseract (OCR). stubs/start.sh starts it.
// Run: java stubs/ServiceStub.java PORT, then point the app's settings at
// http://127.0.0.1:PORT/google, /googleapis, /yandex and /ocr.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class ServiceStub {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        Function<Map<String, String>, String> google = form ->
                "{\"sentences\":[{\"trans\":" + quote(translate(form.get("sl"), form.get("tl"), form.get("q"))) + "}]}";
        server.createContext("/google", exchange -> answer(exchange, google));
        server.createContext("/googleapis", exchange -> answer(exchange, google));
        server.createContext("/yandex", exchange -> answer(exchange, form -> {
            String[] lang = form.get("lang").split("-");
            return "{\"text\":[" + quote(translate(lang[0], lang[1], form.get("text"))) + "]}";
        }));
        server.createContext("/ocr", exchange -> answer(exchange, form ->
                "{\"ParsedResults\":[{\"ParsedText\":" + quote(recognize(form.get("url"), form.get("language"))) + "}]}"));
        server.start();
        System.out.println("ServiceStub on http://127.0.0.1:" + args[0]);
    }

    /** Reads the request's form, from its query and body, and answers 200 with the JSON, or 500. */
    private static void answer(HttpExchange exchange, Function<Map<String, String>, String> service) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> form = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : ((query == null ? "" : query) + "&" + posted).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            body = service.apply(form);
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Translates with apertium between Spanish and English, given as es or en. */
    private static String translate(String from, String to, String text) {
        String mode = apertiumCode(from) + "-" + apertiumCode(to);
        if (!mode.equals("spa-eng") && !mode.equals("eng-spa")) {
            throw new IllegalArgumentException("no translation from " + from + " to " + to);
        }
        return run(text.trim(), "apertium", "-u", mode);
    }

    private static String apertiumCode(String lang) {
        return "es".equals(lang) ? "spa" : "en".equals(lang) ? "eng" : lang;
    }

    /** Fetches the image at url (file: or http:) and reads its text with tesseract in language spa or eng. */
    private static String recognize(String url, String language) {
        if (!"spa".equals(language) && !"eng".equals(language)) {
            throw new IllegalArgumentException("no OCR language " + language);
        }
        try (InputStream in = new URL(url).openStream()) {
            Path image = Files.createTempFile("ocr", ".img");
            try {
                Files.copy(in, image, StandardCopyOption.REPLACE_EXISTING);
                return run("", "tesseract", image.toString(), "stdout", "-l", language);
            } finally {
                Files.delete(image);
            }
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + url + ": " + e.getMessage());
        }
    }

    /** Runs the command with input on its stdin and returns its stdout, trimmed. */
    private static String run(String input, String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream stdin = process.getOutputStream()) {
                stdin.write(input.getBytes(StandardCharsets.UTF_8));
            }
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IllegalStateException(command[0] + " failed");
            }
            return output.trim();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(command[0] + ": " + e.getMessage());
        }
    }

    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < ' ') {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }
}
