/*
 * Tests SpaceOCR.recognize against a LocalServer reached through the ocr.space.url property. The
 * ParsedText of every result is concatenated, an error answer without ParsedResults gives an empty
 * string, and an answer that is not JSON leads to exactly one retry with the fallback key.
 */
package com.elrara.translateespeng.lib;

import com.elrara.translateespeng.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpaceOCRTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        System.setProperty("ocr.space.url", server.url("/ocr"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void joinsParsedTextOfAllResults() {
        server.answer("/ocr", 200, "{\"ParsedResults\":[{\"ParsedText\":\"hola \"},{\"ParsedText\":\"mundo\"}]}");

        assertEquals("hola mundo", new SpaceOCR().recognize("file:/tmp/a.png", "spa"));
        // The body is expected to end with url then language, with the file URL left unencoded.
        assertTrue(server.requests.get(0).endsWith("&url=file:/tmp/a.png&language=spa"));
    }

    @Test
    public void errorAnswerWithoutParsedResultsGivesEmptyText() {
        server.answer("/ocr", 200, "{\"OCRExitCode\":99,\"IsErroredOnProcessing\":true,\"ErrorMessage\":[\"Timed out\"]}");

        assertEquals("", new SpaceOCR().recognize("file:/tmp/a.png", "spa"));
    }

    @Test
    public void answerThatIsNotJsonIsRetriedOnceWithFallbackKey() {
        // The first request consumes "not json"; the retry gets the valid answer, which then
        // repeats.
        server.answer("/ocr", 200, "not json").answer("/ocr", 200, "{\"ParsedResults\":[{\"ParsedText\":\"hola\"}]}");

        assertEquals("hola", new SpaceOCR().recognize("file:/tmp/a.png", "spa"));
        // Exactly two requests: one retry, never more.
        assertEquals(2, server.requests.size());
        assertTrue(server.requests.get(1).contains("apikey=YOUR_FALLBACK_OCR_API_KEY&"));
    }
}
