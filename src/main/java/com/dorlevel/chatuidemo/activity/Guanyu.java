/*
 * Shows the installed version name, opens the Suggection screen from the feedback view, and checks
 * the server for a newer version from the version view. The upgrade request sends uid and token
 * from the "User" preferences with type 1. The handler parses the reply and, on result "1", gives
 * the version id, store path and name to UpdateManager to check.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.dorlevel.chatuidemo.entity.UpdateManagerResult;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.UpdateManager;
import com.dorlevel.tangxun.R;

public class Guanyu extends Activity implements View.OnClickListener {

	private TextView banben, fankui, banBenHao;
	private String serviceCode1;
	private String uid, token;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyu);
		banben = (TextView) findViewById(R.id.banben);
		fankui = (TextView) findViewById(R.id.fankui);
		banBenHao = (TextView) findViewById(R.id.banbenhao);

		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			// Looks up this app's own package to read the version name shown on screen.
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = info.versionName;
		banBenHao.setText("糖讯 " + versionName);

		fankui.setOnClickListener(this);
		banben.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fankui:
			startActivity(new Intent(Guanyu.this, Suggection.class));
			break;
		case R.id.banben:
			// Credentials are read on each click, so the latest stored login is used.
			preferences = getSharedPreferences("User", MODE_PRIVATE);
			uid = preferences.getString("uid", "");
			token = preferences.getString("token", "");
			ClientParams cp = new ClientParams();
			cp.params = "jsondata={\"command\":\"versionupgrade\",\"data\":{\"uid\":\""
					+ uid + "\",\"token\":\"" + token + "\",\"type\":\"1\"}}";
			System.out.println("程序版本升级--" + cp.params);
			// Message what 0 routes the reply to the upgrade branch in handler.
			new NetTask(handler.obtainMessage(0), cp).execute();
			break;
		}

	}

	public void back(View v) {
		finish();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			// 获取程序版本升级接口
			case 0:
				if (base.responseCode != 200) {
					System.out.println("网络返回码错误");
				} else if (TextUtils.isEmpty(base.content)) {
					CommonUtil.showToast(Guanyu.this, "获取用户详情失败");
					System.out.println("服务器返回数据为空");
				} else {
					// A body that does not begin with {" is treated as an unusable network.
					if (!base.content.subSequence(0, 2).equals("{\"")) {
						CommonUtil.showToast(Guanyu.this, "该网络不可用");
						System.out.println("该网络不可用");
					} else {
						Return r = CommonUtil.gson.fromJson(base.content,
								Return.class);
						// A missing reply or a JSON null data field both count as a failure.
						if (r == null || JsonNull.INSTANCE.equals(r.data)) {
							CommonUtil.showToast(Guanyu.this, "获取用户详情失败");
							System.out.println("解析的数据为空");
						} else {
							// "1" means an update record is present, "0" that the app is current,
							// and "2" shows the server's message. Any other code is ignored.
							if ("1".equals(r.result)) {
								UpdateManagerResult updateManager = CommonUtil.gson
										.fromJson(r.data,
												UpdateManagerResult.class);
								if (updateManager != null) {
									serviceCode1 = updateManager.versionId;
									String url = updateManager.storePath;
									String versionName = updateManager.versionName;
									UpdateManager am = new UpdateManager(
											Guanyu.this, serviceCode1, url,
											versionName, 1);
									// UpdateManager receives the server's version data and runs
									// its own update check.
									am.checkUpdate();
								} else {
									CommonUtil.showToast(Guanyu.this, "获取数据失败");
								}

							} else if ("0".equals(r.result)) {
								CommonUtil.showToast(Guanyu.this, "已经是最新版本");
							} else if ("2".equals(r.result)) {

								CommonUtil.showToast(Guanyu.this,
										r.resultMessage);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}

	};
}
