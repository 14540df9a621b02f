/*
 * Shows a screen whose lv1 row opens the TangNiaoBing activity and leaves this one underneath it.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlevel.tangxun.R;

public class ZhiLiaoYaoPin extends Activity {
    private LinearLayout lv1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_liao_yao_pin);
        lv1=(LinearLayout)findViewById(R.id.lv1);
        lv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(ZhiLiaoYaoPin.this,TangNiaoBing.class);
                startActivity(in);
            }
        });
    }
    /**
     * Finishing returns to whichever screen started this one.
     */
    public void back(View v){
        finish();
    }
}
