/*
 * Adapts a string array of province names to a list, with one TextView row per element, reusing
 * rows through a Holder kept in the view tag.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

public class ProvinceAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	private Context context;
	String[] province;
	
	public ProvinceAdapter(Context context,String[] province){
		this.context=context;
		layoutInflater=LayoutInflater.from(context);
		this.province=province;
	}
	
	@Override
	public int getCount() {
		// The array must be non-null. Its length is the row count, so an empty array shows no
		// rows.
		return province.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the name, so a caller that needs the name
		// must index the array with it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 Holder holder;
		 if(convertView==null){
			 holder = new Holder();
		        convertView = layoutInflater.inflate(
		                R.layout.province_list_item, null);
		        holder.provinceName = (TextView) convertView
		                .findViewById(R.id.provincename);
		        convertView.setTag(holder);
		        
		 }else{
			 holder = (Holder) convertView.getTag();
		 }
		 
		 holder.provinceName.setText(province[position]);
		 return convertView;
	}
	
	  public class Holder {
	        TextView provinceName;

	     }
}
