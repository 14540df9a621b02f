/*
 * Picker for the time slot of a reading. It wraps each fixed slot name in a Choose for
 * ChooseAdapter, and a tap returns that name under "shijianduan" with RESULT_OK; leaving by back
 * returns no data.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dorlevel.applib.pojo.Choose;
import com.dorlevel.chatuidemo.adapter.ChooseAdapter;
import com.dorlevel.tangxun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择测量的时间段，选中的名字放在 "shijianduan" 里返回
 */
public class ChooseCanQianCanHou extends Activity {
	/**
	 * The order here is the display order, and the returned value is the name itself, so callers
	 * compare against these exact strings.
	 */
	private static final String[] SHIJIANDUAN = { "凌晨", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "随机", "睡前" };
	private List<Choose> list = new ArrayList<Choose>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_canqian_canhou);
		for (String name : SHIJIANDUAN) {
			Choose choose = new Choose();
			choose.setCan(name);
			list.add(choose);
		}
		ListView lv = (ListView) findViewById(R.id.choose_lv);
		lv.setAdapter(new ChooseAdapter(this, list));
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes list directly, which holds because the adapter is built over
				// that same list.
				intent.putExtra("shijianduan", list.get(position).getCan());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 返回键：不改时间段
	 */
	public void back(View v) {
		finish();
	}
}
