/*
 * Feeds a fixed array of strings to an AdapterView, one row per element, with getCount and getItem
 * reading the array directly. getView inflates the tiwen_item layout only when no recycled row is
 * passed in. It keeps that row's TextView in a holder stored as the view tag, so reused rows skip
 * the findViewById lookup.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

public class TiWenAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layInflater;
	private String [] tiwenleixing = null;
	
	/**
	 * tiwenleixing must not be null, because getCount reads its length.
	 */
	public TiWenAdapter(Context context,String [] tiwenleixing) {
		this.context=context;
		this.tiwenleixing = tiwenleixing;
		this.layInflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return tiwenleixing.length;
	}

	@Override
	public Object getItem(int position) {
		return tiwenleixing[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied against the list.
			convertView = layInflater.inflate(R.layout.tiwen_item, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.tv1);
			// The tag carries the holder, so the recycled-row branch below can read the TextView
			// back without searching the view tree.
			convertView.setTag(viewHolder);
		}
		else {
			// The cast holds only while every row passed back in was first built by this method.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs on both new and recycled rows, because a recycled row still shows the text of its
		// previous position.
		viewHolder.textView.setText(tiwenleixing[position]);
		
		return convertView;
	}

	private class ViewHolder {
		public TextView textView;
	}
	
}
