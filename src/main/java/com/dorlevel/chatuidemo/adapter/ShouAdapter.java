/*
 * Binds a list of ShouYeResult glucose readings to cards in a list view. Each card shows a gauge
 * widget, the reading's time, a meal-period label and a status message picked by comparing the
 * value with fixed bands. getView inflates a card only when no recycled view is given, keeps its
 * child views in a MyHolder1 tag, and on every call parses bSvalue and testType from the row's
 * entry to fill them. The card's alarm icon starts UpdateAllTimeActivity through the context
 * passed to the constructor.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevel.chatuidemo.activity.ShouYeXueTangTuBiao;
import com.dorlevel.chatuidemo.activity.UpdateAllTimeActivity;
import com.dorlevel.chatuidemo.entity.ShouYeResult;
import com.dorlevel.tangxun.R;

import java.util.List;

public class ShouAdapter extends BaseAdapter{
	private LayoutInflater lf;
	/**
	 * Read directly by getCount and getView; the reference is stored as given, so caller changes
	 * to the list show on the next redraw.
	 */
	private List<ShouYeResult> list;
	/**
	 * Used both to build each card's gauge and to launch the alarm-time screen from the icon's
	 * click listener.
	 */
	private Context context;
	
	public ShouAdapter(Context context , List<ShouYeResult> list){
		lf = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	
	public List getList() {
		return list;
	}


	/**
	 * Takes a raw List, so elements that are not ShouYeResult are accepted here and only fail with
	 * a ClassCastException when getView reads them.
	 */
	public void setList(List list) {
		this.list = list;
	}


	@Override
	public int getCount() {
		// An empty list gives no rows; a null list throws here.
		return list.size();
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
	
	/**
	 * Every position reports type 1, so getView builds and binds only the glucose card; the value
	 * must stay below getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder1 mh1 = null;
		MyHolder2 mh2 = null;
		// A new card is inflated, its child views collected into the holder and its gauge
		// configured once; a recycled card skips all of this and takes the holder from its tag.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case 1:
				mh1 = new MyHolder1();
				convertView = lf.inflate(R.layout.shouye_cexuetang_lingchen,
						parent, false);
				mh1.rel = (RelativeLayout)convertView.findViewById(R.id.shouye_rll_lingchen_cexuetang);
				// The gauge is created in code, not found in the layout, and added to rel below so
				// it is recycled together with the card.
				ShouYeXueTangTuBiao tubiao = new ShouYeXueTangTuBiao(
						context);
				mh1.tubiao = tubiao;
				mh1.tv_tishi = (TextView)convertView.findViewById(R.id.shouye_lv_txt_jianjie);
				mh1.tv_tishi2 = (TextView) convertView.findViewById(R.id.shouye_lv_txt_shuoming);
				mh1.tv_tishi2.setVisibility(View.GONE);
				mh1.tv_riqi = (TextView)convertView.findViewById(R.id.shouye_txt_xuetang_lingchen_riqi);
				//xiugai
				mh1.img_naoling = (ImageView)convertView.findViewById(R.id.shouye_img_lingchen_xiugaitishishijian);
				mh1.img_naoling.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						context.startActivity(new Intent(context , 
								UpdateAllTimeActivity.class));
						
					}
				});
				
				mh1.tv_shijianduan = (TextView)convertView.findViewById(R.id.text);
				// Gauge styling is applied only when a card is first inflated, so it carries over
				// to every row that later reuses that card.
				tubiao.setTextSize(18);
				tubiao.setTextColor(Color.rgb(138, 43, 226), 255);
				tubiao.setAnimationSpeed(0);
				tubiao.setTimeName("mmol/L");
				mh1.rel.addView(tubiao);

				convertView.setTag(mh1);
				break;

			case 2:
				mh2 = new MyHolder2();
				convertView = lf.inflate(R.layout.layouttype1,
						parent, false);

				convertView.setTag(mh2);
				break;
			}
		} else {
			switch (getItemViewType(position)) {
			case 1:
				mh1 = (MyHolder1) convertView.getTag();
				break;

			case 2:
				mh2 = (MyHolder2) convertView.getTag();
				break;
			}
		}
		// Binding runs on every call, new or recycled, so any field a row sets must be set for all
		// rows or a recycled card keeps the previous row's text.
		switch (getItemViewType(position)) {
		case 1:
			// A non-numeric bSvalue throws NumberFormatException and a null one
			// NullPointerException, failing the whole row.
			mh1.tubiao.setProgress(
					Double.parseDouble(list.get(position).bSvalue));
			mh1.tv_riqi.setText(list.get(position).time);
			double xueTang = Double.parseDouble(list.get(position).bSvalue);
			// testType picks label, gauge type and bands: codes 1, 3 and 5 (after meals) use gauge
			// type 1 with 3.9–7.8 normal and 7.8–11.1 high; codes 0, 2, 4, 6, 7 and 8 use gauge
			// type 0 with 3.9–6.1 normal and 6.1–7.0 high. A code outside 0–8 sets nothing,
			// leaving the recycled card's old label and message.
			switch(Integer.parseInt(list.get(position).testType)){
			case 0:
				mh1.tv_shijianduan.setText("早餐前");
				mh1.tubiao.setType(0);
				// Checks run in order with the lower bound inclusive and upper exclusive: 6.5
				// gives the high message, 7.0 falls to abnormal, 0 misses both bands and gets the
				// reminder to measure, and 2.0 is abnormal.
				if (xueTang >= 3.9 && xueTang < 6.1) {
					mh1.tv_tishi.setText("您的血糖值正常。");
				}else if(xueTang >= 6.1 && xueTang < 7.0){
					mh1.tv_tishi.setText("您的血糖偏高，注意控糖！");
				}else if(xueTang == 0){
					mh1.tv_tishi.setText("亲，该测血糖了！及时检测血糖有利于血糖的控制哦！");
				}else{
					mh1.tv_tishi.setText("您的血糖异常，请及时去医院就诊！");
				}
				break;
			case 1:
				mh1.tv_shijianduan.setText("早餐后");
				mh1.tubiao.setType(1);
				// Same order with the after-meal bands: 7.8 gives the high message and 11.1 falls
				// to abnormal.
				if (xueTang >= 3.9 && xueTang < 7.8) {
					mh1.tv_tishi.setText("您的血糖值正常。");
				}else if(xueTang >= 7.8 && xueTang < 11.1){
					mh1.tv_tishi.setText("您的血糖偏高，注意控糖！");
				}else if(xueTang == 0){
					mh1.tv_tishi.setText("亲，该测血糖了！及时检测血糖有利于血糖的控制哦！");
				}else{
					mh1.tv_tishi.setText("您的血糖异常，请及时去医院就诊！");
				}
				break;
			case 2:
				mh1.tv_shijianduan.setText("午餐前");
				mh1.tubiao.setType(0);
				if (xueTang >= 3.9 && xueTang < 6.1) {
					mh1.tv_tishi.setText("您的血糖值正常。");
				}else if(xueTang >= 6.1 && xueTang < 7.0){
					mh1.tv_tishi.setText("您的血糖偏高，注意控糖！");
				}else if(xueTang == 0){
					mh1.tv_tishi.setText("亲，该测血糖了！及时检测血糖有利于血糖的控制哦！");
				}else{
					mh1.tv_tishi.setText("您的血糖异常，请及时去医院就诊！");
				}
				break;
			case 3:
				mh1.tv_shijianduan.setText("午餐后");
				mh1.tubiao.setType(1);
				if (xueTang >= 3.9 && xueTang < 7.8) {
					mh1.tv_tishi.setText("您的血糖值正常。");
				}else if(xueTang >= 7.8 && xueTang < 11.1){
					mh1.tv_tishi.setText("您的血糖偏高，注意控糖！");
				}else if(xueTang == 0){
					mh1.tv_tishi.setText("亲，该测血糖了！及时检测血糖有利于血糖的控制哦！");
				}else{
					mh1.tv_tishi.setText("您的血糖异常，请及时去医院就诊！");
				}
				break;
			case 4:
				mh1.tv_shijianduan.setText("晚餐前");
				mh1.tubiao.setType(0);
				if (xueTang >= 3.9 && xueTang < 6.1) {
					mh1.tv_tishi.setText("您的血糖值正常。");
				}else if(xueTang >= 6.1 && xueTang < 7.0){
					mh1.tv_tishi.setText("您的血糖偏高，注意控糖！");
				}else if(xueTang == 0){
					mh1.tv_tishi.setText("亲，该测血糖了！及时检测血糖有利于血糖的控制哦！");
				}else{
					mh1.tv_tishi.setText("您的血糖异常，请及时去医院就诊！");
				}
				break;
			case 5:
				mh1.tv_shijianduan.setText("晚餐后");
				mh1.tubiao.setType(1);
				if (xueTang >= 3.9 && xueTang < 7.8) {
					mh1.tv_tishi.setText("您的血糖值正常。");
				}else if(xueTang >= 7.8 && xueTang < 11.1){
					mh1.tv_tishi.setText("您的血糖偏高，注意控糖！");
				}else if(xueTang == 0){
					mh1.tv_tishi.setText("亲，该测血糖了！及时检测血糖有利于血糖的控制哦！");
				}else{
					mh1.tv_tishi.setText("您的血糖异常，请及时去医院就诊！");
				}
				break;
			case 6:
				mh1.tv_shijianduan.setText("随机");
				mh1.tubiao.setType(0);
				if (xueTang >= 3.9 && xueTang < 6.1) {
					mh1.tv_tishi.setText("您的血糖值正常。");
				}else if(xueTang >= 6.1 && xueTang < 7.0){
					mh1.tv_tishi.setText("您的血糖偏高，注意控糖！");
				}else if(xueTang == 0){
					mh1.tv_tishi.setText("亲，该测血糖了！及时检测血糖有利于血糖的控制哦！");
				}else{
					mh1.tv_tishi.setText("您的血糖异常，请及时去医院就诊！");
				}
				break;
			case 7:
				mh1.tv_shijianduan.setText("睡前");
				mh1.tubiao.setType(0);
				if (xueTang >= 3.9 && xueTang < 6.1) {
					mh1.tv_tishi.setText("您的血糖值正常。");
				}else if(xueTang >= 6.1 && xueTang < 7.0){
					mh1.tv_tishi.setText("您的血糖偏高，注意控糖！");
				}else if(xueTang == 0){
					mh1.tv_tishi.setText("亲，该测血糖了！及时检测血糖有利于血糖的控制哦！");
				}else{
					mh1.tv_tishi.setText("您的血糖异常，请及时去医院就诊！");
				}
				break;
			case 8:
				mh1.tv_shijianduan.setText("凌晨");
				mh1.tubiao.setType(0);
				if (xueTang >= 3.9 && xueTang < 6.1) {
					mh1.tv_tishi.setText("您的血糖值正常。");
				}else if(xueTang >= 6.1 && xueTang < 7.0){
					mh1.tv_tishi.setText("您的血糖偏高，注意控糖！");
				}else if(xueTang == 0){
					mh1.tv_tishi.setText("亲，该测血糖了！及时检测血糖有利于血糖的控制哦！");
				}else{
					mh1.tv_tishi.setText("您的血糖异常，请及时去医院就诊！");
				}
				break;
			}
			break;
		}
		return convertView;
	}
	/**
	 * Holder stored as the card's tag so recycled cards reuse their child views and gauge without
	 * new lookups.
	 */
	private static class MyHolder1 {
		RelativeLayout rel;
		ImageView img_naoling;
		ShouYeXueTangTuBiao tubiao;
		TextView tv_shijianduan,tv_tishi,tv_tishi2,tv_riqi;
	}
	private static class MyHolder2 {
		
	}
}
