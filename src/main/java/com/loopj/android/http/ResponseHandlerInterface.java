package com.loopj.android.http;

import cz.msebera.android.httpclient.r;

import java.io.FileNotFoundException;
import java.net.URI;

/**
 * Contract between a request runner and the handler of its outcome: the runner reports retries,
 * failures, the raw response and the request's URI and headers through these calls.
 */
public interface ResponseHandlerInterface {

    void b();

    void d();

    /**
     * Called when the request fails, with status code, headers,
     * response body and error instance
     */
    void sendFailureMessage(int statusCode, cz.msebera.android.httpclient.d_2[] headers, byte[] responseBody, Throwable error);

    /**
     * Called whenever the request is retried.
     *
     * @param retryNo Number of current retry
     */
    void sendRetryMessage(int retryNo);

    /**
     * Processes the response received from the server
     *
     * @param response HttpResponse received from server
     */
    void sendResponseMessage(r response) throws FileNotFoundException;

    /**
     * Called before the response is processed
     *
     * @param response HttpResponse received from server
     */
    void onPreProcessResponse(ResponseHandlerInterface instance, r response);

    /**
     * Called after the response is processed
     *
     * @param response HttpResponse received from server
     */
    void onPostProcessResponse(ResponseHandlerInterface instance, r response);

    /**
     * Sets request URI from which current response came
     *
     * @param requestURI instance of processed URI
     */
    void setRequestURI(URI requestURI);

    /**
     * Sets request headers that generated this response
     *
     * @param requestHeaders all headers from request
     */
    void setRequestHeaders(cz.msebera.android.httpclient.d_2[] requestHeaders);

    boolean a();

    boolean c();

    void e();
}
