/*
 * Shows a user's QR code: the account id from the launching intent is encoded into a QR image with
 * the user's avatar drawn in its center. onCreate looks up the avatar URL in the local
 * personalinfo table, or, if there is no row and the network is up, asks the server through
 * NetTask, whose reply reaches the handler as message 0. A MyRunnable thread then downloads the
 * avatar into avatarBytes and posts message 1, on which the handler scales the avatar into bitmap
 * and calls createBitmap, which reads that field, so bitmap must be set first. When offline, only
 * the cached avatar is shown and no QR code is made.
 */
package com.dorlevel.tangxun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dorlevel.chatuidemo.dao.UserInfoHelper;
import com.dorlevel.chatuidemo.entity.MyContentResult;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.lidroid.xutils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CodeActivity extends Activity implements View.OnClickListener {
	/**
	 * Account id passed in as the "str_tangXunHao" extra; it is both the database lookup key and
	 * the text put into the QR code.
	 */
	String str_tangXunHao;
	private ImageView qrImgImageView, img_touXiang;
	private TextView txt_tangXunHao;
	private Cursor c;
	private SQLiteDatabase db;
	private LinearLayout linear;
	private static final int IMAGE_HALFWIDTH = 20;
	int[] pixels = new int[40 * 40];
	/**
	 * Avatar scaled to 40x40 by handler message 1; createBitmap copies its pixels into the QR
	 * center, so it must be assigned before createBitmap runs.
	 */
	private Bitmap bitmap;
	String txt_nick, avatar_url;
	private ContentValues values;
	byte[] avatarBytes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code);

		img_touXiang = (ImageView) findViewById(R.id.img);
		txt_tangXunHao = (TextView) findViewById(R.id.tangxunhao);
		linear = (LinearLayout) findViewById(R.id.linear);
		linear.setOnClickListener(this);
		Intent intent = getIntent();
		str_tangXunHao = intent.getStringExtra("str_tangXunHao");

		UserInfoHelper user_helper;
		user_helper = new UserInfoHelper(this, "Personalinfo.db");
		db = user_helper.getWritableDatabase();
		// Rows whose userName equals the id; the cursor and database are closed in every branch
		// below before onCreate returns.
		c = db.query("personalinfo", null, "userName=?",
				new String[] { str_tangXunHao }, null, null, null);

		// 判断网络
		if (!CommonUtils.isNetWorkConnected(this)) {
			// 若无网络，则显示上次的网络数据
			if (c.getCount() != 0) {

				if (c != null) {

					// With several matching rows, the avatar and nick of the last row win.
					while (c.moveToNext()) {

						avatar_url = c.getString(c.getColumnIndex("avatar"));
						txt_nick = c.getString(c.getColumnIndex("nick"));
					}
					db.close();
					c.close();
				}
				BitmapUtils bitmapUtils = new BitmapUtils(CodeActivity.this);
				bitmapUtils.display(img_touXiang, avatar_url);
			} else {
				img_touXiang.setBackgroundResource(R.drawable.default_avatar);
				db.close();
				c.close();
			}

			Toast.makeText(CodeActivity.this, "当前网络不可用，请检查网络设置",
					Toast.LENGTH_SHORT).show();
		}

		else {
			// 若有网络，则显示网络数据
			if (c.getCount() != 0) {

				if (c != null) {

					while (c.moveToNext()) {

						avatar_url = c.getString(c.getColumnIndex("avatar"));
						txt_nick = c.getString(c.getColumnIndex("nick"));
					}

					db.close();
					c.close();
				}
				System.out.println("用户头像---==" + avatar_url);
				BitmapUtils bitmapUtils = new BitmapUtils(CodeActivity.this);
				bitmapUtils.display(img_touXiang, avatar_url);
				// Only this branch, online with a cached row, starts the download at once; the
				// branch without a row starts it from the handler after the server replies.
				MyRunnable my = new MyRunnable(avatar_url);
				Thread th = new Thread(my);
				th.start();
			} else {
				SharedPreferences sp = getSharedPreferences("User",
						Context.MODE_PRIVATE);
				String uid = sp.getString("uid", "");
				String token = sp.getString("token", "");
				// 网络请求我的资料接口
				ClientParams mClientParams = new ClientParams();
				// uid and token come from the "User" preferences, defaulting to empty strings, and
				// are spliced into the jsondata text as is; NetTask posts the reply as handler
				// message 0.
				mClientParams.params = "jsondata={\"command\":\"myinfo\",\"data\":{\"uid\":\""
						+ uid + "\",\"token\":\"" + token + "\"}}";

				System.out.println("获取个人信息的参数---" + mClientParams);
				// 创建异步对象
				new NetTask(handler.obtainMessage(0), mClientParams).execute();
				db.close();
				c.close();
			}
		}

		txt_tangXunHao.setText(str_tangXunHao);

		qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);

	}

	private class MyRunnable implements Runnable {

		private String avatar_url;

		// 构造方法
		public MyRunnable(String avatar_url) {
			this.avatar_url = avatar_url;
		}

		@Override
		public void run() {

			// 下载头像数据，完成后通知生成二维码
			int code;
			HttpURLConnection conn = null;
			InputStream in = null;
			try {
				URL url = new URL(avatar_url);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setReadTimeout(5000);
				code = conn.getResponseCode();
				switch (code) {
				case 200:
					in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;

					while ((len = in.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
					// avatarBytes is set before message 1 is sent, and the handler reads it only after that
					// message arrives.
					avatarBytes = bos.toByteArray();
					bos.close();
					in.close();
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);

					break;
				default:
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(CodeActivity.this, "获取二维码失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
			} catch (Exception e) {
				// A failure such as a malformed URL or an IO error still sends message 1, so the
				// handler can fall back to decoding avatar_url as a file path or to the default
				// avatar.
				e.printStackTrace();
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} finally {
				if (in != null) {

					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}

			}
		}

	}

	/**
	 * Encodes str as a QR matrix of the requested 300x300 and paints dark modules black; other
	 * pixels stay 0, which is fully transparent in ARGB_8888. Returns null if encoding throws
	 * WriterException.
	 */
	public Bitmap createBitmap(String str) {
		Bitmap bitmap = null;
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(str,
					BarcodeFormat.QR_CODE, 300, 300);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int halfW = width / 2;
			int halfH = height / 2;

			int[] pixels = new int[width * height];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// With width 300, halfW is 150 and the strict bounds keep x in 131..169, a
					// 39-pixel square; getPixel then reads avatar columns 1..39 of the 40-pixel
					// bitmap, so index 40 is never touched.
					if (x > halfW - IMAGE_HALFWIDTH
							&& x < halfW + IMAGE_HALFWIDTH
							&& y > halfH - IMAGE_HALFWIDTH
							&& y < halfH + IMAGE_HALFWIDTH) {
						pixels[y * width + x] = CodeActivity.this.bitmap
								.getPixel(x - halfW + IMAGE_HALFWIDTH, y
										- halfH + IMAGE_HALFWIDTH);
					} else {
						if (matrix.get(x, y)) {
							pixels[y * width + x] = Color.BLACK;
						}
					}
				}
			}

			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Tapping the linear layout closes the screen; any other id is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear:
			finish();
			break;

		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {

			// msg.obj is a Base only for message 0; for message 1 it is null and the cast still
			// succeeds.
			Base b = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				// 判断响应码
				if (b.responseCode == 200) {
					// 响应ok
					// 判断内容是否为空
					if (TextUtils.isEmpty(b.content)) {
						// 内容为空
						CommonUtil.showToast(CodeActivity.this, "获取个人信息失败");
						System.out.println("服务器返回数据为空");
					} else {
						// 内容不为空
						Return r = CommonUtil.gson.fromJson(b.content,
								Return.class);
						// A reply that does not parse to an object, or whose data field is JSON
						// null, stops here before result is checked.
						if (r == null || JsonNull.INSTANCE.equals(r.data)) {
							CommonUtil.showToast(CodeActivity.this,
									"获取个人信息失败");
							System.out.println("解析的数据为空");
							return;
						}
						// 判断是否正确
						if ("1".equals(r.result)) {
							// 获取正确并解析数据
							MyContentResult ud = CommonUtil.gson.fromJson(
									r.data, MyContentResult.class);
							if (ud != null) {
								// 正确
								avatar_url = ud.headPath;
								BitmapUtils bitmapUtils = new BitmapUtils(
										CodeActivity.this);
								bitmapUtils.display(img_touXiang, avatar_url);
								// 开启子线程生成二维码
								MyRunnable my = new MyRunnable(avatar_url);
								Thread th = new Thread(my);
								th.start();
							} else {
								CommonUtil.showToast(CodeActivity.this,
										"获取用户详情失败");
							}
						} else if ("0".equals(r.result)) {
							// 接口报错
							CommonUtil.showToast(CodeActivity.this,
									r.resultMessage);
						} else  if ("2".equals(r.result)){
							CommonUtil.showToast(CodeActivity.this,
									r.resultMessage);
						}
					}
				} else {
					// 响应错误
					CommonUtil.showToast(CodeActivity.this, "获取个人信息失败");
					System.out.println("网络返回码错误");
				}
				break;
			// Decoding tries the downloaded bytes, then avatar_url as a local file path, then the
			// bundled default avatar, so bitmap is non-null before scaling.
			case 1:
				System.out.println("二维码生成");
				// 解码头像数据为Bitmap对象
				if (avatarBytes != null) {
					bitmap = BitmapFactory.decodeByteArray(avatarBytes, 0, avatarBytes.length);
				} else {
					bitmap = BitmapFactory.decodeFile(avatar_url);
				}
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				}
				// 缩放为二维码中间的图片
				Matrix matrix = new Matrix();
				// The factors map any size to 40x40; for example a 120x80 avatar gives sx 0.333
				// and sy 0.5.
				float sx = (float) 40 / bitmap.getWidth();
				float sy = (float) 40 / bitmap.getHeight();
				matrix.setScale(sx, sy);
				bitmap = Bitmap
						.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), matrix, false);
				// 获取要编码的唐讯号
				String text = str_tangXunHao;
				// 判断文本是否为空
				if (!text.equals("")) {
					try { // 将文本转换为iso-8859-1的字符编码格式
						// getBytes uses the platform default charset, and reading those bytes back
						// as ISO-8859-1 yields one char per byte, so the QR code carries exactly
						// those bytes.
						text = new String(text.getBytes(), "ISO-8859-1");
						qrImgImageView.setImageBitmap(createBitmap(text));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else // 文本为空时提示
				{
					Toast.makeText(CodeActivity.this, "Text can not be empty",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};

}
