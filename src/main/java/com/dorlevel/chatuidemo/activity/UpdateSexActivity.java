/*
 * Lets the user pick a gender in a dialog-sized window and sends it to the server as an
 * "alterinfo" command. onCreate reads uid and token from the "User" preferences and narrows the
 * window. A tap on either option stores the choice in sex, builds the request and hands NetTask a
 * what=0 message from the handler. The handler reads msg.obj as a Base and parses its content into
 * Return. On result "1" it returns sex to the caller with RESULT_OK and closes.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;

/**
 * 修改性别
 *
 */
public class UpdateSexActivity extends Activity implements View.OnClickListener {
    private LinearLayout lin_man, lin_women;
    private TextView txt_man, txt_women;
    private SharedPreferences sp;
    private String uid;
    private String token;
    private String sex;
    
    /**
     * Handles only what=0, and msg.obj must be a Base or the cast fails.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Base base = (Base) msg.obj;
            switch (msg.what) {
            case 0:
                // There are three failure paths: a non-200 code, an empty body, and null or
                // JSON-null data. Each shows the same toast and logs a different message so they
                // can be told apart.
                if (base.responseCode == 200) {
                    if (!TextUtils.isEmpty(base.content)) {
                        Return r = CommonUtil.gson.fromJson(base.content,
                                Return.class);
                        // A Return whose data is JSON null counts as failure even if result says
                        // "1".
                        if (r != null && !JsonNull.INSTANCE.equals(r.data)) {
                            // Result "1" is success. "0" and "2" show the server's resultMessage
                            // and keep the screen open. Any other value does nothing.
                            if ("1".equals(r.result)) {
                            	Intent intent = new Intent();
                    			// sex holds the value set by the most recent tap, which is the one
                    			// that sent this request.
                    			intent.putExtra("sex", sex);
                    			setResult(Activity.RESULT_OK, intent);
                            	UpdateSexActivity.this.finish();
                            } else if ("0".equals(r.result)) {
                            	CommonUtil.showToast(UpdateSexActivity.this, r.resultMessage);
                            } else if ("2".equals(r.result)) {
                            	CommonUtil.showToast(UpdateSexActivity.this, r.resultMessage);
                            }

                        } else {
                        	CommonUtil.showToast(UpdateSexActivity.this, "修改昵称失败");
                            System.out.println("解析的数据为空");
                        }
                    } else {
                    	CommonUtil.showToast(UpdateSexActivity.this, "修改昵称失败");
                        System.out.println("服务器返回数据为空");
                    }
                } else {
                	CommonUtil.showToast(UpdateSexActivity.this, "修改昵称失败");
                    System.out.println("网络返回码错误");
                }
                break;

            default:
                break;
            }
        };
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sex);

        // Both fall back to empty strings when absent, and are then placed in the request text
        // unchanged.
        sp = getSharedPreferences("User", MODE_PRIVATE);
        uid = sp.getString("uid", "");
        token = sp.getString("token", "");
        
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow()
                .getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
        // Width is 90% of the display width: on a 1080-pixel-wide screen it becomes (int)(1080 *
        // 0.9) = 972 pixels, while the height follows the content.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        getWindow().setAttributes(p); // 设置生效
        
        initView();
    }
    
    /**
     * Only the two option rows get listeners, and the activity itself handles their clicks.
     */
    private void initView(){
        lin_man = (LinearLayout) findViewById(R.id.man);
        lin_man.setOnClickListener(this);
        lin_women = (LinearLayout) findViewById(R.id.women);
        lin_women.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new ClientParams is built per tap, so each tap sends its own independent request.
        ClientParams params = new ClientParams();
        switch (v.getId()) {
        case R.id.man:
        	// Set before the request is built because the same value fills gender and is later
        	// returned to the caller.
        	sex = "男";
            // Only uid, token and gender carry values, and every other profile field is sent as an
            // empty string. The values are concatenated into the JSON text as they are.
            params.params = "jsondata={\"command\":\"alterinfo\",\"data\":{" + "\"uid\":\"" + uid + "\","
            		+ "\"token\":\"" + token + "\","
                    + "\"gender\":\"" + sex + "\","
                    + "\"nick\":\"\","
                    + "\"birth\":\"\","
                    + "\"height\":\"\","
                    + "\"weight\":\"\"," + "\"province\":\"\","
                    + "\"city\":\"\"," + "\"county\":\"\","
                    + "\"hospital\":\"\"," + "\"title\":\"\","
                    + "\"special\":\"\"}}";
            System.out.println("修改性别的参数---" + params);
            // obtainMessage(0) routes the reply to the handler's case 0 branch.
            new NetTask(handler.obtainMessage(0), params)
                    .execute();
            break;
        case R.id.women:
        	// Same request as the other branch, differing only in the gender value.
        	sex = "女";
            params.params = "jsondata={\"command\":\"alterinfo\",\"data\":{" + "\"uid\":\"" + uid + "\","
            		+ "\"token\":\"" + token + "\","
                    + "\"gender\":\"" + sex + "\","
                    + "\"nick\":\"\","
                    + "\"birth\":\"\","
                    + "\"height\":\"\","
                    + "\"weight\":\"\"," + "\"province\":\"\","
                    + "\"city\":\"\"," + "\"county\":\"\","
                    + "\"hospital\":\"\"," + "\"title\":\"\","
                    + "\"special\":\"\"}}";
            System.out.println("修改性别的参数---" + params);
            new NetTask(handler.obtainMessage(0), params)
                    .execute();
            break;
        default:
            break;
        }
    }
}
