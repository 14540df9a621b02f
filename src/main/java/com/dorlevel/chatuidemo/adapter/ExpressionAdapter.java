/*
 * Shows each item as an image by looking up, in the app package, the drawable whose resource name
 * equals the item string, e.g. "ee_1".
 */
package com.dorlevel.chatuidemo.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dorlevel.tangxun.R;

/** 表情面板的一格：显示与名字同名的表情图片（ee_1…、delete_expression） */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows always come from row_expression, whatever id was given to the constructor.
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		imageView.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName()));
		return convertView;
	}
}
