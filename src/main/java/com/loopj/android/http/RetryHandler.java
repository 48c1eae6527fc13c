package com.loopj.android.http;

import android.os.SystemClock;

import cz.msebera.android.httpclient.NoHttpResponseException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

/**
 * Decides whether a failed I/O attempt is repeated, and waits before allowing the repeat.
 */
class RetryHandler implements cz.msebera.android.httpclient.client.HttpRequestRetryHandler {

    /**
     * Matching uses isInstance, so subclasses count. The whitelist wins: an exception matching
     * both sets is still retried, and one matching neither is retried too.
     */
    private static final HashSet<Class<?>> exceptionWhitelist = new HashSet<>();
    private static final HashSet<Class<?>> exceptionBlacklist = new HashSet<>();

    static {
        // Retry if the server dropped connection on us
        exceptionWhitelist.add(NoHttpResponseException.class);
        // retry-this, since it may happens as part of a DNS lookup
        exceptionWhitelist.add(UnknownHostException.class);
        // retry if socket could not be created (e.g. network down)
        exceptionWhitelist.add(SocketException.class);

        // never retry timeouts
        exceptionBlacklist.add(InterruptedIOException.class);
        // never retry SSL handshake failures
        exceptionBlacklist.add(SSLException.class);
    }

    private final int maxRetries;
    private final int retryDelayMillis;

    public RetryHandler(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;

    }

    /**
     * The sets are static, so this changes the policy for every RetryHandler.
     */
    static void addToWhitelist(Class<?> cls) {
        exceptionWhitelist.add(cls);
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, cz.msebera.android.httpclient.protocol.HttpContext context) {

        boolean sent = false;
        Object sentObj = context.getAttribute("http.request_sent");
        if (sentObj != null && ((Boolean) sentObj)) {
            sent = true;
        }

        boolean retry = true;

        // executionCount counts attempts made so far. With maxRetries 3, failures on attempts 1 to
        // 3 retry and the fourth gives up.
        if (executionCount > maxRetries
                || (!isInstanceOfAny(exceptionWhitelist, exception) && isInstanceOfAny(exceptionBlacklist, exception))) {
            // Do not retry if over max retry count,
            // or if the exception is in the blacklist and not in the whitelist
            retry = false;
        }

        // Without a request object in the context there is nothing to resend, so it gives up at
        // once without sleeping.
        if (retry && context.getAttribute("http.request") == null) {
            return false;
        }

        if (retry) {
            // Blocks the calling thread for the whole delay before the next attempt.
            SystemClock.sleep(retryDelayMillis);
        } else {
            exception.printStackTrace();
        }

        return retry;
    }

    protected boolean isInstanceOfAny(HashSet<Class<?>> list, Throwable error) {
        for (Class<?> exceptionClass : list) {
            if (exceptionClass.isInstance(error)) {
                return true;
            }
        }
        return false;
    }
}
