/*
 * Shows a column of dates with weekday labels and marks one row as selected, with its own
 * backgrounds and white text; every other row gets different drawables and black text. The
 * selection is an index held in the adapter, and getView compares each position with it.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.chatuidemo.pojo.UserData;
import com.dorlevel.tangxun.R;

import java.util.List;

public class RiZhiLeftAdapter extends BaseAdapter{
	private Context context;
	private List<UserData> data;
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
	 * call to setSelectItem.
	 */
	private int select = 0;
	public RiZhiLeftAdapter(Context context, List<UserData> data){
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the UserData entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Only stores the index. The list shows the change once it binds its rows again, for example
	 * after notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.select = selectItem;
	}
	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		Holder holder;
		if(contentView == null){
			holder = new Holder();
			contentView = inflater.inflate(R.layout.rizhi_left, null);
			holder.riqi = (TextView) contentView.findViewById(R.id.rizhi_left_tvdate);
			holder.xingqi = (TextView) contentView.findViewById(R.id.rizhi_left_tvxingqi);
			holder.ivshang = (ImageView) contentView.findViewById(R.id.rizhi_left_iv_shang);
			holder.ivxia = (ImageView) contentView.findViewById(R.id.rizhi_left_iv_xia);
			holder.layout = (LinearLayout) contentView.findViewById(R.id.rizhi_left_ll);
			contentView.setTag(holder);
		}else{
			holder = (Holder) contentView.getTag();
			
		}
		
		holder.riqi.setText(data.get(position).riqi);
		holder.xingqi.setText(data.get(position).xingqi);
		// The selected branch does not touch ivshang, so a recycled row keeps whatever ivshang
		// background it had, while unselected rows always set it.
		if( select == position){
			holder.ivxia.setBackgroundResource(R.drawable.rizhizuoceyuandianlv);
			holder.layout.setBackgroundResource(R.drawable.rizhizuocebeijinglv);
			int color = Color.WHITE;
			holder.riqi.setTextColor(color);
			holder.xingqi.setTextColor(color);
		}else{
			holder.ivshang.setBackgroundResource(R.drawable.rizhishuzhougai);
			holder.ivxia.setBackgroundResource(R.drawable.rizhizuoceyuandianhui);
			holder.layout.setBackgroundResource(R.drawable.rizhizuocebeijinghui);
			int color  = Color.BLACK;
			holder.riqi.setTextColor(color);
			holder.xingqi.setTextColor(color);
			
		}
		return contentView;
	}
	class Holder{
		private TextView riqi;
		private TextView xingqi;
		private ImageView ivshang;
		private ImageView ivxia;
		private LinearLayout layout;
		
	}

}
