/*
 * Tests RetryHandler inside a real HTTP client. A raw socket server reads from each connection and
 * closes it unanswered, and the count of connections shows how many tries the client made. A
 * second test calls retryRequest directly to check when it refuses.
 */
package com.loopj.android.http;

import static org.junit.Assert.*;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryHandlerTest {
    @Test
    public void retriesADroppedConnectionUpToMaxRetries() throws Exception {
        // Counts connections that sent request bytes and were closed without a reply.
        AtomicInteger attempts = new AtomicInteger();
        try (ServerSocket server = new ServerSocket(0)) {
            // Each connection is closed after one byte is read, so the client sees no response.
            // The loop ends when closing the server socket makes accept throw.
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try (Socket socket = server.accept()) {
                        socket.getInputStream().read();
                        // The count rises before the socket closes, so every attempt is counted
                        // before the client sees the drop.
                        attempts.incrementAndGet();
                    } catch (IOException closed) {
                        return;
                    }
                }
            });
            acceptor.start();
            // With a first argument of 2, the client gets one try plus two retries.
            try (CloseableHttpClient client = HttpClientBuilder.create().setRetryHandler(new RetryHandler(2, 1)).build()) {
                assertThrows(NoHttpResponseException.class,
                        () -> client.execute(new HttpGet("http://127.0.0.1:" + server.getLocalPort() + "/")));
            }
        }
        // 3 attempts = 1 original + 2 retries.
        assertEquals(3, attempts.get());
    }

    @Test
    public void blacklistedExceptionOrMissingRequestGivesUp() {
        RetryHandler handler = new RetryHandler(2, 1);
        BasicHttpContext context = new BasicHttpContext();
        // With no request in the context there is nothing to retry, even for a plain IOException.
        assertFalse(handler.retryRequest(new IOException("no request"), 1, context));
        context.setAttribute("http.request", new HttpGet("http://localhost/"));
        // With a request present, a plain IOException on the first try is retried.
        assertTrue(handler.retryRequest(new IOException("plain"), 1, context));
        // An SSLException is refused even within the retry count.
        assertFalse(handler.retryRequest(new SSLException("handshake"), 1, context));
    }
}
