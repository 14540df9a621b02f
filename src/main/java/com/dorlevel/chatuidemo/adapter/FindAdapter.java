package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.applib.pojo.Find;
import com.dorlevel.tangxun.R;

import java.util.List;

/**
 * 发现页的服务列表：每行一个图标和名称
 */
public class FindAdapter extends BaseAdapter {
	private List<Find> list;
	private LayoutInflater lf;

	public FindAdapter(Context context, List<Find> list) {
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
			convertView = lf.inflate(R.layout.find_item, parent, false);
		}
		Find find = list.get(position);
		((ImageView) convertView.findViewById(R.id.find_item_img)).setImageResource(find.getDrawable());
		((TextView) convertView.findViewById(R.id.find_item_name)).setText(find.getFindName());
		return convertView;
	}
}
