/*
 * Shows contacts with an avatar, a note name and a letter header on the first row of each letter
 * group. It displays the very list the caller passes in, the same one handed to the superclass.
 * Filtering replaces that list's contents in place and keeps a snapshot of the full list for later
 * searches.
 */
package com.dorlevel.chatuidemo.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.chatuidemo.domain.User;
import com.dorlevel.tangxun.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * 通讯录列表：头像、备注名和首字母分组，"新的朋友"一行显示未读数。
 * 用的就是调用者给的 list，调用者改了它再 notifyDataSetChanged；搜索时按备注名或糖讯号筛选这个 list。
 */
public class ContactAdapter extends ArrayAdapter<User> {

	private final int resource;
	private final List<User> userList;
	/** 搜索前的完整列表，搜索框清空时放回 */
	private List<User> copyUserList;
	private Filter filter;
	private final BitmapUtils bitmapUtils;

	public ContactAdapter(Context context, int resource, List<User> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.userList = objects;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView header = (TextView) convertView.findViewById(R.id.header);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		User user = getItem(position);
		String letter = user.getHeader();
		// A header appears only when the letter differs from the row above, so the list must be
		// sorted by header; e.g. A, A, B shows headers on rows 0 and 2.
		if (letter == null || position > 0 && letter.equals(getItem(position - 1).getHeader())) {
			header.setVisibility(View.GONE);
		} else {
			header.setVisibility(View.VISIBLE);
			header.setText(letter);
		}
		name.setText(user.getNoteName());
		// The special "item_new_friends" entry shows a fixed icon and its unread count, hidden
		// when the count is zero.
		if ("item_new_friends".equals(user.getUsername())) {
			avatar.setImageResource(R.drawable.new_friends_icon);
			unread.setVisibility(user.getUnreadMsgCount() > 0 ? View.VISIBLE : View.INVISIBLE);
			unread.setText(String.valueOf(user.getUnreadMsgCount()));
		} else {
			unread.setVisibility(View.INVISIBLE);
			// The default avatar is set first so a recycled row does not keep the previous
			// contact's picture while BitmapUtils loads.
			avatar.setImageResource(R.drawable.default_avatar);
			bitmapUtils.display(avatar, user.getAvatar());
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					List<User> all;
					// performFiltering runs off the UI thread, hence the lock around the snapshot
					// it shares with publishResults.
					synchronized (ContactAdapter.this) {
						// The snapshot is taken on the first search after a reset, so later
						// searches filter the full list rather than earlier results.
						if (copyUserList == null) {
							copyUserList = new ArrayList<User>(userList);
						}
						all = copyUserList;
					}
					List<User> found = new ArrayList<User>();
					String text = prefix == null ? "" : prefix.toString().trim().toLowerCase();
					for (User user : all) {
						// Case-insensitive substring match on note name or username; e.g. "zh"
						// keeps "Zhang", and blank text keeps everyone.
						if (text.length() == 0 || contains(user.getNoteName(), text) || contains(user.getUsername(), text)) {
							found.add(user);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence prefix, FilterResults results) {
					// Replaces the caller's list contents with the matches.
					userList.clear();
					userList.addAll((List<User>) results.values);
					// A cleared search has already restored the full list, so the snapshot is
					// dropped. The next search then takes a fresh one that includes any changes
					// the caller made in the meantime.
					if (prefix == null || prefix.toString().trim().length() == 0) {
						synchronized (ContactAdapter.this) {
							copyUserList = null;
						}
					}
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}

	private static boolean contains(String value, String text) {
		// A null field never matches; the search text is already lower-case.
		return value != null && value.toLowerCase().contains(text);
	}
}
