/*
 * Lists two fixed hospital names and returns the tapped one to the caller. onCreate binds the
 * array to the list through an ArrayAdapter. A tap puts the chosen name under the key yiyuanvalue,
 * sets result code 1 and finishes.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlevel.tangxun.R;

public class YiYuanActivity extends Activity {
    private ListView list_yiyuan;
    private  String[]  yiYuan;
    private ArrayAdapter<String> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_yuan);
        // Must run before setAdapter, because init looks up the list view that the adapter is
        // attached to.
        init();
        yiYuan=new String[]{"石家庄医院", "石家庄市二院"};
        adapter = new ArrayAdapter<String>(this, R.layout.shengshiadapter,R.id.shengshiadapter_txt,yiYuan);
        list_yiyuan.setAdapter(adapter);
        list_yiyuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("yiyuanvalue", yiYuan[position]);
                // Uses result code 1 rather than RESULT_OK (-1), so the caller has to check for 1
                // to read yiyuanvalue.
                setResult(1, intent);
                YiYuanActivity.this.finish();
            }
        });
    }

    public void init(){
        list_yiyuan =(ListView)findViewById(R.id.yiyuan_list_yiyuan);
    }
    /**
     * Closes without setting a result, so the caller receives RESULT_CANCELED and no name.
     */
    public void back(View v){
        finish();
    }
}
