/*
 * Tests Utils and Constants without a device. Utils.post is sent to a local HTTP server that
 * echoes the body and content type. splitQuery is checked for decoding, order and repeated keys.
 * API_SERVICE_HOST is checked for each game mode.
 */
package com.ixlaren;

import static org.junit.Assert.*;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void postSendsJsonAndJoinsTheResponseLines() throws Exception {
        // Port 0 lets the system pick a free port on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply puts "got", the received body and the request's content type on three
            // lines.
            byte[] reply = ("got\n" + body + "\n" + exchange.getRequestHeaders().getFirst("Content-Type")).getBytes(StandardCharsets.UTF_8);
            // The /fail path answers 500, which Utils.post is expected to raise as an IOException.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The reply "got\n{\"é\":1}\napplication/json" comes back with its line breaks
            // dropped. The é survives both directions as UTF-8.
            assertEquals("got{\"é\":1}application/json", Utils.post(base + "/ok", "{\"é\":1}"));
            assertThrows(IOException.class, () -> Utils.post(base + "/fail", "{}"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void splitQueryKeepsOrderAndRepeatedKeys() throws Exception {
        // Keys keep first-seen order (b before a) and repeated a values collect in a list. "+"
        // decodes to a space and percent escapes decode. A bare key gets [null], and a pair
        // starting with "=" stays whole as a key.
        assertEquals("{b=[x y], a=[1, 2], c=[null], =x=[null], d=[1+1&=%]}",
                Utils.splitQuery(Uri.parse("app://h/p?b=x+y&a=1&a=2&c&=x&d=1%2B1%26%3D%25")).toString());
        // A URI with no query throws instead of returning an empty map.
        assertThrows(NullPointerException.class, () -> Utils.splitQuery(Uri.parse("app://h/p")));
    }

    @Test
    public void apiServiceHostIsSetForProdAndStagingOnly() {
        for (Constants.GAME_MODE mode : Constants.GAME_MODE.values()) {
            Constants.CURRENT_GAME_MODE = mode;
            // The first two modes by ordinal expect the host and every other mode expects null;
            // the mode name labels a failure.
            assertEquals(mode.name(), mode.ordinal() < 2 ? "https://api.service.example" : null, Constants.API_SERVICE_HOST());
        }
        // The mode is a static field, so it is put back to PROD for later tests.
        Constants.CURRENT_GAME_MODE = Constants.GAME_MODE.PROD;
    }
}
