/*
 * Fills each shipuxiaozhushou_item row with a suggestion's text and its date, reusing convertView
 * when one is given.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlevel.applib.pojo.ShiPuXiaoZhuShou;
import com.dorlevel.tangxun.R;

import java.util.List;

/**
 * 食谱小助手列表：每行一条建议和它的日期
 */
public class ShiPuXiaoZhuShouAdapter extends ArrayAdapter<ShiPuXiaoZhuShou> {

	public ShiPuXiaoZhuShouAdapter(Context context, List<ShiPuXiaoZhuShou> list) {
		// Layout 0 is passed because getView inflates the row itself rather than using the
		// superclass layout.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.shipuxiaozhushou_item, parent, false);
		}
		ShiPuXiaoZhuShou shiPu = getItem(position);
		((TextView) convertView.findViewById(R.id.shipuxiaozhushouitemtv)).setText(shiPu.getShiPuText());
		((TextView) convertView.findViewById(R.id.shipuxiaozhushoudate)).setText(shiPu.getShiPuDate());
		return convertView;
	}
}
