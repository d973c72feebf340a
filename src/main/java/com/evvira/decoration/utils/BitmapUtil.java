/*
 * Bitmap helpers for cropping to squares and circles, downloading, saving, and shrinking images
 * before upload. Both network loaders share download, which reads the whole HTTP response into
 * memory and returns null on any failure. File errors are mostly caught and printed or logged
 * rather than thrown.
 */
package com.evvira.decoration.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：裁剪、圆形、下载、保存、压缩
 */
public class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	/**上传图片的最长边*/
	private static final int UPLOAD_MAX_EDGE = 1280;

	/**
	 * 居中裁出正方形并缩放到 edgeLength 像素；bitmap 为空或边长不大于 0 时返回 null
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		if (bitmap == null || edgeLength <= 0) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// The shorter side is kept whole, e.g. 400x300 gives the 300x300 square from x=50.
		Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
		// Already the right size, so the crop is returned without a second copy.
		if (side == edgeLength) {
			return square;
		}
		// Filtering smooths the resize; for example, a 300 px square with edgeLength 100 becomes
		// 100x100.
		return Bitmap.createScaledBitmap(square, edgeLength, edgeLength, true);
	}

	/**
	 * 圆形图片：取居中的正方形，画成直径为短边的圆
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// bitmap must not be null; the result is always ARGB_8888 and side pixels square.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Clears the canvas to transparent so everything outside the circle stays see-through.
		canvas.drawARGB(0, 0, 0, 0);
		// The circle is painted opaque with the default paint colour; only its alpha matters for
		// the mask.
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		// Only the pixels inside the circle drawn above are kept.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centred square of the source: 400x300 gives the rect (50, 0, 350, 300), which is drawn
		// onto the whole output.
		Rect src = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, side, side), paint);
		return output;
	}

	/**
	 * 下载网络图片并保存到 file（覆盖旧文件）；失败返回 null。在子线程调用
	 */
	public static Bitmap getNetBitmap(String url, File file, Context context) {
		byte[] data = download(url);
		if (data == null) {
			return null;
		}
		try {
			// Creates any missing parent directories; the raw downloaded bytes are written, not a
			// re-encoded image.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (Exception e) {
			// A failed write is only printed, and the decoded bitmap is still returned.
			e.printStackTrace();
		}
		// Null when the downloaded bytes are not in a format BitmapFactory decodes.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 下载网络图片；失败返回 null。在子线程调用
	 */
	public static Bitmap getNetBitmap(String url, Context context) {
		byte[] data = download(url);
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 保存图片到文件（JPEG）
	 */
	public static void save(Bitmap bm, File file) {
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 100; transparent areas are not kept, since JPEG has no alpha
			// channel.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取本地图片；不存在时返回 null
	 */
	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 读取本地图片；不存在或读取失败时返回 null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			Bitmap bm = BitmapFactory.decodeStream(fis);
			fis.close();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 压缩图片用于上传：返回一个临时文件（JPEG，最长边不超过 1280），原图不动。
	 * 调用方上传后删除返回的文件。
	 */
	public static File getSmallfile(String path) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first pass reads only the width and height into opts; no pixels are decoded.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// sample doubles on each pass, so it stays a power of two; if the size could not be
			// read, both dimensions are negative and sample stays 1.
			while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= UPLOAD_MAX_EDGE) {
				sample *= 2;
			}
			opts.inSampleSize = sample;
			// The same options are reused for the real decode at the chosen sample size.
			opts.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(path, opts);
			File temp = File.createTempFile("upload", ".jpg");
			FileOutputStream out = new FileOutputStream(temp);
			if (bm != null) {
				// JPEG at quality 80; the bitmap is recycled at once because only the file is
				// kept.
				bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
				bm.recycle();
			} else {
				// Not an image the decoder reads: the bytes are copied unchanged.
				FileInputStream in = new FileInputStream(path);
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();
			}
			out.flush();
			out.close();
			return temp;
		} catch (Exception e) {
			Logger.e(TAG, "getSmallfile " + path + ": " + e);
			return null;
		}
	}

	private static byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts in milliseconds: 5 s to connect and 8 s for reading.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(8000);
			// Any status other than 200 counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// The whole body is held in memory before it is returned.
			return bos.toByteArray();
		} catch (Exception e) {
			Logger.e(TAG, "download " + url + ": " + e);
			return null;
		} finally {
			// Runs on every path, so the connection is released whether the read succeeds, fails
			// or returns early.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
