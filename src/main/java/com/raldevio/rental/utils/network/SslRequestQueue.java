/*
 * Builds and holds the single Volley RequestQueue that RequestSender uses, created lazily by
 * getInstance on the first call. The queue's HTTP stack is an SslHttpStack. For each listed domain
 * it uses an SSLSocketFactory that trusts only the certificates in a key store loaded from a raw
 * resource. If building the factories fails, createHttpStack returns null and the queue is built
 * with that null stack.
 */
package com.raldevio.rental.utils.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.raldevio.rental.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Hashtable;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 解决ssl 请求的中间的请求类
 */
public class SslRequestQueue {
    public RequestQueue requestQueue;
    private static SslRequestQueue instance;

    private SslRequestQueue() {

    }

    /**
     * This constructor is public, so callers can also build a separate queue outside the
     * singleton.
     */
    public SslRequestQueue(Context context) {
        this.requestQueue = createRequestQueue(context);
    }

    public static SslRequestQueue getInstance(Context applicationContext) {
        // Only the context from the first call is used; later calls ignore their argument.
        if (instance == null) {
            instance = new SslRequestQueue(applicationContext);
        }
        return instance;
    }


    private static SSLSocketFactory createSslSocketFactory(Context context,
                                                           int rawId, String keyStorePassword)
            throws IOException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        InputStream stream = context.getResources().openRawResource(rawId);
        KeyStore keyStore = KeyStore.getInstance("");
        // The key store is loaded from the raw resource and unlocked with the given password.
        keyStore.load(stream, keyStorePassword.toCharArray());
        TrustManagerFactory trustMgr = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Sockets from this factory take trust only from certificates in this key store, not from
        // the system store.
        trustMgr.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are given, so these sockets offer no client certificate.
        sslContext.init(null, trustMgr.getTrustManagers(),
                new SecureRandom());
        return sslContext.getSocketFactory();
    }

    public static HurlStack createHttpStack(Context
                                                                               applicationContext) {
        // domains, rawIds and passwords are parallel arrays, where index i pairs a host with its
        // key store and password, so all three must stay the same length.
        String[] domains = new String[]{""};
        //将存储的证书raw值存储到这里
        int[] rawIds = new int[]{R.raw.kyfw};
        String[] passwords = new String[]{""};
        int length = domains.length;
        SslHttpStack sslHttpStack = null;
        try {
            Hashtable<String, SSLSocketFactory> factories = new Hashtable<String, SSLSocketFactory>(
                    length);
            // The loop runs over rawIds. A domain without a matching raw id is skipped. A raw id
            // without a domain throws, which ends in the catch below.
            for (int i = 0; i < rawIds.length; i++) {
                SSLSocketFactory factory = createSslSocketFactory(applicationContext,
                        rawIds[i], passwords[i]);
                factories.put(domains[i], factory);
            }
            sslHttpStack = new SslHttpStack(factories);
        } catch (Exception e) {
            // fail to create factories, do nothing.
        }

        // If any exception occurred while loading, this is still null.
        return sslHttpStack;
    }


    private RequestQueue createRequestQueue(Context context) {
        // A null stack is passed on unchanged, which Volley treats as a request for its default
        // stack.
        return Volley.newRequestQueue(context,
                createHttpStack(context));
    }

    public RequestQueue getRequestQueue()
    {
        return requestQueue;
    }

}
