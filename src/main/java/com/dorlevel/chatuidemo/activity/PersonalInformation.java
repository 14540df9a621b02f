/*
 * Shows and edits the signed-in user's profile. On create it reads uid, token and the account name
 * from the "User" preferences, binds the rows, then looks the account up in the local personalinfo
 * table. A cached row fills the screen directly; otherwise a myinfo request goes out, and handler
 * fills the screen and inserts the row. Each row opens an editor activity under a numbered request
 * code, and onActivityResult writes the returned value to preferences, the screen and the table. A
 * new avatar goes from the picker to a thumbnail to UploadUtil, then to a useralterimg request
 * through uploadHandler and handler.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.dorlevel.chatuidemo.dao.UserInfoHelper;
import com.dorlevel.chatuidemo.entity.MyContentResult;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.Const;
import com.dorlevel.demo.util.ImageUtil;
import com.dorlevel.tangxun.CodeActivity;
import com.dorlevel.tangxun.ImageShowerActivity;
import com.dorlevel.tangxun.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料界面
 */
public class PersonalInformation extends Activity implements View.OnClickListener,
		UploadUtil.OnUploadProcessListener {
	private RelativeLayout rlt_touxiang, rlt_nicheng, rlt_shoujihao, rlt_mima,
			rlt_shengao, rlt_tizhong, rlt_diqu, rlt_xingbie,rlt_erweima;
	private ImageView imgView_touxiang;
	private TextView txt_nicheng, tet_tangxun, txt_shoujihao, txt_mima,
			txt_shengao, txt_tizhong, txt_diqu, txt_xingbie;
	private Intent intent;
	private EditText edtTxt_shenGao, edtTxt_tiZhong;
	private SharedPreferences sp;
	private String url;
	private String uid;
	private String token;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;
	/**
	 * Request code for the picture picker. It sits between the editor codes 1–2 and 4–7 used by
	 * onClick and onActivityResult, so all of these must stay distinct.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	/**
	 * Message codes for uploadHandler. They reuse the numbers 1 and 2 that handler uses for server
	 * replies, which works only because the two handlers are separate objects.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件完成
	private String picPath = null;
	private String newPicPath = null;
	private ProgressDialog progressDialog;
	private static final String TAG = "uploadImage";
	/**
	 * Posted by initUpload and onUploadProcess. uploadHandler's switch has no case for either, so
	 * they reach only super.handleMessage.
	 */
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
	private SQLiteDatabase db;
	/**
	 * One ContentValues shared by every insert and update in this class. It is never cleared, so a
	 * later write also carries the columns put by earlier writes.
	 */
	private ContentValues values;
	/**
	 * Opened in onCreate and closed either in firstStart or in the myinfo branch of handler.
	 */
	private Cursor cursor;
	private String userName, avatar_url,nick,tel,sex,height,weight,area,tangXun;//个人信息实体Bean
	private String tangXunHao;
	/*------ 上传文件---------*/
	private static String requestURL = Const.WEB_DOMAIN + Const.UPLOAD_IMAGE_PATH;
	private static int IMAGE_MAX_WIDTH = 300;
	private static int IMAGE_MAX_HEIGHT = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		sp = getSharedPreferences("User", MODE_PRIVATE);
		uid = sp.getString("uid", "");
		token = sp.getString("token", "");
		tangXunHao = sp.getString("currentUsername", "");
		// init must run after tangXunHao is read, because it shows that name. It must also run
		// before firstStart, because firstStart and handler write into the views it looks up.
		init();
		//链接数据库
		UserInfoHelper helper = new UserInfoHelper(PersonalInformation.this, "Personalinfo.db");
		db = helper.getWritableDatabase();
		// Looks up the cached profile row for the current account. The cursor is kept in a field
		// so that firstStart and the myinfo reply can check its row count.
		cursor = db.query("personalinfo", null, "userName=?", new String[]{tangXunHao}, null, null, null);
		values = new ContentValues();
		firstStart();
	}

	//第一次进入，访问网络去获取
	private void firstStart() {
		// No cached row, so the profile is fetched from the server. The reply arrives in handler
		// as message 1, which fills the views and inserts the row.
		if(cursor.getCount() == 0) {
			userName = getIntent().getStringExtra("userName");
			/*
			 * 获取个人信息把获取的数据保存到本地
			 */
			ClientParams params = new ClientParams();
			params.params = "jsondata={\"command\":\"myinfo\",\"data\":{\"uid\":\""
					+ uid + "\",\"token\":\"" + token + "\"}}";
			System.out.println("获取个人信息的参数---" + params);
			new NetTask(handler.obtainMessage(1), params).execute();
			cursor.close();
			System.out.println("第一次进入==========");
		} else {
			if(cursor!=null) {
				System.out.println("运行====---");
				// If several rows match, the loop keeps the values of the last one.
				while (cursor.moveToNext()) {
					avatar_url = cursor.getString(cursor.getColumnIndex("avatar"));
					nick = cursor.getString(cursor.getColumnIndex("nick"));
					tangXun =  cursor.getString(cursor.getColumnIndex("userName"));
					tel = cursor.getString(cursor.getColumnIndex("tel"));
					sex = cursor.getString(cursor.getColumnIndex("sex"));
					height = cursor.getString(cursor.getColumnIndex("height"));
					weight = cursor.getString(cursor.getColumnIndex("weight"));
					area = cursor.getString(cursor.getColumnIndex("area"));
				}
				cursor.close();
			}
			BitmapUtils bitmapUtils=new BitmapUtils(this);
			// avatar_url may be a server head path written by handler, or a local picPath written
			// after an avatar change, so the image is loaded from either kind of source.
			bitmapUtils.display(imgView_touxiang, avatar_url);
			txt_nicheng.setText(nick);
			// Masks the middle of the number. For example, "13812345678" gives "138" and "5678",
			// shown as "138****5678". Characters past index 11 are dropped, and shorter values are
			// shown unmasked.
			if(tel!=null && tel.length() >= 11) {
				String phone1 = tel.substring(0, 3);
				String phone2 = tel.substring(7, 11);
				txt_shoujihao.setText(phone1+"****"+phone2);
			} else {
				txt_shoujihao.setText(tel);
			}
			txt_shengao.setText(height);
			txt_tizhong.setText(weight);
			txt_diqu.setText(area);
			txt_xingbie.setText(sex);
			System.out.println("没有访问服务器");
		}
	}

	/**
	 * 初始化界面
	 */
	public void init() {
		// 头像
		rlt_touxiang = (RelativeLayout) findViewById(R.id.personal_information_rlt_touxiang);
		rlt_touxiang.setOnClickListener(this);
		// 昵称
		rlt_nicheng = (RelativeLayout) findViewById(R.id.personal_information_rlt_name);
		rlt_nicheng.setOnClickListener(this);
		// 手机号
		rlt_shoujihao = (RelativeLayout) findViewById(R.id.personal_information_rlt_phone);
		rlt_shoujihao.setOnClickListener(this);
		// 二维码
		rlt_erweima = (RelativeLayout) findViewById(R.id.rlt_erweima);
		rlt_erweima.setOnClickListener(this);
		// 密码
		rlt_mima = (RelativeLayout) findViewById(R.id.personal_information_rlt_password);
		rlt_mima.setOnClickListener(this);

		// 身高
		rlt_shengao = (RelativeLayout) findViewById(R.id.personal_information_rlt_shengao);
		rlt_shengao.setOnClickListener(this);
		// 体重
		rlt_tizhong = (RelativeLayout) findViewById(R.id.personal_information_rlt_tizhong);
		rlt_tizhong.setOnClickListener(this);
		// 区域
		rlt_diqu = (RelativeLayout) findViewById(R.id.personal_information_rlt_diqu);
		rlt_diqu.setOnClickListener(this);
		// 性别
		rlt_xingbie = (RelativeLayout) findViewById(R.id.personal_information_rlt_xingbie);
		rlt_xingbie.setOnClickListener(this);
		// 头像
		imgView_touxiang = (ImageView) findViewById(R.id.personal_information_img_touxiang);
		imgView_touxiang.setOnClickListener(this);
		// 设置用户昵称
		txt_nicheng = (TextView) findViewById(R.id.personal_information_txt_name);
		// 当前登录用户账号
		tet_tangxun = (TextView) findViewById(R.id.personal_information_txt_tangxun);
		tet_tangxun.setText(tangXunHao);
		txt_shoujihao = (TextView) findViewById(R.id.personal_information_txt_phone);
		txt_mima = (TextView) findViewById(R.id.personal_information_txt_password);
		txt_shengao = (TextView) findViewById(R.id.personal_information_txt_shengao);
		txt_tizhong = (TextView) findViewById(R.id.personal_information_txt_tizhong);
		txt_diqu = (TextView) findViewById(R.id.personal_information_txt_diqu);
		txt_xingbie = (TextView) findViewById(R.id.personal_information_txt_xingbie);
		progressDialog = new ProgressDialog(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed editor changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request codes match onClick: 1 nick, 2 phone, TO_SELECT_PHOTO avatar, 4 address, 5
		// height, 6 weight, 7 sex. The value is stored in preferences first and then read back for
		// the view and the table.
		switch (requestCode) {
		// 昵称
		case 1:
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("nick", data.getStringExtra("nick")).commit();
			txt_nicheng.setText(sp.getString("nick", ""));
			// Compared with the value firstStart loaded from the table, so an unchanged nick skips
			// the database write. Those fields are not refreshed afterwards, so later edits are
			// still compared with the values loaded at startup.
			if(!sp.getString("nick", "").equals(nick)) {
				values.put("nick", sp.getString("nick", ""));
				db.update("personalinfo", values, "userName=?", new String[]{tangXunHao});
			}
			break;
		// 手机
		case 2:
			// The phone is kept in preferences under "phone" but in the table column "tel". Unlike
			// the other cases, it is written to the table without a comparison.
			sp.edit().putString("phone", data.getStringExtra("phone")).commit();
			txt_shoujihao.setText(sp.getString("phone", ""));
			values.put("tel", sp.getString("phone", ""));
			db.update("personalinfo", values, "userName=?", new String[]{tangXunHao});
			break;

		// 头像
		case TO_SELECT_PHOTO:
			picPath = data.getStringExtra("photo_path");
			// A .jpg thumbnail of the picked file is shown and later uploaded, while the table
			// stores the original picPath.
			newPicPath = ImageUtil.getThumbImagePath(picPath, ".jpg");
			Bitmap bmp = BitmapFactory.decodeFile(newPicPath);
			imgView_touxiang.setImageBitmap(bmp);
			imgView_touxiang.invalidate();
			if (picPath != null) {
				// Starts the upload through uploadHandler, which calls toUploadFile.
				uploadHandler.sendEmptyMessage(TO_UPLOAD_FILE);
				if(!picPath.equals(avatar_url)) {
					values.put("avatar", picPath);
					db.update("personalinfo", values, "userName=?", new String[]{tangXunHao});
				}
				
			} else {
				Toast.makeText(PersonalInformation.this, "上传的文件路径出错", Toast.LENGTH_LONG).show();
			}
			break;
		// 地址
		case 4:
			sp.edit().putString("adress", data.getStringExtra("adress"))
					.commit();
			txt_diqu.setText(sp.getString("adress", ""));
			if(!sp.getString("adress", "").equals(area)) {
				values.put("area", sp.getString("adress", ""));
				db.update("personalinfo", values, "userName=?", new String[]{tangXunHao});
			}
			break;
		// 身高
		case 5:
			sp.edit().putString("shengao", data.getStringExtra("shengao"))
					.commit();
			txt_shengao.setText(sp.getString("shengao", ""));
			if(!sp.getString("shengao", "").equals(height)) {
				values.put("height", sp.getString("shengao", ""));
				db.update("personalinfo", values, "userName=?", new String[]{tangXunHao});
			}
			break;
		// 体重
		case 6:
			sp.edit().putString("tizhong", data.getStringExtra("tizhong"))
					.commit();
			txt_tizhong.setText(sp.getString("tizhong", ""));
			if(!sp.getString("tizhong", "").equals(weight)) {
				values.put("weight", sp.getString("tizhong", ""));
				db.update("personalinfo", values, "userName=?", new String[]{tangXunHao});
			}
			break;
		// 性别
		case 7:
			sp.edit().putString("sex", data.getStringExtra("sex")).commit();
			txt_xingbie.setText(sp.getString("sex", ""));
			if(!sp.getString("sex", "").equals(sex)) {
				values.put("sex", sp.getString("sex", ""));
				db.update("personalinfo", values, "userName=?", new String[]{tangXunHao});
			}
			break;

		}
	}

	/**
	 * Receives NetTask results. msg.obj is a Base that holds the HTTP code and body. Message 1 is
	 * the myinfo reply and message 2 is the useralterimg reply.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 1:
				if (base.responseCode == 200) {
					if (!TextUtils.isEmpty(base.content)) {
						Return res = CommonUtil.gson.fromJson(base.content,
								Return.class);
						// Both the parsed envelope and its data must be present. Result "1" means
						// success, while "0" and "2" only show the server's message.
						if (res != null && !JsonNull.INSTANCE.equals(res.data)) {
							if ("1".equals(res.result)) {
								MyContentResult myContent = CommonUtil.gson
										.fromJson(res.data,
												MyContentResult.class);
								if (myContent != null) {
									url = myContent.headPath;
									BitmapUtils bitmapUtils=new BitmapUtils(PersonalInformation.this);
									bitmapUtils.display(imgView_touxiang, url);//url为图片的网络路径  
									
									SharedPreferences.Editor editor = sp.edit();
									// The server head path is kept in preferences, separate from
									// the avatar column in the table.
									editor.putString("headpath", url);
									editor.commit();
									txt_nicheng.setText(myContent.nick);
									// Trimmed before masking, so surrounding spaces neither count
									// toward the 11 characters nor shift the digits that are kept.
									if(myContent.tel!=null && myContent.tel.trim().length() >= 11) {
										String phone1 = myContent.tel.trim().substring(0, 3);
										String phone2 = myContent.tel.trim().substring(7, 11);
										txt_shoujihao.setText(phone1+"****"+phone2);
									} else {
										txt_shoujihao.setText(myContent.tel);
									}
									txt_shengao.setText(myContent.height);
									txt_tizhong.setText(myContent.weight);
									txt_diqu.setText(myContent.province + "-"
											+ myContent.city + "-"
											+ myContent.county);
									txt_xingbie.setText(myContent.gender);
									// Inserts only when the startup query found no row. Area is
									// stored as a single "province-city-county" string, the form
									// firstStart later shows as it is.
									if(cursor!=null) {
										if(cursor.getCount() == 0) {
											values.put("avatar", myContent.headPath);
											values.put("nick", myContent.nick);
											values.put("userName", tangXunHao);
											values.put("tel", myContent.tel);
											values.put("sex", myContent.gender);
											values.put("height", myContent.height);
											values.put("weight", myContent.weight);
											values.put("area", myContent.province+"-"+myContent.city+"-"+myContent.county);
											db.insert("personalinfo", null, values);
										}
										cursor.close();
									}
								} else {
									CommonUtil.showToast(
											PersonalInformation.this, "获取用户详情失败");
									break;
								}
							} else if ("0".equals(res.result)) {
								CommonUtil.showToast(PersonalInformation.this,
										res.resultMessage);
							} else if ("2".equals(res.result)) {
								CommonUtil.showToast(PersonalInformation.this,
										res.resultMessage);
							}
						} else {
							CommonUtil.showToast(PersonalInformation.this,
									"获取个人信息失败");
							System.out.println("解析的数据为空");
						}
					} else {
						CommonUtil.showToast(PersonalInformation.this,
								"获取个人信息失败");
						System.out.println("服务器返回数据为空");
					}
				} else {
					CommonUtil.showToast(PersonalInformation.this, "获取个人信息失败");
					System.out.println("网络返回码错误");
				}
				break;
			case 2:
				if (base.responseCode == 200) {
					if (!TextUtils.isEmpty(base.content)) {
						Return res = CommonUtil.gson.fromJson(base.content,
								Return.class);
						if (res != null && !JsonNull.INSTANCE.equals(res.data)) {
							if ("1".equals(res.result)) {
								CommonUtil.showToast(PersonalInformation.this,
										"修改成功");
								// UploadUtil.result holds the name from the last finished upload.
								// Prefixing it with Const.HEADPATH_URL gives the stored head path.
								String url = UploadUtil.result;
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("headpath",
										Const.HEADPATH_URL + url);
								editor.commit();
							} else if ("0".equals(res.result)) {
								CommonUtil.showToast(PersonalInformation.this,
										res.resultMessage);
							}
						} else {
							CommonUtil.showToast(PersonalInformation.this,
									"修改头像失败");
							System.out.println("解析的数据为空");
						}
					} else {
						CommonUtil.showToast(PersonalInformation.this, "修改头像失败");
						System.out.println("服务器返回数据为空");
					}
				} else {
					CommonUtil.showToast(PersonalInformation.this, "修改头像失败");
					System.out.println("网络返回码错误");
				}
				break;
			}
		}

	};
	/**
	 * Runs the upload steps in order: TO_UPLOAD_FILE starts the upload, and UPLOAD_FILE_DONE tells
	 * the server which uploaded name is the new avatar.
	 */
	private Handler uploadHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// 当UI线程收到上传文件的消息时，上传文件
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			case UPLOAD_FILE_DONE:
				ClientParams params = new ClientParams();
				// imgname is read from UploadUtil.result, so this message must follow a finished
				// upload. The reply returns to handler as message 2.
				params.params = "jsondata={\"command\":\"useralterimg\",\"data\":{\"uid\":\""
						+ uid
						+ "\",\"token\":\""
						+ token
						+ "\",\"imgname\":\""
						+ UploadUtil.result + "\"}}";
				System.out.println("修改头像的参数---" + params);
				new NetTask(handler.obtainMessage(2), params).execute();
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 上传服务器响应回调
	@Override
	public void onUploadDone(int responseCode, String message) {
		// Dismisses the dialog shown by toUploadFile, then hands off through uploadHandler so the
		// follow-up request is built on that handler's thread. arg1 and obj are set, but the
		// UPLOAD_FILE_DONE case reads neither.
		progressDialog.dismiss();
		Message msg = Message.obtain();
		msg.what = PersonalInformation.UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		uploadHandler.sendMessage(msg);
	}

	//开始上传
	private void toUploadFile() {
		progressDialog.setMessage("正在上传文件...");
		progressDialog.show();
		String fileKey = "img";
		// The singleton must get this activity as its listener before uploadFile runs, because the
		// progress and done callbacks arrive through it.
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", "11111");
		// Uploads the thumbnail at newPicPath, not picPath, as form field "img" together with one
		// fixed extra field.
		uploadUtil.uploadFile(newPicPath, fileKey, requestURL, params);
	}

	// 上传中
	@Override
	public void onUploadProcess(int uploadSize) {
		// Forwards the uploaded byte count to uploadHandler in arg1.
		Message msg = Message.obtain();
		msg.what = PersonalInformation.UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		uploadHandler.sendMessage(msg);
	}

	// 上传前
	@Override
	public void initUpload(int fileSize) {
		// Forwards the total file size to uploadHandler in arg1 before sending starts.
		Message msg = Message.obtain();
		msg.what = PersonalInformation.UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		uploadHandler.sendMessage(msg);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Changing the avatar needs the network, so this is checked before the picker opens.
		case R.id.personal_information_rlt_touxiang:
			// 判断网络是否可用
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				Intent intent = new Intent(PersonalInformation.this, SelectPicActivity.class);
				startActivityForResult(intent, TO_SELECT_PHOTO);
			}

			break;
		// 查看头像大图
		case R.id.personal_information_img_touxiang:
				// Opens the large avatar view, keyed by the account name.
				startActivity(new Intent(PersonalInformation.this, ImageShowerActivity.class).putExtra("name",tangXunHao));
			break;
		case R.id.personal_information_rlt_name:
			intent = new Intent(PersonalInformation.this,
					UpdateNick.class);
			// The nick, height and weight editors get the currently shown text as a starting
			// value.
			intent.putExtra("nick", txt_nicheng.getText().toString());
			startActivityForResult(intent, 1);
			break;

		// 二维码
		case R.id.rlt_erweima:
			intent = new Intent(PersonalInformation.this,
					CodeActivity.class);
			// The QR-code screen is built from the account name alone.
			intent.putExtra("str_tangXunHao", tangXunHao);
			startActivity(intent);
			break;

		case R.id.personal_information_rlt_xingbie:
			intent = new Intent(PersonalInformation.this,
					UpdateSexActivity.class);
			startActivityForResult(intent, 7);
			break;
		case R.id.personal_information_rlt_shengao:
			intent = new Intent(PersonalInformation.this,
					UpdateHeightActivity.class);
			intent.putExtra("height", txt_shengao.getText().toString());
			startActivityForResult(intent, 5);
			break;
		case R.id.personal_information_rlt_tizhong:
			intent = new Intent(PersonalInformation.this,
					UpdateWeightActivity.class);
			intent.putExtra("weight", txt_tizhong.getText().toString());
			startActivityForResult(intent, 6);
			break;
		case R.id.personal_information_rlt_diqu:
			intent = new Intent(PersonalInformation.this,
					Address.class);
			// The address editor returns its value under the extra "adress", which case 4 reads.
			startActivityForResult(intent, 4);
			break;
		case R.id.personal_information_rlt_phone:
			// The phone editor starts empty and returns its value under "phone" to request code 2.
			startActivityForResult(new Intent(this, UpdatephoneActivity.class), 2);
			break;
		case R.id.personal_information_rlt_password:
			// Opened without a request code, so this screen receives no result when the password
			// changes.
			startActivity(new Intent(PersonalInformation.this,
					UpdatePassword.class));
			break;

		}
	}

	/**
	 * Takes a View so it can serve as a click handler, and only finishes the activity.
	 */
	public void back(View v) {
		finish();
	}

}
