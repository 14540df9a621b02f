/*
 * Shows each person's name in the text view of a glucose_data_item row; a row's position matches
 * the person's index in the list.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlevel.applib.pojo.PersonData;
import com.dorlevel.tangxun.R;

import java.util.List;

/**
 * 选择查看谁的血糖数据：每行一个名字
 */
public class GlucoseDataAdapter extends ArrayAdapter<PersonData> {

	public GlucoseDataAdapter(Context context, List<PersonData> list) {
		// Layout 0 is passed because getView inflates its own rows.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.glucose_data_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(getItem(position).getName());
		return convertView;
	}
}
