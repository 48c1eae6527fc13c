/*
 * Static helpers for a blocking JSON POST and for parsing a URI query into a multimap. post writes
 * the body and reads the whole response. It rethrows any failure unchecked through sneakyThrow, so
 * callers get IOException and others without declaring them. splitQuery is the parser
 * Wrapper.setActivity uses for launch parameters.
 */
package com.ixlaren;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class Utils {
    /**
     * Blocks until the full response is read, so on Android it cannot run on the main thread. The
     * body is sent as UTF-8 JSON. Any failure, including an error status that makes getInputStream
     * throw, leaves through sneakyThrow.
     */
    public static String post(String urlString, String jsonString ) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            try {
                wr.write(jsonString.getBytes(StandardCharsets.UTF_8));
                wr.flush();
                wr.close();
            }
            finally {
                // This second close covers the path where write throws. Its own error is swallowed
                // so it cannot replace the original exception.
                try {
                    wr.close();
                }
                catch (Throwable t) {
                }
            }
            BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
            try {
                StringBuilder sb = new StringBuilder();
                String output;
                // readLine strips line terminators, so a multi-line response comes back joined
                // with no separators, e.g. "a\nb" returns "ab".
                while ((output = br.readLine()) != null) {
                    sb.append(output);
                }
                br.close();
                return sb.toString();
            }
            finally{
                try {
                    br.close();
                }
                catch(Throwable t) { }
            }
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    /**
     * Keys keep their first-seen order, and repeated keys collect every value. "a=1&a=2&b" gives
     * {a:[1,2], b:[null]}. A key without "=" is not decoded, and "=x" becomes a key with a null
     * value. A URI without a query makes getEncodedQuery return null and split throw.
     */
    public static HashMap<String, List<String>> splitQuery(Uri uri) throws UnsupportedEncodingException {
        final HashMap<String, List<String>> query_pairs = new LinkedHashMap<String, List<String>>();
        String query = uri.getEncodedQuery();
        final String[] pairs = query.split("&");
        for (String pair : pairs) {
            final int idx = pair.indexOf("=");
            final String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
            if (!query_pairs.containsKey(key)) {
                query_pairs.put(key, new LinkedList<String>());
            }
            // A key with "=" but nothing after it, as in "a=", also gets a null value, because
            // there pair.length() equals idx + 1.
            final String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
            query_pairs.get(key).add(value);
        }
        return query_pairs;
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased, so the cast checks nothing and the original throwable propagates unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(t) so the
        // compiler sees the method end.
        throw (T) throwable;
    }
}
