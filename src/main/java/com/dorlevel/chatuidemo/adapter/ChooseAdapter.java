/*
 * Binds a list of Choose objects to single-text rows, showing each one's getCan value in the
 * choosecan view of a fixed item layout. Rows are recycled through a Holder kept in the view's
 * tag.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.applib.pojo.Choose;
import com.dorlevel.tangxun.R;

import java.util.List;

public class ChooseAdapter extends BaseAdapter {
	LayoutInflater lf; 
	Context context;
	List<Choose> choose=null;
	public ChooseAdapter(Context context, List<Choose> choose) {
		this.context = context;
		this.choose = choose;
		lf = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The list must be non-null. The adapter keeps the caller's reference, so changes to that
		// list appear once the list view is told to refresh.
		return choose.size();
	}

	@Override
	public Object getItem(int position) {
		return choose.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		 Holder holder;
		  if (view == null) {
	            holder = new Holder();
	            view = lf
	                    .inflate(
	                            R.layout.activity_choose_canqian_canhou_item, null);
	            holder.chooseCan = (TextView) view
	                    .findViewById(R.id.choosecan);
	            view.setTag(holder);
	        } else {
	            holder = (Holder) view.getTag();
	        }
		 holder.chooseCan.setText(choose.get(position).getCan());
		return view;
	}
	public class Holder {
        TextView chooseCan;
    }
}
