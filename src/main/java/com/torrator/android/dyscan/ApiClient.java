/*
 * Sends HTTPS requests to a fixed fraud service host with an API key header and turns the reply
 * into a Response that holds the parsed JSON body and the server's ETag. request opens the
 * connection, runs the certificate check, writes an optional JSON payload and then reads the
 * status code. readStream turns the body of a success reply into text for parsing.
 */
package com.torrator.android.dyscan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class ApiClient {
    /**
     * Sent unchanged as the X-API-KEY header on every request.
     */
    private String apiKey;

    /**
     * Result of a 200 or 204 reply: body is null for 204, and etag is whatever the ETag header
     * held, possibly null.
     */
    static final class Response {
        public Response(JSONObject body, String etag) {
            this.body = body;
            this.etag = etag;
        }

        JSONObject body;
        String etag;
    }

    ApiClient(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Appends a newline after each line read, so the text always ends with one. A read failure
     * prints the trace and returns an empty string. Closing the reader also closes the wrapped
     * stream, which is why the raw stream is closed only when no reader was made.
     */
    private static String readStream(InputStream is) {
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new InputStreamReader(is, DeviceUtils.utf8()));
            String read;
            while((read=br.readLine()) != null) {
                sb.append(read).append("\n");
            }
            return sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
                else
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * url is a path appended to the fixed host. Any status other than 200 or 204, and any I/O,
     * certificate or JSON failure, returns null, so callers must check for null before reading
     * body or etag.
     */
    final Response request(String url, String method, ScanListener payload, String etag) {
        HttpsURLConnection connection;
        try {
            connection = (HttpsURLConnection) new URL("https://fraud-api.example" + url).openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod(method);

            connection.setRequestProperty("X-API-KEY", apiKey);

            if(etag != null)
                connection.setRequestProperty("ETag", etag);

            if (payload != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // The certificate check runs in both branches, before any body is written or the
                // status is read.
                new TrustCertVerifier().verifyCertificates(connection, payload);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(payload.toString().getBytes());
                outputStream.close();
            }
            else
                new TrustCertVerifier().verifyCertificates(connection, null);

            int responseCode = connection.getResponseCode();
            AppLogger.init();
            if(responseCode == HttpsURLConnection.HTTP_OK) {
                String body = readStream(connection.getInputStream());
                return new Response(new JSONObject(body), connection.getHeaderField("ETag"));
            }
            else if(responseCode == HttpsURLConnection.HTTP_NO_CONTENT)
                return new Response(null, connection.getHeaderField("ETag"));
        } catch (IOException | TrustCertVerifier.ChainVerificationException | JSONException e) {
            AppLogger.ignoreError();
        }
        return null;
    }
}
