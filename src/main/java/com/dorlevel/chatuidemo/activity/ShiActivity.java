/*
 * Lists the entries of one row of the table from ShengActivity.data_shengShi(), chosen by the
 * extra "xuanzhongsheng". The tapped entry goes back to the caller as result code 2 under
 * "shengshi".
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

//行政区划之市
public class ShiActivity extends Activity {
	private ListView list_shi;
	private String[][] ss;
	private Intent intent;
	private int sheng;
	ShengActivity shengActivity=new ShengActivity();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shi);
		init();
		intent=getIntent();
		sheng=intent.getIntExtra("xuanzhongsheng", 0);
		int count = 0;
		// The list holds only the entries before the first null; a row with no null leaves count
		// at 0 and the list empty.
		for(int j = 0; j<ss[sheng].length; j++){
			if(ss[sheng][j] == null){
				count = j;
				break;
			}
		}
		String[] newShi = new String[count];
		for(int i = 0; i<count;i++){
			newShi[i] = ss[sheng][i];
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.shengshiadapter,
				R.id.shengshiadapter_txt,newShi);
		list_shi.setAdapter(adapter);
		list_shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 直辖市只返回市名
				if(ss[sheng][0].equals("北京") || ss[sheng][0].equals("天津")
						|| ss[sheng][0].equals("重庆") || ss[sheng][0].equals("上海")){
					intent.putExtra("shengshi", ss[sheng][0]);
				}else{
				// For an ArrayAdapter the id equals the position, so it indexes the same row that
				// was displayed.
				intent.putExtra("shengshi", ss[sheng][0]+"-"+ss[sheng][(int) id]);
				}
				// The incoming intent is reused as the result, so its other extras go back to the
				// caller too.
				setResult(2, intent);
			   finish();
				
			}
		} );

	}

	public void init() {
		ss=shengActivity.data_shengShi();
		list_shi = (ListView) findViewById(R.id.shi_list_shi);
	}
	public void back(View v) {
		this.finish();
	}
}
