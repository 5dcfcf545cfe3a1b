/*
 * Builds TLS SSLSocketFactory objects from keystores and certificates packaged as Android raw
 * resources. Both overloads load a PKCS12 client store into a KeyManagerFactory so the client can
 * present its own certificate. The first pairs it with a MyTrustManager built from one raw X.509
 * certificate or from the system CAs, and the second with a BKS trust store or the system CAs.
 * Each resource is copied fully into memory by inputStreamToByteArrayInputStream before a KeyStore
 * reads it. Loading errors are printed rather than rethrown.
 */
package cn.com.ralvazo.scorpioyoung.utils.https;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * @Description 自定义socketfactory
 */

public class MNTSSLSocketFactory {

    /**
     * 单项认证（p12+crt）
     * @param context 上下文
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    public static SSLSocketFactory getSSLSocketFactory(int crtId, int p12Id,char[] pwd, Context context) throws NoSuchAlgorithmException, KeyManagementException {
        // getInstance runs before any loading and is the only step whose NoSuchAlgorithmException
        // leaves the method; errors while loading are caught below.
        SSLContext sslcontext = SSLContext.getInstance("TLS");
        KeyManagerFactory keyManagerFactory =null;
        ByteArrayInputStream p12InputStream=null;
        try {
            // p12Id names a raw resource holding the PKCS12 bundle, which is read into memory
            // before KeyStore.load.
            InputStream p12 = context.getResources().openRawResource(p12Id);
            p12InputStream = inputStreamToByteArrayInputStream(p12);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(p12InputStream, pwd);
            String defAlg = KeyManagerFactory.getDefaultAlgorithm();
            keyManagerFactory = KeyManagerFactory.getInstance(defAlg);
            // The same pwd both opens the PKCS12 store and recovers the private keys inside it.
            keyManagerFactory.init(keyStore,pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(p12InputStream !=null){
                try {
                    p12InputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        try {
            // A crtId of 0 selects MyTrustManager's no-argument constructor, which uses the
            // platform CAs. Any other value builds a trust store holding only the certificate in
            // that raw resource.
            if(crtId!=0){
                // The null third argument lets the SSLContext pick its default SecureRandom.
                sslcontext.init(keyManagerFactory.getKeyManagers(), new TrustManager[]{new MyTrustManager(crtId,context)}, null);
            }else{
                sslcontext.init(keyManagerFactory.getKeyManagers(), new TrustManager[]{new MyTrustManager()}, null);
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslcontext.getSocketFactory();
    }

    /**
     * 双项认证（bks+p12）
     * @param context 上下文
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
   public static SSLSocketFactory getSSLSocketFactory(int bksId, int p12Id,char[] bksPwd,char[] p12Pwd,Context context) throws NoSuchAlgorithmException, KeyManagementException {
    // bksPwd opens the BKS trust store named by bksId, and p12Pwd opens the PKCS12 client store
    // named by p12Id.
    SSLContext sslcontext = SSLContext.getInstance("TLS");
       TrustManagerFactory trustManagerFactory = null;
       ByteArrayInputStream cerInputStream =null;
       // A bksId of 0 skips loading the BKS trust store; the system's trusted CAs check the server then.
       if(bksId!=0) {
           try {
               InputStream cer = context.getResources().openRawResource(bksId);
               cerInputStream = inputStreamToByteArrayInputStream(cer);
               // Every certificate entry in the BKS store becomes a trust anchor once
               // trustManagerFactory.init(keyStore) runs.
               KeyStore keyStore = KeyStore.getInstance("bks");
               keyStore.load(cerInputStream, bksPwd);
               String defAlg = TrustManagerFactory.getDefaultAlgorithm();
               trustManagerFactory = TrustManagerFactory.getInstance(defAlg);
               trustManagerFactory.init(keyStore);
           } catch (Exception e) {
               e.printStackTrace();
               Log.e("error",e.getMessage());
           } finally {
               if (cerInputStream != null) {
                   try {
                       cerInputStream.close();
                   } catch (IOException e1) {
                       e1.printStackTrace();
                   }
               }
           }
       }
       // The client-key loading here matches the one-way overload, but uses its own p12Pwd.
       KeyManagerFactory keyManagerFactory =null;
       ByteArrayInputStream p12InputStream=null;
       try {
           InputStream p12 = context.getResources().openRawResource(p12Id);
           p12InputStream = inputStreamToByteArrayInputStream(p12);
           KeyStore p12KeyStore = KeyStore.getInstance("PKCS12");
           p12KeyStore.load(p12InputStream, p12Pwd);
           String defAlg = KeyManagerFactory.getDefaultAlgorithm();
           keyManagerFactory = KeyManagerFactory.getInstance(defAlg);
           keyManagerFactory.init(p12KeyStore,p12Pwd);
       } catch (Exception e) {
           e.printStackTrace();
       }finally{
           if(p12InputStream !=null){
                try {
                    p12InputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        try {
            // The server chain is checked against the BKS store when bksId is non-zero, and
            // against the platform CAs through MyTrustManager otherwise.
            sslcontext.init(keyManagerFactory.getKeyManagers(), bksId!=0 ? trustManagerFactory.getTrustManagers() : new TrustManager[]{new MyTrustManager()}, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslcontext.getSocketFactory();
    }

    /**
     * Drains fis into a byte array and wraps it for KeyStore.load. On an IOException it prints the
     * trace and returns null. fis itself is not closed here.
     */
    public static ByteArrayInputStream inputStreamToByteArrayInputStream(InputStream fis){
        byte[] buf=new byte[2048];
        int byteRead=0;
        ByteArrayOutputStream bos =new ByteArrayOutputStream();
        ByteArrayInputStream bais= null;
        try {
            // read returns -1 at end of stream, and each pass writes only the byteRead bytes it
            // got. For example, a 5000-byte resource is written as 2048, 2048 and then 904 bytes.
            while((byteRead=fis.read(buf))!=-1){
                bos.write(buf,0,byteRead);
            }
            bais=new ByteArrayInputStream(bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bais;
    }
}
