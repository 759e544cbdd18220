package com.raldevio.rental.utils.network;

import com.android.volley.toolbox.l;
import com.c.a.ad;
import com.c.a.af;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslHttpStack extends l {

    private ad client;

    private Map<String, SSLSocketFactory> sslFactories;

    public SslHttpStack(ad client,
                        Map<String, SSLSocketFactory> sslFactories) {
        this.client = client;
        this.sslFactories = sslFactories;
    }

    public SslHttpStack(Map<String, SSLSocketFactory> sslFactories) {
        this(new ad(), sslFactories);
    }

    @Override
    protected HttpURLConnection a(URL url) throws IOException {
        HttpURLConnection connection;
        if ("https".equals(url.getProtocol())
                && sslFactories.containsKey(url.getHost())) {
            connection = new af(client).a(url);
            ((HttpsURLConnection) connection)
                    .setSSLSocketFactory(sslFactories.get(url.getHost()));
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        return connection;
    }
}
