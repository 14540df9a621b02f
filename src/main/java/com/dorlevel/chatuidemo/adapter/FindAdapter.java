/*
 * Fills each find_item row with the item's drawable and name, reusing convertView when one is
 * given.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.applib.pojo.Find;
import com.dorlevel.tangxun.R;

import java.util.List;

/**
 * 发现页的服务列表：每行一个图标和名称
 */
public class FindAdapter extends ArrayAdapter<Find> {

	public FindAdapter(Context context, List<Find> list) {
		// Resource 0 is passed because getView inflates find_item itself rather than using the
		// superclass row layout.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.find_item, parent, false);
		}
		Find find = getItem(position);
		((ImageView) convertView.findViewById(R.id.find_item_img)).setImageResource(find.getDrawable());
		((TextView) convertView.findViewById(R.id.find_item_name)).setText(find.getFindName());
		return convertView;
	}
}
