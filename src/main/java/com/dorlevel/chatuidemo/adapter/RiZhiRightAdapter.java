/*
 * Lists blood glucose readings. Each row shows the meal period decoded from testType, the hour and
 * minute cut from the time string, and the value with its unit. The data list can be cleared or
 * replaced, and both calls notify the list so it redraws.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.chatuidemo.pojo.XueTangData;
import com.dorlevel.tangxun.R;

import java.util.List;

public class RiZhiRightAdapter extends BaseAdapter{
	
	private List<XueTangData> data;
	private LayoutInflater inflater;
	private int select = 0;
	public RiZhiRightAdapter(Context context, List<XueTangData> data){
		this.data = data;
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	public void clearData(){

		// Clears the list object itself, which is the same one the caller passed in or set, so the
		// caller's list is emptied too.
		data.clear();
		notifyDataSetChanged();
	}
	
	public List<XueTangData> getData() {
		return data;
	}

	public void setData(List<XueTangData> data) {
		// Stores the new list reference without copying it, so later changes the caller makes to
		// that list appear after the next refresh.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setSelectItem(int selectItem) {
		this.select = selectItem;
	}
	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		Holder holder;
		if(contentView == null){
			holder = new Holder();
			contentView = inflater.inflate(R.layout.rizhi_right, null);
			holder.txt_shijianduan = (TextView) contentView.findViewById(R.id.txt_shijianduan);
			holder.txt_shijian = (TextView) contentView.findViewById(R.id.txt_shijian);
			holder.txt_xuetangzhi = (TextView) contentView.findViewById(R.id.txt_xuetangzhi);
			contentView.setTag(holder);
		}else{
			holder = (Holder) contentView.getTag();
			
		}
		
		// Codes 0 to 5 map in pairs to before and after breakfast, lunch and dinner; 6 is random,
		// 7 is before sleep and 8 is early morning. Any other code leaves the label the recycled
		// row already had.
		switch (data.get(position).testType) {
		case 0:
			holder.txt_shijianduan .setText("早餐前");
			break;
		case 1:	
			holder.txt_shijianduan .setText("早餐后");
			break;
		case 2:	
			holder.txt_shijianduan .setText("午餐前");
			break;
		case 3:	
			holder.txt_shijianduan .setText("午餐后");
			break;
		case 4:	
			holder.txt_shijianduan .setText("晚餐前");
			break;
		case 5:	
			holder.txt_shijianduan .setText("晚餐后");
			break;
		case 6:	
			holder.txt_shijianduan .setText("随机");
			break;
		case 7:	
			holder.txt_shijianduan .setText("睡前");
			break;
		case 8:	
			holder.txt_shijianduan .setText("凌晨");
			break;
		}
		// Takes characters 11 to 15, so a "yyyy-MM-dd HH:mm:ss" value shows as "HH:mm". A string
		// shorter than 16 characters throws StringIndexOutOfBoundsException.
		holder.txt_shijian.setText(data.get(position).time.substring(11, 16));
		// Appends the fixed unit "mmol/L" to the raw value.
		holder.txt_xuetangzhi.setText(data.get(position).bSvalue+"mmol/L");
		
		return contentView;
	}
	class Holder{
		private TextView txt_shijianduan;
		private TextView txt_shijian;
		private TextView txt_xuetangzhi;
	}

}
