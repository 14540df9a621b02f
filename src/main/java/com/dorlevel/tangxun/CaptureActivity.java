/*
 * A transient activity that opens the camera at once, decodes a QR code from the saved photo and,
 * on success, starts SaoYiSaoActivity with the text. It finishes after this single round trip,
 * whatever the outcome. decode reads the file into memory, downsamples large photos and runs the
 * zxing QR reader.
 */
package com.dorlevel.tangxun;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dorlevel.demo.util.CommonUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫：用相机拍下二维码名片，识别出的糖讯号交给 SaoYiSaoActivity（extra "result"）
 */
public class CaptureActivity extends Activity {

	private static final int TAKE_PICTURE = 1;
	private File pictureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each launch gets a new timestamped file, placed in the external cache when it is
		// available.
		pictureFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
				"qr_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled shot only finishes the activity; an undecodable photo finishes it after a
		// toast.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			String text = decode(pictureFile.getPath());
			if (text == null) {
				CommonUtil.showToast(this, "未识别到二维码");
			} else {
				startActivity(new Intent(this, SaoYiSaoActivity.class).putExtra("result", text));
			}
		}
		finish();
	}

	/** 图片里二维码的文字，没有时为 null */
	static String decode(String path) {
		byte[] data;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(path));
			data = new byte[(int) new File(path).length()];
			in.readFully(data);
			in.close();
		} catch (IOException e) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// A 4000×3000 photo gives 3, which the decoder rounds down to the power of two 2, for
		// 2000×1500. Photos whose sides are under 2048 give 1 and decode at full size.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// ARGB pixels feed RGBLuminanceSource, and TRY_HARDER trades speed for a more thorough
		// search.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
