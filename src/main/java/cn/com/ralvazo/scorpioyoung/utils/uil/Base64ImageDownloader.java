package cn.com.ralvazo.scorpioyoung.utils.uil;

import android.content.Context;
import android.util.Base64;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Baseimage图片下载类，主要生成inputstream
 */
public class Base64ImageDownloader extends BaseImageDownloader{
    public Base64ImageDownloader(Context context) {
        super(context);
    }

    /**
     * @param connectTimeout Maximum time to wait  when connecting to server (in milliseconds)
     * @param readTimeout    Maximum time to wait when reading (in milliseconds)
     */
    public Base64ImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }
    /**
     * The string passed in is the Base64 image data itself, not a URL. It is decoded in memory and
     * nothing is fetched.
     */
    @Override
    protected InputStream getStreamFromNetwork(String base64, Object extra) throws IOException {

        InputStream imageStream = null;
        //base64解析器
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is not caught
            // here.
            byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
            imageStream = new ByteArrayInputStream(bytes);
        } catch (OutOfMemoryError e) {
            IoUtils.readAndCloseStream(imageStream);
            IoUtils.closeSilently(imageStream);
            throw new IOException(e);
        }
        // The reported length is the decoded size. Reads go through a 32 KB buffer.
        return new ContentLengthInputStream(new BufferedInputStream(imageStream, 32 * 1024), imageStream.available());
    }
}
