/*
 * Supplies a list view with fixed, record-style rows. Each row shows one image resource and four
 * text fields, read from a map that getList builds in memory, so no outside data reaches the
 * adapter. getView inflates the layout ID given to the constructor, caches the child views in a
 * MyHolder stored as the row's tag, and reads the row for its position from a freshly built list.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BingliAdapter extends BaseAdapter{
	private ArrayList<Map<String, Object>>list;
	private int layoutID;
	private int image=R.drawable.bingli;
	private LayoutInflater lf;
	public BingliAdapter(Context context,int layoutID){
		this.layoutID=layoutID;
		lf=LayoutInflater.from(context);
	}
	/**
	 * Rebuilds the field on each call with ten maps that differ only in time, whose numeric suffix
	 * is i + 6: index 0 gives 6 and index 9 gives 15.
	 */
	private List<Map<String, Object>> getList() {
		 list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < 10; i++) {
			int j=i+1;
			j=j+5;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", "省四院");
			map.put("keshi", "内分泌科");
			map.put("text", "长期熬夜导致的内分泌紊乱");
			map.put("time", "2015-02-"+j);
			list.add(map);
		}
		return list;
	}
	@Override
	public int getCount() {
		// Fixed at eight, so getView only asks for indexes 0 to 7 of the ten rows that getList
		// builds.
		return 8;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mh = null;
		if (convertView == null) {
			mh = new MyHolder();
			convertView = lf.inflate(layoutID, null);
			mh.iv = (ImageView) convertView.findViewById(R.id.iv);
			mh.name = (TextView) convertView.findViewById(R.id.name);
			mh.keshi = (TextView) convertView.findViewById(R.id.keshi);
			mh.text = (TextView) convertView.findViewById(R.id.text);
			mh.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		// 设置图片的背景
		mh.iv.setBackgroundResource(image);
		// 设置文字内容
		Map<String, Object> map = getList().get(position);
		mh.name.setText(map.get("name").toString());
		mh.keshi.setText(map.get("keshi").toString());
		mh.text.setText(map.get("text").toString());
		mh.time.setText(map.get("time").toString());
		return convertView;
	}
	private static class MyHolder {
		ImageView iv;
		TextView name, keshi, text, time;
	}

}
