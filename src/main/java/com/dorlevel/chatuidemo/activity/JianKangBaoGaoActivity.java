/*
 * Builds eight points for a one-day curve, one per meal-time label, and shows them in a new
 * ChartYiTian fragment tagged "yitian" inside jiakangbaogao_flt.
 */
package com.dorlevel.chatuidemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.flingpage.Data;
import com.dorlevel.tangxun.R;

import java.util.ArrayList;

public class JianKangBaoGaoActivity extends FragmentActivity {
	private Fragment yiTian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the chart fragment takes constructor arguments, so it is made anew rather than restored
		super.onCreate(null);
		setContentView(R.layout.activity_jian_kang_bao_gao);

		ArrayList<Data> list = new ArrayList<Data>();
		// 生成曲线数据
		String[] xvalue = { "空腹", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "凌晨", };
		for (int q = 0; q < xvalue.length; q++) {
			Data d = new Data();
			d.x = xvalue[q];
			// Placeholder values rise by one per label: the first label gets y 2 and the eighth
			// gets 9.
			d.y = q + 2;
			list.add(d);
		}

		yiTian = new ChartYiTian(list);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tran = fm.beginTransaction();
		// Uses add, not replace, so the container is expected to start empty.
		tran.add(R.id.jiakangbaogao_flt, yiTian, "yitian");
		tran.commit();
	}

	public void back(View v) {
		finish();
	}
}
