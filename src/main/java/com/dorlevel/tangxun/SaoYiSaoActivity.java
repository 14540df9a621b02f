/*
 * Routes the user name given in the "result" extra. It reads the stored uid, looks for a userinfo
 * row with that fidName and uid, and opens DetailsActivity when there is none, or
 * UserdetailsActivity with flag "2" when there is one. The activity finishes itself right after
 * either start.
 */
package com.dorlevel.tangxun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.dorlevel.chatuidemo.activity.DetailsActivity;
import com.dorlevel.chatuidemo.activity.UserdetailsActivity;
import com.dorlevel.chatuidemo.dao.DbOpenHelper;

public class SaoYiSaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sao_yi_sao);
		String friendName = getIntent().getExtras().getString("result");
		SharedPreferences shared = getSharedPreferences("User",
				Context.MODE_PRIVATE);
		String uid = shared.getString("uid", "");
		DbOpenHelper help=new DbOpenHelper(this, "UserInfo.db");
		SQLiteDatabase db=help.getWritableDatabase();
		// Both the friend name and the current uid must match, so a row saved under another uid
		// does not count.
		Cursor c=db.query("userinfo", null, "fidName=? and uid=?", new String[]{friendName,uid}, null, null, null);
		if(c.getCount()==0){
			startActivity(new Intent(this,DetailsActivity.class)
			.putExtra("fname", friendName));
			finish();	
		}else {
			startActivity(new Intent(this,UserdetailsActivity.class)
			.putExtra("userName", friendName).putExtra("flag", "2"));
			finish();
		}
		c.close();
		db.close();
	}
}
