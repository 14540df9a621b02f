/*
 * Shows a screen with a send button and a text field. Pressing the button, or any view wired to
 * back, just closes the activity; the field's text is never read.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorlevel.tangxun.R;

public class YanZheng extends Activity {

    private Button sendYanZheng;

    private EditText writeYanZheng;

    private String toAddUsername;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_zheng);
        sendYanZheng=(Button)findViewById(R.id.sendyanzheng);
        writeYanZheng=(EditText)findViewById(R.id.writeyanzheng);
        sendYanZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YanZheng.this.finish();
            }
        });

    }
    /**
     * Has the single View parameter that a layout onClick handler needs; the view is ignored and
     * the activity finishes.
     */
    public void back(View v){
        finish();
    }
}
