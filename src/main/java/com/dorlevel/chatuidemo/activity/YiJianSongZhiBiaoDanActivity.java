/*
 * Shows a form screen with delete and save icons. Both icons simply finish the activity, so
 * nothing entered on the form is stored or returned to the caller.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorlevel.tangxun.R;

public class YiJianSongZhiBiaoDanActivity extends Activity {
    ImageView img_delete;
    ImageView img_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_jian_song_zhi_biao_dan);
        img_delete = (ImageView)findViewById(R.id.img_yi_jian_song_zhi_delete);
        img_save = (ImageView)findViewById(R.id.img_yi_jian_song_zhi_save);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiJianSongZhiBiaoDanActivity.this.finish();
            }
        });
        // Save closes the screen exactly as delete does and sets no result.
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiJianSongZhiBiaoDanActivity.this.finish();
            }
        });
    }
}
