package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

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
    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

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
    void sendResponseMessage(HttpResponse response) throws FileNotFoundException;

    /**
     * Called before the response is processed
     *
     * @param response HttpResponse received from server
     */
    void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response);

    /**
     * Called after the response is processed
     *
     * @param response HttpResponse received from server
     */
    void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response);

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
    void setRequestHeaders(Header[] requestHeaders);

    boolean a();

    boolean c();

    void e();
}
