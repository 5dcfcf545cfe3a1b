/*
 * X509TrustManager that hands every check to one inner platform trust manager, held in
 * sunJSSEX509TrustManager. The no-argument constructor takes that delegate from a factory using
 * the platform's default CAs. The other constructor builds a store holding one certificate from a
 * raw resource. Both check methods fail with a CertificateException when no delegate was found.
 * They log and rethrow any rejection from the delegate, and getAcceptedIssuers returns an empty
 * array when no delegate is available.
 */
package cn.com.ralvazo.scorpioyoung.utils.https;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @Description 自定义trustmanager
 */

public class MyTrustManager implements X509TrustManager {
    /**
     * This stays null if the no-argument constructor's lookup fails, which is why both check
     * methods test it first.
     */
    X509TrustManager sunJSSEX509TrustManager;
    private X509Certificate[] mX509Certificates;
    private PrivateKey mPrivateKey;
    private static final String TAG=MyTrustManager.class.getSimpleName();

    // Without a bundled certificate, fall back to the system's trusted CAs
    public MyTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore to init is what makes the factory use the platform's default
            // trust anchors.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    sunJSSEX509TrustManager = (X509TrustManager) tm;
                    break;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
    }

 /**
  * Builds the delegate from the single certificate in the raw resource crtId. If the factory
  * yields no X509TrustManager, it throws a RuntimeException.
  */
 public MyTrustManager(int crtId,Context context) {
        TrustManager[] tms=null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) creates an empty store, which must happen before
            // setCertificateEntry can be called.
            keyStore.load(null, null);
            if(crtId!=0) {
                InputStream caInput = context.getResources().openRawResource(crtId);
                Certificate ca = cf.generateCertificate(caInput);
                // The alias "0" is the only entry in the store, so a server chain passes only if
                // it leads to this certificate. With crtId 0 the store stays empty.
                keyStore.setCertificateEntry("0", ca);
            }

            TrustManagerFactory tmf  = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            tms =    tmf.getTrustManagers();
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
            e.printStackTrace();
        }
        // The first X509TrustManager found becomes the delegate, and the constructor returns right
        // away.
        for (int i = 0; i < tms.length; i++) {
            if (tms[i] instanceof X509TrustManager) {
                sunJSSEX509TrustManager= (X509TrustManager) tms[i];
                return;
            }
        }

        throw new RuntimeException("Couldn't initialize");

    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (sunJSSEX509TrustManager == null) {
            throw new CertificateException("No trust manager available");
        }
        try {
            sunJSSEX509TrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            Log.e(TAG,e.getMessage());
            // The exception is rethrown after logging, so the TLS handshake still fails.
            throw e;
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (sunJSSEX509TrustManager == null) {
            throw new CertificateException("No trust manager available");
        }
        try {
            sunJSSEX509TrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            Log.e(TAG,e.getMessage());
            throw e;
        }

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            if(sunJSSEX509TrustManager != null){
                return sunJSSEX509TrustManager.getAcceptedIssuers();

            }
        } catch (Exception e) {
            // Any exception from the delegate is reported as an empty issuer list rather than
            // passed on.
            return new X509Certificate[0];
        }

        return new X509Certificate[0];

    }


}
