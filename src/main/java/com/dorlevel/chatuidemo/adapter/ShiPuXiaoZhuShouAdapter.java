package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.applib.pojo.ShiPuXiaoZhuShou;
import com.dorlevel.tangxun.R;

import java.util.List;

/**
 * 食谱小助手列表：每行一条建议和它的日期
 */
public class ShiPuXiaoZhuShouAdapter extends BaseAdapter {
	private List<ShiPuXiaoZhuShou> list;
	private LayoutInflater lf;

	public ShiPuXiaoZhuShouAdapter(Context context, List<ShiPuXiaoZhuShou> list) {
		this.list = list;
		lf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = lf.inflate(R.layout.shipuxiaozhushou_item, parent, false);
		}
		ShiPuXiaoZhuShou shiPu = list.get(position);
		((TextView) convertView.findViewById(R.id.shipuxiaozhushouitemtv)).setText(shiPu.getShiPuText());
		((TextView) convertView.findViewById(R.id.shipuxiaozhushoudate)).setText(shiPu.getShiPuDate());
		return convertView;
	}
}
