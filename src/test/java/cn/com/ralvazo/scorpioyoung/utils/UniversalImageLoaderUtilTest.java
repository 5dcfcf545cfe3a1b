package cn.com.ralvazo.scorpioyoung.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UniversalImageLoaderUtilTest {

    @Test
    public void imageIsWrittenAsJpegIntoTheCacheAndClearCacheEmptiesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File source = new File(context.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        File cached = UniversalImageLoaderUtil.loadImageSync(source.getAbsolutePath(), 80, context);
        assertEquals(context.getCacheDir(), cached.getParentFile());
        byte[] jpeg = Files.readAllBytes(cached.toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());
        assertTrue(Color.red(decoded.getPixel(20, 15)) > 200);

        UniversalImageLoaderUtil.clearCache(context);
        assertFalse(cached.exists());
    }

    @Test
    public void scaledLoadsShrinkTheLongerSideToTheWidthOrMeetBothBounds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getFilesDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertSize(200, 150, UniversalImageLoaderUtil.loadImageSyncByWidth(source.getAbsolutePath(), 200, context));
        UniversalImageLoaderUtil.clearCache(context);
        assertSize(400, 300, UniversalImageLoaderUtil.loadImageSync(source.getAbsolutePath(), 300, 100, context));
    }

    private static void assertSize(int width, int height, File cached) {
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir(), cached.getParentFile());
        Bitmap decoded = BitmapFactory.decodeFile(cached.getAbsolutePath());
        assertEquals(width, decoded.getWidth());
        assertEquals(height, decoded.getHeight());
    }
}
