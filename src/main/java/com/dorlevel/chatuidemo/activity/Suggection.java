/*
 * Collects feedback text from an input box, sends it to the server and reports the outcome. On a
 * submit click, the trimmed text is checked for emptiness, and uid and token are read from the
 * "User" preferences. A jsondata request with command useridea is then handed to a NetTask, along
 * with a handler message whose what is 0. The handler reads the Base reply in msg.obj and checks,
 * in order, the HTTP code, an empty body, the Gson parse into Return and the result field. Result
 * "1" closes the screen, "0" and "2" show the server's message, and each earlier failure shows the
 * same failure toast.
 */
package com.dorlevel.chatuidemo.activity;

import java.net.HttpURLConnection;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;

public class Suggection extends Activity implements View.OnClickListener {
	
	private EditText edt_content;
	private TextView tv;
	private String content;
	SharedPreferences preferences ;
	private String uid;
	private String token;
	
	
	private Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			
			// The cast runs before the switch, so every message posted here must carry a Base;
			// only what 0 is acted on.
			Base base=  (Base) msg.obj;
			
			switch (msg.what) {
			
			case 0://意见反馈
				if (base.responseCode != HttpURLConnection.HTTP_OK) {
					
					CommonUtil.showToast(Suggection.this, "意见反馈失败");
					System.out.println("网络返回码错误");
					
				} else {
					
					if (TextUtils.isEmpty(base.content)) {
						CommonUtil.showToast(Suggection.this, "意见反馈失败");
						System.out.println("服务器返回数据为空");
					} else {
						
						Return rs = CommonUtil.gson.fromJson(base.content,Return.class);
						
						// A data field equal to JsonNull counts as failure even if result would be
						// "1".
						if (rs == null || JsonNull.INSTANCE.equals(rs.data)) {
							CommonUtil.showToast(Suggection.this, "意见反馈失败");
							System.out.println("解析的数据为空");
						} else {
							
							// Any result other than "1", "0" or "2" shows nothing and leaves the
							// screen open.
							if ("1".equals(rs.result)) { // 提交成功
								
								CommonUtil.showToast(Suggection.this, "意见反馈成功");

								finish();
								
							} else if ("0".equals(rs.result)) {
								
								CommonUtil.showToast(Suggection.this, rs.resultMessage);
								
							} else if ("2".equals(rs.result)) {
								
								CommonUtil.showToast(Suggection.this, rs.resultMessage);

							}
						}
					}
				}
				
				break;
		
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggection);
		
		tv= (TextView) findViewById(R.id.submit);
		edt_content= (EditText) findViewById(R.id.et);
		
		tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.submit:
			
			content = edt_content.getText().toString().trim();
			// The check is on the trimmed text, so input made only of spaces is rejected too.
			if("".equals(content)){
				
				CommonUtil.showToast(this, "意见反馈不能为空");
			}else{
				preferences = getSharedPreferences("User", MODE_PRIVATE);
				// Missing keys yield empty uid and token, which are still sent.
				uid=preferences.getString("uid", "");
				token=preferences.getString("token", "");
				
				ClientParams params = new ClientParams();
				// the feedback text is encoded as a JSON string so quotes in it cannot break the request
				params.params = "jsondata={\"command\":\"useridea\",\"data\":{\"uid\":\"" + uid + "\",\"token\":\"" + token + "\",\"uname\":" + CommonUtil.gson.toJson(content) + "}}";


				System.out.println("意见反馈的参数---"+params);
				// The message from obtainMessage(0) has what set to 0, so the reply is handled by
				// case 0 above.
				NetTask nt = new NetTask(handler.obtainMessage(0), params);
				nt.execute();
			}
			break;
		}
		
	}
	
	/**
	 * Closes the screen without submitting anything.
	 */
	public void back(View v){
		this.finish();
	}
}
