/*
 * A Volley HurlStack that routes HTTPS connections for chosen hosts through OkHttp, each with its
 * own SSLSocketFactory. createConnection looks up the URL's host in the factory map. A match gets
 * an OkHttp connection with that factory installed; any other URL, including plain HTTP, uses
 * URL.openConnection.
 */
package com.raldevio.rental.utils.network;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslHttpStack extends HurlStack {

    private OkHttpClient client;

    /**
     * Keyed by the exact host name that URL.getHost returns, without the port.
     */
    private Map<String, SSLSocketFactory> sslFactories;

    public SslHttpStack(OkHttpClient client,
                        Map<String, SSLSocketFactory> sslFactories) {
        this.client = client;
        this.sslFactories = sslFactories;
    }

    public SslHttpStack(Map<String, SSLSocketFactory> sslFactories) {
        this(new OkHttpClient(), sslFactories);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection;
        // The host must match a key exactly. Any host not in the map gets the platform's default
        // TLS handling.
        if ("https".equals(url.getProtocol())
                && sslFactories.containsKey(url.getHost())) {
            // Each connection gets a new OkUrlFactory, but all of them share the one OkHttpClient.
            // The cast below holds because the protocol has already been checked to be https.
            connection = new OkUrlFactory(client).open(url);
            ((HttpsURLConnection) connection)
                    .setSSLSocketFactory(sslFactories.get(url.getHost()));
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        return connection;
    }
}
