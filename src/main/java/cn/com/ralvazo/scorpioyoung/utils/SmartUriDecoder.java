package cn.com.ralvazo.scorpioyoung.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

/**
 * Decodes a video content uri to the video's thumbnail; every other uri goes to the wrapped
 * decoder.
 */
public class SmartUriDecoder implements ImageDecoder {
    private final ContentResolver contentResolver;
    private final BaseImageDecoder imageUriDecoder;

    public SmartUriDecoder(ContentResolver contentResolver, BaseImageDecoder imageUriDecoder) {
        this.contentResolver = contentResolver;
        this.imageUriDecoder = imageUriDecoder;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
        Uri uri = Uri.parse(imageDecodingInfo.getImageUri());
        // getType answers null for any uri that is not content://
        String type = contentResolver.getType(uri);
        if (type != null && type.startsWith("video/")) {
            return MediaStore.Video.Thumbnails.getThumbnail(contentResolver, ContentUris.parseId(uri),
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
        }
        // The image path keeps the wrapped decoder's sizing and options; the video path above
        // ignores the target size in imageDecodingInfo.
        return imageUriDecoder.decode(imageDecodingInfo);
    }
}
