/*
 * Screen for changing the user's region. It opens the province picker at once and again whenever
 * the text is tapped. A returned "province-city" string is split and sent to the server as an
 * alterinfo command with the saved uid and token. Only when the server's result is "1" is the
 * string handed back under "adress" and the screen closed. adress also records whether any region
 * has been picked yet.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;

import org.json.JSONObject;

/**
 * 修改地区：选省（ShengActivity）再选市（ShiActivity），保存到服务器后把 "adress" 交回个人资料
 */
public class Address extends Activity implements View.OnClickListener {
	private static final int CHOOSE_REGION = 0;
	private TextView txt_address;
	private String adress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		txt_address = (TextView) findViewById(R.id.address_txt);
		txt_address.setOnClickListener(this);
		// Opening the picker straight from onCreate saves a tap; if that first pick is cancelled,
		// onActivityResult closes this screen.
		startActivityForResult(new Intent(this, ShengActivity.class), CHOOSE_REGION);
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(this, ShengActivity.class), CHOOSE_REGION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != CHOOSE_REGION) {
			return;
		}
		if (resultCode != RESULT_OK || data == null) {
			// 没有选择地区
			if (adress == null) {
				finish();
			}
			return;
		}
		adress = data.getStringExtra("shengshi");
		txt_address.setText(adress);
		// "省-市"；直辖市只有一个名字，它既是省也是市
		String[] shengShi = adress.split("-", 2);
		String province = shengShi[0];
		// The split limit of 2 keeps any further hyphens in the city part, so "A-B-C" gives
		// province A and city "B-C"; with no hyphen, both parts are the whole string.
		String city = shengShi.length > 1 ? shengShi[1] : shengShi[0];
		SharedPreferences sp = getSharedPreferences("User", MODE_PRIVATE);
		ClientParams params = new ClientParams();
		// The JSON is built by hand; province and city go through JSONObject.quote so quotes
		// inside names stay valid, and every other profile field is sent as an empty string.
		params.params = "jsondata={\"command\":\"alterinfo\",\"data\":{\"uid\":\"" + sp.getString("uid", "")
				+ "\",\"token\":\"" + sp.getString("token", "")
				+ "\",\"gender\":\"\",\"nick\":\"\",\"birth\":\"\",\"height\":\"\",\"weight\":\"\",\"province\":"
				+ JSONObject.quote(province) + ",\"city\":" + JSONObject.quote(city)
				+ ",\"county\":\"\",\"hospital\":\"\",\"title\":\"\",\"special\":\"\"}}";
		// The reply comes back to handler as message 0, and handleMessage casts its obj to Base.
		new NetTask(handler.obtainMessage(0), params).execute();
	}

	/**
	 * The handler is created while the activity is built, so replies are handled on that thread
	 * and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Base base = (Base) msg.obj;
			// A status other than 200, or an empty body, fails before any JSON parsing.
			if (base.responseCode != 200 || TextUtils.isEmpty(base.content)) {
				CommonUtil.showToast(Address.this, "修改地区失败");
				return;
			}
			Return r = CommonUtil.gson.fromJson(base.content, Return.class);
			// A null parse result or a JSON null data field counts as failure, even if result
			// reports success.
			if (r == null || JsonNull.INSTANCE.equals(r.data)) {
				CommonUtil.showToast(Address.this, "修改地区失败");
			} else if ("1".equals(r.result)) {
				Intent intent = new Intent();
				// The raw picked string goes back, not the split parts.
				intent.putExtra("adress", adress);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				CommonUtil.showToast(Address.this, r.resultMessage);
			}
		}
	};

	public void back(View v) {
		finish();
	}
}
