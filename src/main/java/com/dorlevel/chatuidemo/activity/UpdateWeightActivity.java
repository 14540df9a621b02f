/*
 * Lets the user edit a weight value and send it to the server as an "alterinfo" command. onCreate
 * fills the field from the "weight" extra. A save click reads uid and token from the "User"
 * preferences, records the text in sentWeight and hands NetTask a what=0 message from the handler.
 * On result "1" the handler puts sentWeight under "tizhong" into the launching Intent, sets it as
 * the result with RESULT_OK and finishes.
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
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;

/**
 * 修改体重
 *
 */
public class UpdateWeightActivity extends Activity implements View.OnClickListener {

    private EditText weight; // 体重
    private String sentWeight; // 已提交的体重
    private String uid;
    private String token;
    private Button btnSave;
    /**
     * The launching Intent is reused as the result Intent, so the result also carries the original
     * "weight" extra.
     */
    private Intent intent;
    SharedPreferences preferences;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Base base = (Base) msg.obj;
            switch (msg.what) {
            case 0:
                if (base.responseCode == 200) {
                    if (!TextUtils.isEmpty(base.content)) {
                        Return r = CommonUtil.gson.fromJson(base.content,
                                Return.class);
                        // JSON-null data is treated as failure whatever result says.
                        if (r != null && !JsonNull.INSTANCE.equals(r.data)) {
                            // Only "1" closes the screen. "0" and "2" show the server's message,
                            // and other values change nothing.
                            if ("1".equals(r.result)) {
                            	// Returns the weight as it was sent, whatever the field holds now.
                            	intent.putExtra("tizhong", sentWeight);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else if ("0".equals(r.result)) {
                            	CommonUtil.showToast(UpdateWeightActivity.this, r.resultMessage);
                            } else if ("2".equals(r.result)) {
                            	CommonUtil.showToast(UpdateWeightActivity.this, r.resultMessage);
                            }

                        } else {
                            // A non-200 code, an empty body and missing data share one toast and
                            // differ only in the logged message.
                            CommonUtil.showToast(UpdateWeightActivity.this, "修改体重失败");
                            System.out.println("解析的数据为空");
                        }
                    } else {
                        CommonUtil.showToast(UpdateWeightActivity.this, "修改体重失败");
                        System.out.println("服务器返回数据为空");
                    }
                } else {
                    CommonUtil.showToast(UpdateWeightActivity.this, "修改体重失败");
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
        setContentView(R.layout.activity_update_weight);
        weight  = (EditText) findViewById(R.id.weight_edit);
        btnSave = (Button) findViewById(R.id.save);
        intent = getIntent();
        // The caller must supply a "weight" string extra, since its length places the cursor at
        // the end of the text.
        String weight1 = intent.getStringExtra("weight");
        weight.setText(weight1);
        weight.setSelection(weight1.length());
        // Only the save button uses this listener, so onClick does not check the view id.
        btnSave.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only an empty field is rejected; spaces or non-numeric text are sent as typed.
        if (TextUtils.isEmpty(weight.getText().toString())) {
            CommonUtil.showToast(this, "请输入体重");
        } else {
            // Credentials are read again at each save, and missing ones become empty strings.
            preferences = getSharedPreferences("User", MODE_PRIVATE);
            uid = preferences.getString("uid", "");
            token = preferences.getString("token", "");
            sentWeight = weight.getText().toString();
            ClientParams params = new ClientParams();
            // weight is the only field with a value and the only one passed through jsonString.
            // uid and token are concatenated directly.
            params.params = "jsondata={\"command\":\"alterinfo\",\"data\":{" + "\"uid\":\"" + uid + "\","
                    + "\"token\":\"" + token + "\","
                    + "\"gender\":\"\"," 
                    + "\"nick\":\"\",\"birth\":\"\","
                    + "\"height\":\"\","
                    + "\"weight\":" + jsonString(sentWeight)
                    + "," + "\"province\":\"\","
                    + "\"city\":\"\"," + "\"county\":\"\","
                    + "\"hospital\":\"\"," + "\"title\":\"\","
                    + "\"special\":\"\"}}";
            System.out.println("修改体重的参数---" + params);
            new NetTask(handler.obtainMessage(0), params)
                    .execute();
        }

    }

    /**
     * Returns a quoted JSON string literal with special characters escaped. For example, 65.5
     * becomes "65.5" including the quotes, and an embedded quote becomes \".
     */
    private static String jsonString(String value) {
        return new JsonPrimitive(value).toString();
    }
}
