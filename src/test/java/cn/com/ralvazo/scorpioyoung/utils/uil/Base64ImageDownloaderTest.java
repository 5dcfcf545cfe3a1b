/*
 * Checks that Base64ImageDownloader turns a Base64 string, given as the image URI, back into the
 * original bytes.
 */
package cn.com.ralvazo.scorpioyoung.utils.uil;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class Base64ImageDownloaderTest {

    @Test
    public void base64DataComesBackAsItsBytes() throws Exception {
        byte[] image = new byte[5000];
        for (int i = 0; i < image.length; i++) {
            // 31 is odd, so i * 31 modulo 256 takes every byte value once in each run of 256
            // entries.
            image[i] = (byte) (i * 31);
        }
        InputStream stream = new Base64ImageDownloader(RuntimeEnvironment.getApplication())
                .getStreamFromNetwork(Base64.encodeToString(image, Base64.NO_WRAP), null);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // read may return fewer bytes than the buffer holds, so each pass copies n bytes until
        // read returns -1.
        for (int n; (n = stream.read(buffer)) != -1; ) {
            read.write(buffer, 0, n);
        }
        assertArrayEquals(image, read.toByteArray());
    }
}
