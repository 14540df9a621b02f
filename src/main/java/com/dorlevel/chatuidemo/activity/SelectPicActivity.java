/*
 * Both ways of choosing end with the picture in photoFile, whose path is returned as "photo_path"
 * with RESULT_OK. A camera shot is written there directly through EXTRA_OUTPUT. A gallery pick is
 * copied into it from its content URI, so the caller always gets a plain local file.
 */
package com.dorlevel.chatuidemo.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;

/**
 * 选择图片：拍照或从相册选，返回 "photo_path"（本地文件路径）
 */
public class SelectPicActivity extends BaseActivity {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		// The file name carries the creation time in milliseconds; the external cache is used when
		// available, otherwise the internal cache.
		photoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
				"photo_" + System.currentTimeMillis() + ".jpg");
	}

	public void takePhoto(View view) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	public void pickPhoto(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery leaves this screen open so the user can choose again.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PICK_PHOTO) {
			// copy the picked picture, whatever its uri, to a file of our own
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(photoFile);
				byte[] buf = new byte[8192];
				// Copies in 8 KB blocks until read reports the end of the stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
			} catch (Exception e) {
				CommonUtil.showToast(this, "读取图片失败");
				// Returns without setting a result, so the screen stays open after a failed read.
				return;
			}
		}
		Intent result = new Intent();
		result.putExtra("photo_path", photoFile.getPath());
		setResult(RESULT_OK, result);
		finish();
	}
}
