/*
 * Table adapter with one row per date label in listDate and one column per reading slot. The
 * constructor first fills eight per-slot lists with placeholder readings of bSvalue -1, one per
 * date, so every slot list stays index-aligned with listDate. It then overwrites placeholders with
 * records from allDataList whose time matches a date. getView reads each slot list at the row's
 * position, leaves values of 0 or less blank and colors values above the slot's limit red.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.chatuidemo.pojo.XueTangData;
import com.dorlevel.tangxun.R;

import java.util.ArrayList;
import java.util.List;

public class BiaoGeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> listDate;
	private List<XueTangData> zaoCanQianData = new ArrayList<XueTangData>();
	private List<XueTangData> zaoCanHouData = new ArrayList<XueTangData>();
	private List<XueTangData> wuCanQianData = new ArrayList<XueTangData>();
	private List<XueTangData> wuCanHouData = new ArrayList<XueTangData>();
	private List<XueTangData> wanCanQianData = new ArrayList<XueTangData>();
	private List<XueTangData> wanCanHouData = new ArrayList<XueTangData>();
	private List<XueTangData> lingChenData = new ArrayList<XueTangData>();
	private List<XueTangData> shuiQianData = new ArrayList<XueTangData>();
	/**
	 * Every reading passed in, before it is sorted into the slot lists.
	 */
	private List<XueTangData> listData;
	private Context context;

	public BiaoGeAdapter(List<String> listDate, List<XueTangData> allDataList,
			Context context) {
		listData = allDataList;
		this.listDate = listDate;
		// j runs 0 to 8, but testType 6 falls to default, so eight lists each get exactly one
		// placeholder per date; with three dates each list holds three entries at indexes 0 to 2.
		for (int i = 0; i < this.listDate.size(); i++) {
			for (int j = 0; j <= 8; j++) {
				XueTangData kongData = new XueTangData();
				kongData.bSvalue = -1;
				kongData.testType = j;
				kongData.time = this.listDate.get(i);
				switch (j) {
				case 0:
					zaoCanQianData.add(kongData);
					break;
				case 1:
					zaoCanHouData.add(kongData);
					break;
				case 2:
					wuCanQianData.add(kongData);
					break;
				case 3:
					wuCanHouData.add(kongData);
					break;
				case 4:
					wanCanQianData.add(kongData);
					break;
				case 5:
					wanCanHouData.add(kongData);
					break;
				case 7:
					shuiQianData.add(kongData);
					break;
				case 8:
					lingChenData.add(kongData);
					break;
				default:
					break;
				}
			}
		}
		// A record matches when the five characters at indexes 5 to 9 of its time equal a date
		// label exactly, so time must be at least ten characters long or substring throws. Records
		// replace the entry at the date's index, so when two share a date and testType, the later
		// one in allDataList wins. testType 6 and values outside 0 to 8 are dropped.
		for (int i = 0; i < listData.size(); i++) {
			for (int j = 0; j < this.listDate.size(); j++) {
				if (listData
						.get(i)
						.time
						.substring(5, 10)
						.equals(this.listDate.get(j))) {
					switch (listData.get(i).testType) {
					case 0:
						zaoCanQianData.set(j, listData.get(i));
						// Each placement is logged at error level with the slot's name as tag and
						// the stored bSvalue.
						Log.e("zaoCanQianData", String.valueOf(zaoCanQianData.get(j).bSvalue));
						break;
					case 1:
						zaoCanHouData.set(j, listData.get(i));
						Log.e("zaoCanHouData", String.valueOf(zaoCanHouData.get(j).bSvalue));
						break;
					case 2:
						wuCanQianData.set(j, listData.get(i));
						Log.e("wuCanQianData", String.valueOf(wuCanQianData.get(j).bSvalue));
						break;
					case 3:
						wuCanHouData.set(j, listData.get(i));
						Log.e("wuCanHouData", String.valueOf(wuCanHouData.get(j).bSvalue));
						break;
					case 4:
						wanCanQianData.set(j, listData.get(i));
						Log.e("wanCanQianData", String.valueOf(wanCanQianData.get(j).bSvalue));
						break;
					case 5:
						wanCanHouData.set(j, listData.get(i));
						Log.e("wanCanHouData", String.valueOf(wanCanHouData.get(j).bSvalue));
						break;
					case 7:
						shuiQianData.set(j, listData.get(i));
						Log.e("shuiQianData", String.valueOf(shuiQianData.get(j).bSvalue));
						break;
					case 8:
						lingChenData.set(j, listData.get(i));
						Log.e("lingChenData", String.valueOf(lingChenData.get(j).bSvalue));
						break;

					default:
						break;
					}
				}
			}
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listDate.size();
	}

	@Override
	public Object getItem(int position) {
		// Item and id are both just the position; the readings live in the slot lists.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		Hole hole;
		if (contentView == null) {
			hole = new Hole();
			contentView = inflater.inflate(R.layout.listview_biaoge_date, null);
			hole.riQi = (TextView) contentView.findViewById(R.id.txt_riqi);
			hole.lingChen = (TextView) contentView
					.findViewById(R.id.txt_linchen);
			hole.zaoCanQian = (TextView) contentView
					.findViewById(R.id.txt_zaocanqian);
			hole.zaoCanHou = (TextView) contentView
					.findViewById(R.id.txt_zaocanhou);
			hole.wuCanQian = (TextView) contentView
					.findViewById(R.id.txt_wucanqian);
			hole.wuCanHou = (TextView) contentView
					.findViewById(R.id.txt_wucanhou);
			hole.wanCanQian = (TextView) contentView
					.findViewById(R.id.txt_wancanqian);
			hole.wanCanHou = (TextView) contentView
					.findViewById(R.id.txt_wancanhou);
			hole.shuiQian = (TextView) contentView
					.findViewById(R.id.txt_shuiqian);
			contentView.setTag(hole);
		} else {
			hole = (Hole) contentView.getTag();
			// A recycled row may still be red from an earlier date, and the code below only ever
			// sets red, so all eight value cells are reset to black first.
			hole.zaoCanQian.setTextColor(Color.BLACK);
			hole.zaoCanHou.setTextColor(Color.BLACK);
			hole.wuCanQian.setTextColor(Color.BLACK);
			hole.wuCanHou.setTextColor(Color.BLACK);
			hole.wanCanQian.setTextColor(Color.BLACK);
			hole.wanCanHou.setTextColor(Color.BLACK);
			hole.shuiQian.setTextColor(Color.BLACK);
			hole.lingChen.setTextColor(Color.BLACK);

		}
		// The date label is set on every call, so unlike the colors it needs no reset.
		hole.riQi.setText(listDate.get(position));
		// A value of 0 or less, including the -1 placeholder, shows as blank. zaoCanQian,
		// wuCanQian and wanCanQian turn red above 6.1 and the other five above 8, e.g. 6.1 stays
		// black here while 6.2 is red.
		if (zaoCanQianData.get(position).bSvalue > 0) {
			if (zaoCanQianData.get(position).bSvalue > 6.1) {
				hole.zaoCanQian.setTextColor(Color.RED);
			}
			hole.zaoCanQian.setText(String
					.valueOf(zaoCanQianData.get(position).bSvalue));
		} else {
			hole.zaoCanQian.setText("");
		}
		if (zaoCanHouData.get(position).bSvalue > 0) {
			if (zaoCanHouData.get(position).bSvalue > 8) {
				hole.zaoCanHou.setTextColor(Color.RED);
			}
			hole.zaoCanHou.setText(String
					.valueOf(zaoCanHouData.get(position).bSvalue));
		} else {
			hole.zaoCanHou.setText("");
		}
		if (wuCanQianData.get(position).bSvalue > 0) {
			if (wuCanQianData.get(position).bSvalue > 6.1) {
				hole.wuCanQian.setTextColor(Color.RED);
			}
			hole.wuCanQian.setText(String
					.valueOf(wuCanQianData.get(position).bSvalue));
		} else {
			hole.wuCanQian.setText("");
		}
		if (wuCanHouData.get(position).bSvalue > 0) {
			if (wuCanHouData.get(position).bSvalue > 8) {
				hole.wuCanHou.setTextColor(Color.RED);
			}
			hole.wuCanHou.setText(String
					.valueOf(wuCanHouData.get(position).bSvalue));
		} else {
			hole.wuCanHou.setText("");
		}
		if (wanCanQianData.get(position).bSvalue > 0) {
			if (wanCanQianData.get(position).bSvalue > 6.1) {
				hole.wanCanQian.setTextColor(Color.RED);
			}
			hole.wanCanQian.setText(String
					.valueOf(wanCanQianData.get(position).bSvalue));
		} else {
			hole.wanCanQian.setText("");
		}
		if (wanCanHouData.get(position).bSvalue > 0) {
			if (wanCanHouData.get(position).bSvalue > 8) {
				hole.wanCanHou.setTextColor(Color.RED);
			}
			hole.wanCanHou.setText(String
					.valueOf(wanCanHouData.get(position).bSvalue));
		} else {
			hole.wanCanHou.setText("");
		}
		if (shuiQianData.get(position).bSvalue > 0) {
			if (shuiQianData.get(position).bSvalue > 8) {
				hole.shuiQian.setTextColor(Color.RED);
			}
			hole.shuiQian.setText(String
					.valueOf(shuiQianData.get(position).bSvalue));
		} else {
			hole.shuiQian.setText("");
		}
		if (lingChenData.get(position).bSvalue > 0) {
			if (lingChenData.get(position).bSvalue > 8) {
				hole.lingChen.setTextColor(Color.RED);
			}
			hole.lingChen.setText(String
					.valueOf(lingChenData.get(position).bSvalue));
		} else {
			hole.lingChen.setText("");
		}

		return contentView;
	}

	/**
	 * Holds the nine TextViews of one row, found once at inflate time and stored as the row's tag.
	 */
	class Hole {
		private TextView riQi, lingChen, zaoCanQian, zaoCanHou, wuCanQian,
				wuCanHou, wanCanQian, wanCanHou, shuiQian;
	}

}
