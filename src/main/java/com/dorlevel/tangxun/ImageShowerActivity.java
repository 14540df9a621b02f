/*
 * Shows one user's avatar full screen and closes when it is tapped. onCreate compares the "name"
 * extra with the current username stored in the "User" preferences. For the current user the URL
 * comes from the personalinfo table keyed by userName; for anyone else it comes from the userinfo
 * table keyed by fidName. In both cases BitmapUtils loads that URL into the ImageView.
 */
package com.dorlevel.tangxun;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlevel.chatuidemo.dao.DbOpenHelper;
import com.dorlevel.chatuidemo.dao.UserInfoHelper;
import com.lidroid.xutils.BitmapUtils;

public class ImageShowerActivity extends Activity implements OnClickListener {

	private RelativeLayout image_shower;
	private String activeuser;
	private String name;
	private ImageView avatar;
	/**
	 * Set from the last matching row when several rows match, and left null when no row matches.
	 */
	private String avatar_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_shower);
		avatar = (ImageView) findViewById(R.id.image_show);
		image_shower = (RelativeLayout) findViewById(R.id.image_shower);
		// Tapping anywhere on the root layout ends the activity through onClick.
		image_shower.setOnClickListener(this);
		SharedPreferences sharedUser = getSharedPreferences("User",
				Context.MODE_PRIVATE);
		activeuser = sharedUser.getString("currentUsername", "");
		name = getIntent().getStringExtra("name");
		if (name.equals(activeuser)) {
			UserInfoHelper help = new UserInfoHelper(this, "Personalinfo.db");
			SQLiteDatabase db = help.getWritableDatabase();
			Cursor c = db.query("personalinfo", null, "userName=?",
					new String[] { name }, null, null, null);
			if (c.getCount() != 0) {
				// If several rows share the user name, the avatar of the last row read is the one
				// kept.
				while (c.moveToNext()) {
					avatar_url = c.getString(c.getColumnIndex("avatar"));
				}
			}
			// Only the URL string is needed from here on, so the cursor and database are closed
			// before the image is displayed.
			c.close();
			db.close();
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(avatar,avatar_url);
		}else{
			DbOpenHelper help=new DbOpenHelper(this, "UserInfo.db");
			SQLiteDatabase db=help.getWritableDatabase();
			Cursor c=db.query("userinfo", new String[]{"avatar"}, "fidName=?", new String[]{name}, null, null, null);
			if(c!=null){
				while (c.moveToNext()) {
					avatar_url = c.getString(c.getColumnIndex("avatar"));
				}
			}
			c.close();
			db.close();
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(avatar,avatar_url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_shower:
			finish();
			break;
		default:
			break;
		}
	}
}
