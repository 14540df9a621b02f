/*
 * Shows each given string as-is in the choosecan text view of the row layout; a row's position is
 * the string's index in names.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dorlevel.tangxun.R;

import java.util.List;

/**
 * 选择连接设备的列表：每行一个 "名字(地址)"，行号即设备在列表中的位置
 */
public class ChooseDeviceAdapter extends ArrayAdapter<String> {

	public ChooseDeviceAdapter(Context context, List<String> names) {
		super(context, R.layout.activity_choose_canqian_canhou_item, R.id.choosecan, names);
	}
}
