/*
 * Exercises the image utility on real bitmaps: NATIVE graphics mode makes Robolectric encode and
 * decode pixels, so the sizes and colors of written files can be checked. Sources are PNGs written
 * to the files directory. Each loader is expected to return a JPEG file in the cache directory,
 * scaled as the call asks, or null for a file that is no image. The last test checks the
 * placeholder for a missing URL, and that thumbnail display installs SmartUriDecoder in
 * ImageLoader's configuration.
 */
package cn.com.ralvazo.scorpioyoung.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.com.ralvazo.scorpioyoung.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
            // PNG is lossless and ignores the quality value, so the source keeps exact pixels.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        File cached = UniversalImageLoaderUtil.loadImageSync(source.getAbsolutePath(), 80, context);
        assertEquals(context.getCacheDir(), cached.getParentFile());
        byte[] jpeg = Files.readAllBytes(cached.toPath());
        // FF D8 is the JPEG start-of-image marker, so the cached copy is a JPEG although the
        // source was a PNG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());
        // JPEG is lossy, so the center pixel only has to be strongly red, above 200 of 255.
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

        // Width 200 on an 800x600 source keeps the 4:3 ratio: 600 * 200 / 800 = 150.
        assertSize(200, 150, UniversalImageLoaderUtil.loadImageSyncByWidth(source.getAbsolutePath(), 200, context));
        assertSize(400, 300, UniversalImageLoaderUtil.loadImageSyncByWidth(source.getAbsolutePath(), 400, context));
        // Half of 800x600 is 400x300, still at least 300 by 100; a quarter, 200x150, would be
        // narrower than 300.
        assertSize(400, 300, UniversalImageLoaderUtil.loadImageSync(source.getAbsolutePath(), 300, 100, context));
    }

    @Test
    public void fileThatIsNoImageGivesNoTempFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getFilesDir(), "notes.txt");
        Files.write(source.toPath(), "no picture".getBytes("UTF-8"));

        assertNull(UniversalImageLoaderUtil.loadImageSync(source.getAbsolutePath(), 80, context));
        assertNull(UniversalImageLoaderUtil.loadImageSyncByWidth(source.getAbsolutePath(), 200, context));
        assertNull(UniversalImageLoaderUtil.loadImageSync(source.getAbsolutePath(), 300, 100, context));
        // The cache is checked for a file under the source's name, which a failed load is expected
        // not to leave behind.
        assertFalse(new File(context.getCacheDir(), "notes.txt").exists());
    }

    @Test
    public void itemWithoutAPictureShowsTheEmptyPlaceholderAndThumbnailsGetTheirDecoder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The placeholder's top-left pixel serves as its fingerprint when comparing what each view
        // shows.
        int noPicture = BitmapFactory.decodeResource(context.getResources(), R.drawable.pictures_no).getPixel(0, 0);
        for (String url : new String[]{null, ""}) {
            ImageView imageView = new ImageView(context);
            UniversalImageLoaderUtil.displayImage(url, imageView, context);
            assertEquals(noPicture, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getPixel(0, 0));
        }

        UniversalImageLoaderUtil.displayThumbnail("", new ImageView(context), context);
        // ImageLoader keeps its configuration, and the configuration keeps its decoder, in private
        // fields, so both are read by reflection.
        Field configuration = ImageLoader.class.getDeclaredField("configuration");
        Field decoder = ImageLoaderConfiguration.class.getDeclaredField("decoder");
        configuration.setAccessible(true);
        decoder.setAccessible(true);
        assertTrue(decoder.get(configuration.get(ImageLoader.getInstance())) instanceof SmartUriDecoder);
    }

    private static void assertSize(int width, int height, File cached) {
        // Besides the size, every scaled load is expected to land in the cache directory.
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir(), cached.getParentFile());
        Bitmap decoded = BitmapFactory.decodeFile(cached.getAbsolutePath());
        assertEquals(width, decoded.getWidth());
        assertEquals(height, decoded.getHeight());
    }
}
