/*
 * The discovery tab lists three fixed entries, each opening the dialer with the same number. The
 * history row opens LiShiShuJu, and onResume and onPause report the page to Umeng analytics under
 * mPageName.
 */
package com.dorlevel.chatuidemo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorlevel.applib.pojo.Find;
import com.dorlevel.chatuidemo.adapter.FindAdapter;
import com.dorlevel.tangxun.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindFragment extends Fragment implements View.OnClickListener {
	private ListView lv;
	List<Map<String, Object>> list = null;
	private final String mPageName = "FindFragment";
	private RelativeLayout history_data;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// With isConflict set in the saved state, no view is built and null is returned.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return view;
		view = inflater.inflate(R.layout.fragement_find, container, false);
		history_data = (RelativeLayout) view.findViewById(R.id.history_data);
		history_data.setOnClickListener(this);
		lv = (ListView) view.findViewById(R.id.find_lv);
		// This local list shadows the field of the same name, which stays null.
		List<Find> list = new ArrayList<Find>();
		list.add(new Find(R.drawable.goumaifuwu, "我要找医生"));
		list.add(new Find(R.drawable.goumaishebei, "购买设备"));
		list.add(new Find(R.drawable.faxian_goumaishizhixiaotubiao, "购买试纸"));
		FindAdapter faxian = new FindAdapter(getActivity(), list);
		lv.setAdapter(faxian);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// ACTION_DIAL only opens the dialer with the number filled in, so no call is
				// placed and no call permission is needed.
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:4000123456")); 
				// Positions 0 to 2 all start the same dial intent; any other position does
				// nothing.
				switch (position) {
				case 0:
					// 用intent启动拨打电话
					startActivity(phoneIntent);
					break;
				case 1:
					startActivity(phoneIntent);
					break;
				case 2:
					startActivity(phoneIntent);
					break;

				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.history_data:
			startActivity(new Intent(getActivity(), LiShiShuJu.class));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause are paired so each visit is timed.
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

}
