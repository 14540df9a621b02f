/*
 * Adapter listing contacts from a LovingsResult list, one tiwen_item row each, with a holder tag
 * reused across recycled rows.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.chatuidemo.entity.LovingsResult;
import com.dorlevel.tangxun.R;

import java.util.List;

public class AskAdapter extends BaseAdapter {

	private List<LovingsResult> list;
	private LayoutInflater layInflater;
	private Context context;

	public AskAdapter(Context context, List<LovingsResult> list) {
		this.context = context;
		this.list = list;
		layInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry's name field, which is not the text the row displays.
		return list.get(position).name;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class MyModule {
		public TextView textView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyModule myModule;
		if (convertView == null) {
			myModule = new MyModule();
			// Inflated with a null parent, so the layout parameters on the row's XML root are not
			// applied.
			convertView = layInflater.inflate(R.layout.tiwen_item, null);
			myModule.textView = (TextView) convertView.findViewById(R.id.tv1);
			convertView.setTag(myModule);
		} else {
			myModule = (MyModule) convertView.getTag();
		}
		// Shows noteName unless it is null or empty, in which case nick is shown; the same rule
		// sets the header in tiwen.
		if ("".equals(list.get(position).noteName)
				|| list.get(position).noteName == null) {
			myModule.textView.setText(list.get(position).nick);
		} else {
			myModule.textView.setText(list.get(position).noteName);
		}

		return convertView;
	}

}
