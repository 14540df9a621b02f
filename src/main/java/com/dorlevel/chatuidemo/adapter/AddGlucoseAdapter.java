/*
 * List adapter that inflates addglucose_listview rows, each showing a label from name and an icon
 * from img at the same position. A holder kept in the row's tag avoids repeated view lookups.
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

public class AddGlucoseAdapter extends BaseAdapter {
	/**分别保存高血压，低血压的值*/
	private String m_gaoXueYa = "1";
	private String m_diXueYa = "1";

	public  void setM_gaoXueYa(String m_gaoXueYa) {
		this.m_gaoXueYa = m_gaoXueYa;
	}

	public void setM_diXueYa(String m_diXueYa) {
		this.m_diXueYa = m_diXueYa;
	}
	private int m_xuanZhong = -1;
	/**
	 * Rows index img by position alongside name, and img holds two entries.
	 */
	private int[] img = { R.drawable.fan, R.drawable.fan};
	private LayoutInflater lf;
	private String[] name;
	
	public AddGlucoseAdapter(Context context,String [] name) {
		lf = LayoutInflater.from(context);
		this.name=name;
	}

	public String[] getName() {
		return name;
	}

	public void setName(String[] name) {
		this.name = name;
	}

	@Override
	public int getCount() {
		// The row count follows name; getItem and getItemId return fixed null and 0 rather than
		// row data.
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void xuanZhong(int position){
		m_xuanZhong = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mh;
		if (convertView == null) {
			mh = new MyHolder();
			convertView = lf.inflate(R.layout.addglucose_listview, parent,
					false);
			mh.iv = (ImageView) convertView.findViewById(R.id.lv_image);
			mh.tv = (TextView) convertView.findViewById(R.id.lv_name);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}

		// Recycled rows are fully rewritten here, since both the background and the text are set
		// on every call.
		mh.iv.setBackgroundResource(img[position]);
		mh.tv.setText(name[position]);
		return convertView;
	}

	private static class MyHolder {
		ImageView iv;
		TextView tv;
	}
}
