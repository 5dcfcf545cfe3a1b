package cn.com.ralvazo.scorpioyoung.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.com.ralvazo.scorpioyoung.R;
import cn.com.ralvazo.scorpioyoung.constant.CommonConst;
import cn.com.ralvazo.scorpioyoung.utils.uil.Base64ImageDownloader;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class UniversalImageLoaderUtil {
	private static boolean isInitConfiguration = false;
	// 下载缩略图的重新初始化标识
	private static boolean isInitThumbnailConfiguration = false;
	/**
	 * Formats a size with at most one decimal and a unit suffix, e.g. 3.337 becomes "3.3M"; used
	 * by getCacheSize.
	 */
	private static DecimalFormat decimalFormatMb = new DecimalFormat("#.#M");
	private static DecimalFormat decimalFormatKb = new DecimalFormat("#.#K");
	/**
	 * Default options used by overloads that take no options argument; initOption and
	 * initScaleOption replace it wholesale before each load, so its value reflects only the most
	 * recent call.
	 */
	private static DisplayImageOptions options;

	/**
	 * Order matters: the configuration must exist before ImageLoader accepts a request, and
	 * options is rebuilt here because an earlier scaled sync load may have left scaling options in
	 * the field.
	 */
	public static void displayImage(String url, ImageView imageView, Context context) {
		initConfiguration(context);
		initOption();
		url = initFilePath(url, context);
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * The options parameter shadows the static field, so the caller's options are used and the
	 * shared field is left as it was.
	 */
	public static void displayImage(String url, ImageView imageView,
			DisplayImageOptions options, Context context) {
		initConfiguration(context);
		url = initFilePath(url, context);
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void displayImage(String url, ImageView imageView,
			SimpleImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener, Context context) {
		initConfiguration(context);
		initOption();
		url = initFilePath(url, context);
		ImageLoader.getInstance().displayImage(url, imageView, options, loadingListener, progressListener);
	}
	
	/**
	 * Wrapping the view in ImageViewAware is what reaches the loader overload that accepts an
	 * explicit target size.
	 */
	public static void displayImage(String url, ImageView imageView, ImageSize targetSize,
			SimpleImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener, Context context) {
		initConfiguration(context);
		initOption();
		url = initFilePath(url, context);
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options, targetSize, loadingListener, progressListener);
	}
	
	public static void displayImage(String url, ImageView imageView,
			DisplayImageOptions options, SimpleImageLoadingListener loadingListener,
			ImageLoadingProgressListener progressListener, Context context) {
		initConfiguration(context);
		url = initFilePath(url, context);
		ImageLoader.getInstance().displayImage(url, imageView, options, loadingListener, progressListener);
	}

	/**
	 * Delivers the Bitmap through the listener instead of a view; passing null as target size
	 * leaves sizing to the loader's own configuration.
	 */
	public static void loadImage(String url,
			SimpleImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener, Context context) {
		initConfiguration(context);
		initOption();
		url = initFilePath(url, context);
		ImageLoader.getInstance().loadImage(url, null, options, loadingListener,
				progressListener);
	}

	/**
	 * Checks the memory cache only and never starts a load; no configuration is set up here, so
	 * the loader must already have been initialized by an earlier call. Memory keys carry the URI
	 * plus a size suffix, so a URI can match several keys, and the first one found is used.
	 */
	public static Bitmap getImageByCache(String url) {
		url = initFilePath(url, null);
		List<String> keyList = MemoryCacheUtils.findCacheKeysForImageUri(url,
				ImageLoader.getInstance().getMemoryCache());
		// An empty list means the image is not in memory, so null is returned instead of a Bitmap.
		if(keyList == null || keyList.size() == 0){
			return null;
		}else{
			return ImageLoader.getInstance().getMemoryCache().get(keyList.get(0));
		}
	}

	/**
	 * Writes a copy of a local image whose long side is scaled to width, e.g. a 4000x3000 photo
	 * with width 1000 decodes at 1000/4000 into 1000x750. If width exceeds the long side, the
	 * image is kept at full size. Returns null for an empty path or any failure.
	 */
	public static File loadImageSyncByWidth(String filePath, int width, Context context){
		File picFile = null;
		if(StringUtil.isEmpty(filePath)){
			return picFile;
		}
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Only the dimensions are read into option; no pixels are allocated for this pass.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, option);
		int longSide = option.outWidth;
		int shortSide = option.outHeight;
		// Swaps width and height without a temporary when the height is the longer side; for
		// 3000x4000, longSide becomes 4000 and shortSide 3000.
		if(longSide < shortSide){
			longSide += shortSide;
			shortSide = longSide - shortSide;
			longSide = longSide - shortSide;
		}
		Bitmap bitmap;
		// Upscaling is avoided: a ratio of 1/1 decodes at natural size.
		if(width > longSide){
			bitmap = loadImageBitmapSync(filePath, 1, 1, context);
		}else {
			bitmap = loadImageBitmapSync(filePath, width, longSide, context);
		}
		try {
			// The copy takes the source file's name inside the app cache directory, so two sources
			// with the same name share one output and the later write replaces the earlier one.
			picFile = new File(context.getCacheDir(), filePath.substring(filePath.lastIndexOf("/") + 1));
			picFile.createNewFile();
		} catch (IOException e) {
			// An existing file makes createNewFile return false without throwing, so only an I/O
			// error reaches this dialog.
			new ViewUtil().showAlertDialog(context, R.string.create_tmp_file_error);
			return null;
		}
		FileOutputStream os = null;
		boolean written = false;
		try{
			os = new FileOutputStream(picFile);
			// A null bitmap from a failed decode also ends in the catch below, and the file is
			// then deleted and null returned.
			written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		} catch (Throwable e) {
			// 写入失败时删除临时文件，返回null
		} finally {
			if(os != null){
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// written stays false both when compress reports failure and when anything is thrown,
		// which funnels every failure into this one cleanup.
		if(!written){
			picFile.delete();
			return null;
		}
		return picFile;
	}
	
	/**
	 * Fits the image so its short side reaches width and its long side reaches height, taking
	 * whichever ratio is larger so both bounds are met. For 3000x4000 with 1000x2000, the ratios
	 * are 1000/3000 and 2000/4000; the second is larger, so the file decodes at 2000/4000 into
	 * 1500x2000.
	 */
	public static File loadImageSync(String filePath, int width, int height, Context context){
		File picFile = null;
		if(StringUtil.isEmpty(filePath)){
			return picFile;
		}
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, option);
		int shortSide = option.outWidth;
		int longSide = option.outHeight;
		// Here the swap runs when the width is the longer side, so width bounds the short side and
		// height the long side whatever the orientation.
		if(shortSide > longSide){
			shortSide += longSide;
			longSide = shortSide - longSide;
			shortSide = shortSide - longSide;
		}
		Bitmap bitmap;
		// A requested bound larger than the matching image side means no downscaling, so 1/1 is
		// used in either branch.
		if(((double)width/shortSide) > ((double)height/longSide)){
			if(width > shortSide){
				bitmap = loadImageBitmapSync(filePath, 1, 1, context);
			}else {
				bitmap = loadImageBitmapSync(filePath, width, shortSide, context);
			}
		}else {
			if(height > longSide){
				bitmap = loadImageBitmapSync(filePath, 1, 1, context);
			}else {
				bitmap = loadImageBitmapSync(filePath, height, longSide, context);
			}
		}
		try {
			// Same naming as loadImageSyncByWidth, so every sync method writes to the same cache
			// file for a given source name.
			picFile = new File(context.getCacheDir(), filePath.substring(filePath.lastIndexOf("/") + 1));
			picFile.createNewFile();
		} catch (IOException e) {
			new ViewUtil().showAlertDialog(context, R.string.create_tmp_file_error);
			return null;
		}
		FileOutputStream os = null;
		boolean written = false;
		try{
			os = new FileOutputStream(picFile);
			written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		} catch (Throwable e) {
			// 写入失败时删除临时文件，返回null
		} finally {
			if(os != null){
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(!written){
			picFile.delete();
			return null;
		}
		return picFile;
	}
	
	/**
	 * Re-encodes at the given JPEG quality, which Bitmap.compress takes in the range 0 to 100,
	 * after a decode with the default options rather than a computed scale.
	 */
	public static File loadImageSync(String filePath, int quality, Context context){
		File picFile = null;
		if(StringUtil.isEmpty(filePath)){
			return picFile;
		}
		// Default options keep memory caching on, so unlike the scaled loads this decode may be
		// served from or added to the memory cache.
		Bitmap bitmap = loadImageBitmapSync(filePath, context);
		try {
			picFile = new File(context.getCacheDir(), filePath.substring(filePath.lastIndexOf("/") + 1));
			picFile.createNewFile();
		} catch (IOException e) {
			new ViewUtil().showAlertDialog(context, R.string.create_tmp_file_error);
			return null;
		}
		FileOutputStream os = null;
		boolean written = false;
		try{
			os = new FileOutputStream(picFile);
			written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
		} catch (Throwable e) {
			// 写入失败时删除临时文件，返回null
		} finally {
			if(os != null){
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(!written){
			picFile.delete();
			return null;
		}
		return picFile;
	}

	/**
	 * Runs the whole load on the calling thread and returns the decoded bitmap directly.
	 */
	public static Bitmap loadImageBitmapSync(String url, Context context) {
		initConfiguration(context);
		initOption();
		url = initFilePath(url, context);
		return ImageLoader.getInstance().loadImageSync(url, options);
	}
	
	/**
	 * numerator becomes the target density and denominator the source density, so the decoder
	 * scales by numerator/denominator; 1, 1 keeps natural size. The shared options field keeps
	 * these scaled options until the next initOption.
	 */
	public static Bitmap loadImageBitmapSync(String url, int numerator, int denominator, Context context) {
		initConfiguration(context);
		initScaleOption(numerator, denominator);
		url = initFilePath(url, context);
		return ImageLoader.getInstance().loadImageSync(url, options);
	}

	/**
	 * Both caches are keyed from the normalized URI, so the same path string used for display must
	 * be passed here; memory removal drops every size variant of it.
	 */
	public static void clearImageCache(String url, Context context) {
		initConfiguration(context);
		url = initFilePath(url, context);
		DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
		MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
	}
	
	/**
	 * Queued and new load tasks wait until resumeDisplayImage is called.
	 */
	public static void pauseDisplayImage() {
		ImageLoader.getInstance().pause();
	}
	
	public static void resumeDisplayImage() {
		ImageLoader.getInstance().resume();
	}

	private static String initFilePath(String url, Context context){
		if(!StringUtil.isEmpty(url) && (!url.startsWith("http://")) && (!url.startsWith("https://")) && (!url.startsWith("file://"))){
			url = "file://" + url;
		}
		return url;
	}

	/**
	 * Builds the plain configuration only when the loader holds none, so once any configuration is
	 * in place, including the thumbnail one, this does nothing.
	 */
	private static void initConfiguration(Context context) {
		if(!ImageLoader.getInstance().isInited() && !isInitConfiguration) {
			// Clearing this makes the next displayThumbnail rebuild its own configuration.
			isInitThumbnailConfiguration = false;
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
			builder.threadPriority(3);
			// Keeps one decoded size per URI in memory, replacing older sizes.
			builder.denyCacheImageMultipleSizesInMemory();
			builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			// PIC_CACHE_SIZE is taken in megabytes; a value of 50 gives 52428800 bytes.
			builder.diskCacheSize(CommonConst.PIC_CACHE_SIZE.intValue() * 1024 * 1024);
			// LIFO serves the newest request first.
			builder.tasksProcessingOrder(QueueProcessingType.LIFO);
			builder.writeDebugLogs();
			ImageLoader.getInstance().init(builder.build());
		}
	}
	
	/**
	 * Same settings as the plain configuration, plus Base64ImageDownloader as the downloader; both
	 * flags are cleared so the next initThumbnailConfiguration call rebuilds.
	 */
	private static void initBase64Configuration(Context context) {
		isInitConfiguration = false;
		isInitThumbnailConfiguration = false;
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		builder.threadPriority(3);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.diskCacheSize(CommonConst.PIC_CACHE_SIZE.intValue() * 1024 * 1024);
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		builder.writeDebugLogs();
		builder.imageDownloader(new Base64ImageDownloader(context));
		ImageLoader.getInstance().init(builder.build());
	}
	
	/**
	 * Unlike displayImage, the url is passed on without initFilePath, so it must already carry a
	 * scheme the loader accepts.
	 */
	public static void displayThumbnail(String url, ImageView imageView, Context context) {
		initThumbnailConfiguration(context);
		initOption();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	private static void initThumbnailConfiguration(Context context) {
		// The flag makes only the first thumbnail call rebuild; later calls reuse the loader as it
		// stands.
		if(!isInitThumbnailConfiguration) {
			isInitConfiguration = false;
			isInitThumbnailConfiguration = true;
			// BaseImageDecoder(false) is created with its logging off and wrapped by
			// SmartUriDecoder as the configured decoder.
			ImageDecoder smartUriDecoder = new SmartUriDecoder(context.getContentResolver(), 
					new BaseImageDecoder(false));
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
			builder.threadPriority(3);
			builder.denyCacheImageMultipleSizesInMemory();
			builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			builder.diskCacheSize(CommonConst.PIC_CACHE_SIZE.intValue() * 1024 * 1024);
			builder.tasksProcessingOrder(QueueProcessingType.LIFO);
			builder.writeDebugLogs();
			builder.imageDecoder(smartUriDecoder);
			// init is ignored while another configuration is held, so that one is dropped first.
			if(ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().destroy();
			}
			ImageLoader.getInstance().init(builder.build());
		}
	}

	/**
	 * 图片下载时使用的选项（设置加载时显示的默认图片）
	 * 
	 * @param showImageOnLoading 加载时显示的默认图片
	 * @param showImageForEmptyUri 资源为空时显示的默认图片
	 * @param showImageOnFail 加载失败时显示的默认图片
	 */
	public static DisplayImageOptions initOption(int showImageOnLoading, int showImageForEmptyUri, int showImageOnFail) {
		// A zero resource id is replaced by the matching default drawable, so callers can pass 0
		// for any placeholder they do not care about.
		if(showImageOnLoading == 0) {showImageOnLoading = R.drawable.picture_load;}
		if(showImageForEmptyUri == 0) {showImageForEmptyUri = R.drawable.pictures_no;}
		if(showImageOnFail == 0) {showImageOnFail = R.drawable.picture_load_fail;}
		// Returns a new options object and leaves the shared field untouched; unlike the private
		// initOption, it fades over 100 ms and does not reset the view before loading.
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(showImageOnLoading)
		.showImageForEmptyUri(showImageForEmptyUri)
		.showImageOnFail(showImageOnFail)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.delayBeforeLoading(0)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(100))// 图片加载完成后的图片渐显
		.build();
	}

	/**
	 * 图片下载时使用的选项（设置加载时显示的默认图片和圆形样式）
	 * 
	 * @param showImageOnLoading 加载时显示的默认图片
	 * @param showImageForEmptyUri 资源为空时显示的默认图片
	 * @param showImageOnFail 加载失败时显示的默认图片
	 */
	public static DisplayImageOptions initCircleOption(int showImageOnLoading, int showImageForEmptyUri, int showImageOnFail) {
		// No zero substitution is done here, so the ids reach the builder as given;
		// CircleBitmapDisplayer shows the result as a circle.
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(showImageOnLoading)
		.showImageForEmptyUri(showImageForEmptyUri)
		.showImageOnFail(showImageOnFail)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.delayBeforeLoading(0)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new CircleBitmapDisplayer())// 圆形下载
		.build();
	}

	/**
	 * Rebuilt on every call rather than cached, so the field never keeps the scaled options left
	 * by initScaleOption.
	 */
	private static void initOption() {
		// 每次下载图片时都整体重新设置选项
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.picture_load)
		.showImageForEmptyUri(R.drawable.pictures_no)
		.showImageOnFail(R.drawable.picture_load_fail)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)// 添加后，旋转的图片会旋转回来
		.delayBeforeLoading(0) 
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.displayer(new FadeInBitmapDisplayer(20))// 图片加载完成后的图片渐显
		.resetViewBeforeLoading(true)
		.build();
	}
	
	/**
	 * ImageScaleType.NONE stops the loader from subsampling, leaving the density pair as the only
	 * scaling; e.g. numerator 1000 and denominator 4000 decode at one quarter size.
	 */
	private static void initScaleOption(int numerator, int denominator) {
		// 每次下载图片时都整体重新设置选项，包括图片大小
		BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
		decodingOptions.inDensity = denominator;
		decodingOptions.inTargetDensity = numerator;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.picture_load)
		.showImageForEmptyUri(R.drawable.pictures_no)
		.showImageOnFail(R.drawable.picture_load_fail)
		.cacheInMemory(false)// 内存缓存的键不含缩放比例，缩放后的图片不放入内存缓存
		.cacheOnDisk(true)
		.considerExifParams(true)// 添加后，旋转的图片会旋转回来
		.delayBeforeLoading(0) 
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.displayer(new FadeInBitmapDisplayer(20))// 图片加载完成后的图片渐显
		.resetViewBeforeLoading(true)
		.imageScaleType(ImageScaleType.NONE)
		.decodingOptions(decodingOptions)
		.build();
	}

	/**
	 * 根据控件本身的大小设置ImageSize
	 */
	private static ImageSize initImageSize (ImageView imageView) {
		// A null view yields a null size.
		if(imageView == null) {
			return null;
		}
		// Measured sizes are 0 until the view has gone through a layout pass, which gives a 0x0
		// size.
		int width = imageView.getMeasuredWidth();
		int height = imageView.getMeasuredHeight();
		return new ImageSize(width, height);
	}
	
	/**
	 * Sums every file under the loader's storage cache directory and formats the total in KB,
	 * switching to MB above 1024 KB. For example, 3500000 bytes is about 3418 KB and prints as
	 * "3.3M", while 500000 bytes prints as "488.3K".
	 */
	public static String getCacheSize(Context context) {
		String rtn;
		File pictureCache = StorageUtils.getCacheDirectory(context);
		double kb = getDirSize(pictureCache) / 1024;
		if(kb > 1024) {
			rtn = decimalFormatMb.format(kb / 1024);
		} else {
			rtn = decimalFormatKb.format(kb);
		}
		return rtn;
	}

	/**
	 * Recurses into subdirectories and adds file lengths; a path that does not exist counts as 0.
	 */
	private static double getDirSize(File file) {
		double rtn = 0D;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				for (File child : children)
					rtn += getDirSize(child);
			} else {
				rtn = file.length();
			}
		}
		return rtn;
	}
	
	/**
	 * Deletes files at every depth but leaves the directories themselves in place.
	 */
	private static void delDir(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				for(File child : children) {
					delDir(child);
				}
			} else {
				file.delete();
			}
		}
	}
	
	/**
	 * Wipes the loader's disk and memory caches, then every file under the app cache directory,
	 * which includes the JPEG copies written by the sync methods. initConfiguration runs first
	 * because the clear calls need a configured loader.
	 */
	public static void clearCache(Context context) {
		initConfiguration(context);
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		File cacheDir = context.getCacheDir();
		delDir(cacheDir);
	}
}
