/*
 * Supplies a fixed home-feed list of seven rows whose content comes from parallel arrays indexed
 * by position, not from any data source. Rows 0, 5 and 6 use fragment_shouye_lv and fill an image,
 * time, title, summary and a set-time line. Rows 1 to 4 use buju1 and fill image, time and title,
 * with an extra LinearLayout shown only on row 3. getView inflates a new view on every call and
 * never reads convertView, so each row's holder is rebuilt each time.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

public class ShouYeAdapter extends BaseAdapter {
	private LayoutInflater lf;
    Bitmap bmp = null;//图片对象
	/**
	 * tupian, shijian, biaoti, xiugaishijian and jianjie are read by position, so each needs at
	 * least getCount() entries, with entry i belonging to row i.
	 */
	private int[] tupian = {R.drawable.xuetang, R.drawable.jiankangbaogao,
			R.drawable.meiriyundong,R.drawable.yishengjianyi,R.drawable.xitongxiaoxi,
			R.drawable.yishengjianyi,R.drawable.xitongxiaoxi};
	private String[] shijian = { "2015年3月21日    9:00",
			"2015年3月21日    10:00","2015年3月21日    11:00","2015年3月21日    16:00",
			"2015年3月21日    17:00","2015年3月21日    19:00","2015年3月21日    20:00", };
	private String[] biaoti = { "","","","该睡觉了！今天过得怎么样的？",
			"每日运动","医生建议","系统通知", };
	private String[] xiugaishijian={"您还没有测量血糖，修改提示时间", 
			"","","","","","",};
	private String[] jianjie={"您还没有测量血糖，请测量血糖", 
			"","","","",
			"根据你的血糖数据，你的最好到医院做详细检查","您有新的消息",};
	
	

	/**
	 * Only the inflater is kept; no context or data is stored.
	 */
	public ShouYeAdapter(Context context) {
		lf = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// Fixed row count; raising it without a matching switch case leaves mh null and getView
		// throws a NullPointerException.
		return 7;
	}

	/**
	 * Rows are addressed only by position; no item object or stable id is exposed.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parents) {
		MyHolder mh = null;
			// Inflating fresh each call means the layout chosen for a position never meets a
			// recycled view of the other layout, at the price of a new inflation on every scroll.
			switch (position) {
			case 0:
				mh = new MyHolder();
				convertView = lf.inflate(R.layout.fragment_shouye_lv, parents, false);
				mh.tupian = (ImageView) convertView.findViewById(R.id.shouye_lv_img_tupian);
				mh.shijian = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shijian);
				mh.biaoti = (TextView) convertView.findViewById(R.id.shouye_lv_txt_biaoti);	
				mh.jianjie = (TextView) convertView.findViewById(R.id.shouye_lv_txt_jianjie);
				
				mh.shezhishijian = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shezhishijian);
				convertView.setTag(mh);
				
				break;
			
			case 1:
				mh = new MyHolder();
				convertView = lf.inflate(R.layout.buju1, parents, false);
				mh.tupian = (ImageView) convertView.findViewById(R.id.shouye_lv_img_tupian);
				mh.shijian = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shijian);
				mh.biaoti = (TextView) convertView.findViewById(R.id.shouye_lv_txt_biaoti);
				// Only buju1 holders get biaoqing; their jianjie and shezhishijian stay null, so
				// binding must not touch those for rows 1 to 4.
				mh.biaoqing=(LinearLayout) convertView.findViewById(R.id.shouye_lv_ll);
				convertView.setTag(mh);
				break;
			case 2:
				mh = new MyHolder();
				convertView = lf.inflate(R.layout.buju1, parents, false);
				mh.tupian = (ImageView) convertView.findViewById(R.id.shouye_lv_img_tupian);
				mh.shijian = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shijian);
				mh.biaoti = (TextView) convertView.findViewById(R.id.shouye_lv_txt_biaoti);
				mh.biaoqing=(LinearLayout) convertView.findViewById(R.id.shouye_lv_ll);
				convertView.setTag(mh);
				break;
			case 3:
				mh = new MyHolder();
				convertView = lf.inflate(R.layout.buju1, parents, false);
				mh.tupian = (ImageView) convertView.findViewById(R.id.shouye_lv_img_tupian);
				mh.shijian = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shijian);
				mh.biaoti = (TextView) convertView.findViewById(R.id.shouye_lv_txt_biaoti);
				mh.biaoqing=(LinearLayout) convertView.findViewById(R.id.shouye_lv_ll);
				convertView.setTag(mh);
				break;
			case 4:
				mh = new MyHolder();
				convertView = lf.inflate(R.layout.buju1, parents, false);
				mh.tupian = (ImageView) convertView.findViewById(R.id.shouye_lv_img_tupian);
				mh.shijian = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shijian);
				mh.biaoti = (TextView) convertView.findViewById(R.id.shouye_lv_txt_biaoti);
				mh.biaoqing=(LinearLayout) convertView.findViewById(R.id.shouye_lv_ll);
				convertView.setTag(mh);
				break;
			case 5:
				mh = new MyHolder();
				convertView = lf.inflate(R.layout.fragment_shouye_lv, parents, false);
				mh.tupian = (ImageView) convertView.findViewById(R.id.shouye_lv_img_tupian);
				mh.shijian = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shijian);
				mh.biaoti = (TextView) convertView.findViewById(R.id.shouye_lv_txt_biaoti);	
				mh.jianjie = (TextView) convertView.findViewById(R.id.shouye_lv_txt_jianjie);
				mh.shezhishijian = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shezhishijian);
				convertView.setTag(mh);
				break;
			case 6:
				mh = new MyHolder();
				convertView = lf.inflate(R.layout.fragment_shouye_lv, parents, false);
				mh.tupian = (ImageView) convertView.findViewById(R.id.shouye_lv_img_tupian);
				mh.shijian = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shijian);
				mh.biaoti = (TextView) convertView.findViewById(R.id.shouye_lv_txt_biaoti);
				mh.jianjie = (TextView) convertView.findViewById(R.id.shouye_lv_txt_jianjie);
				mh.shezhishijian = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shezhishijian);
				convertView.setTag(mh);
				break;
			}
			// This set must match the positions that inflated fragment_shouye_lv, since only those
			// holders have jianjie and shezhishijian set.
			if (position == 0 || position == 5 || position == 6) {
				mh.tupian.setBackgroundResource(tupian[position]);
				mh.shijian.setText(shijian[position]);
				mh.biaoti.setText(biaoti[position]);
				mh.jianjie.setText(jianjie[position]);
				mh.shezhishijian.setText(xiugaishijian[position]);
			}else {
				// Only row 3 shows the extra layout; rows 1, 2 and 4 hide it explicitly.
				if (position==3) {
					mh.biaoqing.setVisibility(View.VISIBLE);
				}else {
					mh.biaoqing.setVisibility(View.GONE);
				}
				// Row 4 gets its own title gravity value while the other buju1 rows are set to
				// left.
				if (position==4) {
					mh.biaoti.setGravity(8);
					mh.biaoti.setText(biaoti[position]);
				}else {
					mh.biaoti.setGravity(Gravity.LEFT);
					mh.biaoti.setText(biaoti[position]);
				}
				mh.tupian.setBackgroundResource(tupian[position]);
				mh.shijian.setText(shijian[position]);
				if (position == 0 || position == 5 || position == 6) {
					mh.shezhishijian.setText(xiugaishijian[position]);
				}
			}
		return convertView;
	}

	/**
	 * Holds the child views of either layout; fields that the inflated layout does not fill stay
	 * null.
	 */
	class MyHolder {
		ImageView tupian;
		TextView shijian;
		TextView biaoti;
		TextView jianjie;
		TextView shezhishijian;
		LinearLayout biaoqing;
	}
}
