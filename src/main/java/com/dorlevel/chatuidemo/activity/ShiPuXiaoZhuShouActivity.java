/*
 * Fills a list with seven fixed entries and shows them through ShiPuXiaoZhuShouAdapter. Every
 * entry pairs the same dietary tip text with the same date label, so the rows look identical. The
 * back method closes the screen.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.applib.pojo.ShiPuXiaoZhuShou;
import com.dorlevel.chatuidemo.adapter.ShiPuXiaoZhuShouAdapter;
import com.dorlevel.tangxun.R;

import java.util.ArrayList;
import java.util.List;

public class ShiPuXiaoZhuShouActivity extends Activity {
	ListView lv;
	TextView shiPuText, shiPuDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shi_liao_helper);
		lv = (ListView) findViewById(R.id.shipuhelperlist);
		shiPuText = (TextView) findViewById(R.id.shipuxiaozhushouitemtv);
		shiPuDate = (TextView) findViewById(R.id.shipuxiaozhushoudate);

		// Each entry is built from the tip text first and the date label second; changing one
		// entry means editing its own call.
		List<ShiPuXiaoZhuShou> list = new ArrayList<ShiPuXiaoZhuShou>();
		list.add(new ShiPuXiaoZhuShou("多吃些粗杂粮(生燕麦片、粗杂粮面条、米粥)等营养价值高的食物",
				"2015年2月4日"));
		list.add(new ShiPuXiaoZhuShou("多吃些粗杂粮(生燕麦片、粗杂粮面条、米粥)等营养价值高的食物",
				"2015年2月4日"));
		list.add(new ShiPuXiaoZhuShou("多吃些粗杂粮(生燕麦片、粗杂粮面条、米粥)等营养价值高的食物",
				"2015年2月4日"));
		list.add(new ShiPuXiaoZhuShou("多吃些粗杂粮(生燕麦片、粗杂粮面条、米粥)等营养价值高的食物",
				"2015年2月4日"));
		list.add(new ShiPuXiaoZhuShou("多吃些粗杂粮(生燕麦片、粗杂粮面条、米粥)等营养价值高的食物",
				"2015年2月4日"));
		list.add(new ShiPuXiaoZhuShou("多吃些粗杂粮(生燕麦片、粗杂粮面条、米粥)等营养价值高的食物",
				"2015年2月4日"));
		list.add(new ShiPuXiaoZhuShou("多吃些粗杂粮(生燕麦片、粗杂粮面条、米粥)等营养价值高的食物",
				"2015年2月4日"));
		ShiPuXiaoZhuShouAdapter sda = new ShiPuXiaoZhuShouAdapter(this, list);
		lv.setAdapter(sda);
	}

	public void back(View v) {
		this.finish();
	}
}
