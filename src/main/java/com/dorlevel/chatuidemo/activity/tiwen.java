/*
 * Screen for asking one contact a question. The header shows the contact's noteName, or nick when
 * noteName is null or empty, and the spinner supplies a category index. Each picked picture
 * becomes a thumbnail and triggers its own upload. Submitting checks that title and content are
 * not blank, reads uid and token from the "User" preferences, and hands NetTask a message 0 for
 * handler. Upload callbacks are posted to uploadHandler, which appends UploadUtil.result to
 * pathList. That list is joined into the imgs field, so only uploads already finished at submit
 * time are sent.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.dorlevel.chatuidemo.adapter.TiWenAdapter;
import com.dorlevel.chatuidemo.entity.TiWenResult;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.Const;
import com.dorlevel.demo.util.ImageUtil;
import com.dorlevel.tangxun.R;
import com.dorlevel.tangxun.TiWen_PicActivity;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class tiwen extends Activity implements View.OnClickListener, UploadUtil.OnUploadProcessListener {

	private TextView tv;
	private ImageView tianjia;
	private LinearLayout lay_tianjia;
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件完成标志
	protected static final int TO_UPLOAD_FILE = 1;
	/**
	 * Request code for SelectPicActivity; onActivityResult matches it to add a thumbnail.
	 */
	public static final int TO_SELECT_PHOTO = 3;

	private String uid, userName, noteName, nick, token;
	private int questionType;
	private TextView beitiwenren;
	private Spinner spinner_wentifenlei;
	private TiWenAdapter tiWenAdapter;
	private EditText tiwenbiaoti; // 标题
	private EditText edt_content; // 问题内容

	SharedPreferences preferences;
	private String biaoti_content;
	private String content;
	/**
	 * Set from the server reply and passed back to the caller.
	 */
	private String questionid; // 问题id
	/**
	 * Thumbnail path of the most recent pick; it is both displayed and the file toUploadFile
	 * sends.
	 */
	private String newPicPath;
	private int picCount = 0;
	/**
	 * Values of UploadUtil.result collected in the order uploads finish; joined with commas into
	 * imgs.
	 */
	private List<String> pathList;
	/**
	 * Local thumbnail paths in the order the thumbnails were added, read by the thumbnail click
	 * handler.
	 */
	private List<String> localList;
	private static String requestURL = Const.WEB_DOMAIN + Const.UPLOAD_IMAGE_PATH;
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiwen);
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		noteName = intent.getStringExtra("noteName");
		nick = intent.getStringExtra("nick");

		pathList = new ArrayList<String>();
		localList = new ArrayList<String>();

		tv = (TextView) findViewById(R.id.submit);
		tv.setOnClickListener(this);

		tiwenbiaoti = (EditText) findViewById(R.id.tiwenbiaoti);
		edt_content = (EditText) findViewById(R.id.et);
		tianjia = (ImageView) findViewById(R.id.tianjia);
		tianjia.setOnClickListener(this);
		lay_tianjia = (LinearLayout) findViewById(R.id.lay_tianjia);

		beitiwenren = (TextView) findViewById(R.id.beitiwenren);
		if ("".equals(noteName) || noteName == null) {
			beitiwenren.setText(nick);
		} else {
			beitiwenren.setText(noteName);
		}

		spinner_wentifenlei = (Spinner) findViewById(R.id.wenti_spinner);
		String[] wentifenlei = this.getResources().getStringArray(
				R.array.tiwen_array);
		tiWenAdapter = new TiWenAdapter(this, wentifenlei);
		spinner_wentifenlei.setAdapter(tiWenAdapter);

		spinner_wentifenlei
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The spinner position itself is sent as questionType, so the order of
						// R.array.tiwen_array defines the category codes.
						questionType = position;// 问题分类
						System.out.println("问题分类====" + questionType);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			biaoti_content = tiwenbiaoti.getText().toString().trim();
			content = edt_content.getText().toString().trim();
			// Both fields are trimmed first, so input of only spaces counts as empty and nothing
			// is sent.
			if ("".equals(biaoti_content)) {
				CommonUtil.showToast(this, "标题不能为空");
			} else if ("".equals(content)) {
				CommonUtil.showToast(this, "内容不能为空");
			} else {
				preferences = getSharedPreferences("User", Activity.MODE_PRIVATE);
				uid = preferences.getString("uid", "");
				token = preferences.getString("token", "");

				ClientParams params = new ClientParams();
				// Only title and content pass through JSONObject.quote, which adds the enclosing
				// quotes and escapes characters; the other values are placed between literal quote
				// marks as they are. pointtoType is always "0". For imgs, two finished uploads p1
				// and p2 give "imgs":"p1,p2", and none give an empty string.
				params.params = "jsondata=" + "{\"command\":\"question\","
						+ "\"data\":" + "{" + "\"uid\":" + "\"" + uid + "\","
						+ "\"token\":" + "\"" + token + "\"," + "\"fname\":"
						+ "\"" + userName + "\"," + "\"pointtoType\":" + "\""
						+ 0 + "\"," + "\"title\":" + JSONObject.quote(biaoti_content)
						+ "," + "\"content\":" + JSONObject.quote(content) + ","
						+ "\"questionType\":" + "\"" + questionType + "\"" + ",\"imgs\":\"" + TextUtils.join(",", pathList) + "\"}"
						+ "}";
				System.out.println("提问的参数---" + params);
				// The message targets handler with what = 0; handler reads its obj as a Base.
				new NetTask(handler.obtainMessage(0), params).execute();
			}
			break;
		case R.id.tianjia:
			startActivityForResult(new Intent(this, SelectPicActivity.class), TO_SELECT_PHOTO);
			break;

		default:
			// Any other clicked view is a thumbnail. Thumbnail ids are taken from the counter picCount,
			// starting at 1, so id - 1 is meant to be the thumbnail's position in localList.
			Intent it = new Intent(this, TiWen_PicActivity.class);
			int id = v.getId();
			it.putExtra("Picpath", localList.get(id - 1));
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_SELECT_PHOTO:
				// picCount counts successful pick results and becomes the new thumbnail's view id.
				// onResume hides the add button once it reaches 3.
				picCount++;
				String picPath = data.getStringExtra("photo_path");
				newPicPath = ImageUtil.getThumbImagePath(picPath, ".jpg");
				// A null photo_path adds no thumbnail and hides the add button instead; picCount
				// has still been incremented.
				if (picPath != null) {
					ImageView bivImage = new ImageView(this);
					bivImage.setId(picCount);
					// The thumbnail takes the add button's layout width and height with a 20 px
					// right margin, so it lines up beside it.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tianjia
							.getLayoutParams().width, tianjia
							.getLayoutParams().height);
					lp.setMargins(0, 0, 20, 0);
					bivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					bivImage.setLayoutParams(lp);
					new BitmapUtils(this).display(bivImage, newPicPath);
					localList.add(newPicPath);
					lay_tianjia.addView(bivImage);
					bivImage.setOnClickListener(this);
					// Uploading is posted to uploadHandler rather than called directly;
					// toUploadFile then reads newPicPath, the path just stored.
					uploadHandler.sendEmptyMessage(TO_UPLOAD_FILE);
				} else {
					tianjia.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Upload callbacks are turned into uploadHandler messages. uploadHandler was created with the
		// activity, so the messages are handled on the main thread.
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		uploadHandler.sendMessage(msg);
	}

	/**
	 * Registers this activity as the listener on the shared UploadUtil instance before each upload
	 * so its callbacks reach the handlers here. It then sends newPicPath under the form key "img"
	 * with one fixed extra parameter.
	 */
	private void toUploadFile() {
		String fileKey = "img";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", "11111");

		uploadUtil.uploadFile(newPicPath, fileKey, requestURL, params);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		uploadHandler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		uploadHandler.sendMessage(msg);
	}

	/**
	 * Handles the submit reply. It needs responseCode 200, non-empty content, and a Return whose
	 * data is not JSON null. Result "1" parses data into TiWenResult and finishes with RESULT_OK,
	 * toExit "true" and questionid. "0" and "2" show the server's resultMessage, and any other
	 * result returns silently.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				if (base.responseCode == 200) {
					if (TextUtils.isEmpty(base.content)) {
						CommonUtil.showToast(tiwen.this, "问题提问失败");
						System.out.println("服务器返回数据为空");
						return;
					}
					Return r = CommonUtil.gson.fromJson(base.content,
							Return.class);
					if (r == null || JsonNull.INSTANCE.equals(r.data)) {
						CommonUtil.showToast(tiwen.this, "问题提问失败");
						System.out.println("解析的数据为空");
						return;
					}
					if ("1".equals(r.result)) {
						TiWenResult tiWenResult = CommonUtil.gson.fromJson(
								r.data, TiWenResult.class);
						if (tiWenResult != null) {
							questionid = tiWenResult.questionid;
							Intent intent = new Intent();
							intent.putExtra("toExit", "true");
							intent.putExtra("questionid", questionid);
							tiwen.this.setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							CommonUtil.showToast(tiwen.this, "获取数据失败");
							return;
						}
					} else if ("0".equals(r.result)) {
						CommonUtil.showToast(tiwen.this, r.resultMessage);
					} else if ("2".equals(r.result)) {
						CommonUtil.showToast(tiwen.this, r.resultMessage);
					}
					return;
				} else {
					CommonUtil.showToast(tiwen.this, "问题提问失败");
					System.out.println("网络返回码错误");
					return;
				}
			}

		};
	};

	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			case UPLOAD_FILE_DONE:
				// The responseCode and message carried in this message are not read; the stored
				// value comes from UploadUtil.result.
				pathList.add(UploadUtil.result);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume when returning from SelectPicActivity, so the
		// button hides right after the third RESULT_OK pick.
		if (picCount >= 3) {
			tianjia.setVisibility(View.GONE);
		}
	}

	/**
	 * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no
	 * questionid.
	 */
	public void back(View v) {
		finish();
	}
}
