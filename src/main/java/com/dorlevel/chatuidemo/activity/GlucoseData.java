/*
 * Shows a fixed list of names, and tapping one returns that row's text to the caller under
 * "glucoseData" with result code 1, then closes.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.applib.pojo.PersonData;
import com.dorlevel.chatuidemo.adapter.GlucoseDataAdapter;
import com.dorlevel.tangxun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GlucoseData extends Activity implements AdapterView.OnItemClickListener {
	ListView lv;
	List<Map<String, Object>> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_glucose_data);
		lv = (ListView) findViewById(R.id.lv);
		// This local list shadows the field, which stays null.
		List<PersonData> list = new ArrayList<PersonData>();
		list.add(new PersonData("自己"));
		list.add(new PersonData("张三"));
		list.add(new PersonData("李四"));
		list.add(new PersonData("王五"));
		list.add(new PersonData("拉不拉卡"));
		list.add(new PersonData("拉塞尔"));
		GlucoseDataAdapter gda = new GlucoseDataAdapter(GlucoseData.this, list);
		lv.setAdapter(gda);
		lv.setOnItemClickListener(this);

	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The row's text is stored as a CharSequence extra.
		data.putExtra("glucoseData", ((TextView)view.findViewById(R.id.text)).getText());
		// The result code is 1, not RESULT_OK, so the caller must check for 1.
		setResult(1, data);
		finish();
	}

}
