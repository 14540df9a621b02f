/*
 * Static screen that only inflates its layout; back finishes the activity and keeps no state.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorlevel.tangxun.R;

public class TangNiaoBing extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tang_niao_bing);
    }

    public void back(View v){
        this.finish();
    }
}
