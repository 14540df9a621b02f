/*
 * Lists answers, each with an avatar, a nickname, an answer date and content whose smiley codes
 * SmileUtils turns into spannable text. Tapping an avatar opens the user-details screen for that
 * answer's author, with a flag that tells whether the author is the logged-in user. Rows are
 * recycled through a Holder kept in the view tag.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.dorlevel.chatuidemo.activity.UserdetailsActivity;
import com.dorlevel.chatuidemo.entity.QuestionAnswerData;
import com.dorlevel.chatuidemo.utils.SmileUtils;
import com.dorlevel.demo.util.CircleImageView;
import com.dorlevel.tangxun.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerAdapter extends BaseAdapter{
	private List<QuestionAnswerData> list=new ArrayList<QuestionAnswerData>();
	private Context context;
	private LayoutInflater inflater;

	public QuestionAnswerAdapter(Context context,
			List<QuestionAnswerData> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public List<QuestionAnswerData> getList() {
		return list;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns null here and an id of 0 below for every row, so callers that want an entry's data
	 * use getList instead.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.questionansweritem,
					null, false);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.pinglun_avatar);
			holder.fidName = (TextView) convertView
					.findViewById(R.id.pinglun_username);
			holder.time = (TextView) convertView
					.findViewById(R.id.pinglun_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.pinglun_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A new BitmapUtils is built for each bound row and loads the avatar from the answer's
		// headpath into the recycled view.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(holder.avatar, list.get(position).headpath);
		holder.fidName.setText(list.get(position).nick);
		holder.time.setText(list.get(position).answerdate);
		Spannable span = SmileUtils.getSmiledText(context,
				list.get(position).content);
		// 设置内容
		holder.content.setText(span, BufferType.SPANNABLE);

		final SharedPreferences preferences = context.getSharedPreferences(
				"User", Context.MODE_PRIVATE);

		// The value is captured when the row is bound, so a change of login shows only after the
		// rows are bound again.
		final String userName = preferences.getString("currentUsername", "");
		// The listener is replaced on each bind, and the final position it captures ties the click
		// to the entry now shown in this row.
		holder.avatar.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// If the stored username equals this answer's username, flag "3" is sent;
				// otherwise flag "2" is sent. Both branches pass the answer's username.
				if (userName.equals(list.get(position).username)) {
					Intent intent = new Intent(context,
							UserdetailsActivity.class);
					intent.putExtra("userName", list.get(position).username);
					intent.putExtra("flag", "3");
					System.out.println("当前用户。。。。"+list.get(position).username);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							UserdetailsActivity.class);
					intent.putExtra("userName", list.get(position).username);
					intent.putExtra("flag", "2");
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	public class Holder {
		CircleImageView avatar;
		TextView fidName;
		TextView time;
		TextView content;

	}

}
