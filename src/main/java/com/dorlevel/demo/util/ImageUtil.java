/*
 * Decodes an image file and scales it so its longer side is at most 300 pixels. The result is
 * written as JPEG beside the source, under a timestamped name.
 */
package com.dorlevel.demo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 图片缩略图 */
public class ImageUtil {

	private static final int THUMB_SIZE = 300;

	/** 把图片缩小到 300 像素以内另存一份，返回新文件的路径；读不出图片时返回 null */
	public static String getThumbImagePath(String path, String suffix) {
		if (path == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		// Scale is capped at 1, so 1200×800 becomes 300×200 while 100×50 keeps its size. The
		// max(1, …) keeps a 3000×2 image from rounding to zero height.
		float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		File file = new File(new File(path).getParentFile(), "thumb_" + System.currentTimeMillis() + suffix);
		try {
			FileOutputStream out = new FileOutputStream(file);
			thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
		} catch (IOException e) {
			return null;
		}
		return file.getPath();
	}
}
