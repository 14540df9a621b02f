/*
 * Shows past questions with their title, date, asker nickname, the questioned person's name, an
 * answered flag and an avatar that opens a user-details screen. For each row, getView reads the
 * current username from the "User" preferences, looks that user up in the local personalinfo table
 * and loads the avatar URL with BitmapUtils. The holder, userName and url fields are shared by all
 * rows, so each getView call overwrites them.
 */
package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.chatuidemo.activity.UserdetailsActivity;
import com.dorlevel.chatuidemo.dao.UserInfoHelper;
import com.dorlevel.chatuidemo.entity.HistoryQuestionsResult;
import com.dorlevel.demo.util.CircleImageView;
import com.dorlevel.tangxun.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryQuestionAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<HistoryQuestionsResult> list=new ArrayList<HistoryQuestionsResult>();
	private Holder holder;
	private String url;
	private String nick;
	private String userName;
	public HistoryQuestionAdapter(Context context, List<HistoryQuestionsResult> list) {
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);

		
		
	}
	public List<HistoryQuestionsResult> getList() {
		return list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the question id instead of the whole entry.
		return list.get(position).questionid;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.historyquestionitem, null,false);
			holder.image=(CircleImageView) convertView.findViewById(R.id.avatar);
			holder.title=(TextView) convertView.findViewById(R.id.question);
			holder.userName=(TextView) convertView.findViewById(R.id.username);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.answer=(TextView) convertView.findViewById(R.id.answer);
			holder.toUserName = (TextView) convertView.findViewById(R.id.tousername);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		holder.title.setText(list.get(position).title);
		holder.time.setText(list.get(position).date);
		holder.userName.setText(list.get(position).nick);
		holder.toUserName.setText("被提问人："+list.get(position).questionername);
		// A null or "0" state shows the unanswered label in red. A "1" state shows the answered
		// label, and its green is replaced at once by the top bar color. Any other state leaves
		// the text and color the recycled row already had.
		if (list.get(position).state == null || "0".equals(list.get(position).state)) {
			holder.answer.setText("未回答");
			holder.answer.setTextColor(Color.RED);
		} else if ("1".equals(list.get(position).state)) {
			holder.answer.setText("已回答");
			holder.answer.setTextColor(Color.GREEN);
			holder.answer.setTextColor(context.getResources().getColor(
					R.color.top_bar_normal_bg));
		}
		
		SharedPreferences preferences=context.getSharedPreferences("User", Context.MODE_PRIVATE);
		userName=preferences.getString("currentUsername", "");
		
		 UserInfoHelper helper=new UserInfoHelper(context, "Personalinfo.db");
			SQLiteDatabase db= helper.getWritableDatabase();
			// Matches rows whose userName column equals the username read from preferences just
			// above.
			Cursor c=db.query("personalinfo", null, "userName=?", new String[]{userName}, null, null, null);
			if(c!=null)
			{
				// With no matching row, the avatar comes from the question's headpath. Otherwise
				// the loop keeps the avatar column of the last matching row.
				if(c.getCount()==0){
					
					url=list.get(position).headpath;
					c.close();
					db.close();
					BitmapUtils utils=new BitmapUtils(context);
					utils.display(holder.image, url);
				}else{
				
					while(c.moveToNext()){
						url=c.getString(c.getColumnIndex("avatar"));
					}
					
					c.close();					
					db.close();
					BitmapUtils utils=new BitmapUtils(context);
					utils.display(holder.image, url);
				}	
			}	
			
			
			
		
		// The listener reads the userName field at click time, so it passes the value set by the
		// most recent getView, together with flag "3", to the details screen.
		holder.image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context,UserdetailsActivity.class);
				intent.putExtra("userName", userName);
				intent.putExtra("flag", "3");
				System.out.println("当前用户。。。。"+userName);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	public class Holder{
		CircleImageView image;
		TextView title;
		TextView userName;
		TextView time;
		TextView answer;
		TextView toUserName;
	}

}
