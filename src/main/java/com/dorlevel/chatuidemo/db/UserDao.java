/*
 * Deletes friend rows from the userinfo table in UserInfo.db. The given name is matched against
 * the fidName column, and the database is opened and closed on each call.
 */
package com.dorlevel.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorlevel.chatuidemo.dao.DbOpenHelper;

/** 本地的好友库（UserInfo.db 的 userinfo 表） */
public class UserDao {

	private final DbOpenHelper helper;

	public UserDao(Context context) {
		helper = new DbOpenHelper(context, "UserInfo.db");
	}

	/** 删除该好友的记录 */
	public void deleteContact(String username) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("userinfo", "fidName=?", new String[] { username });
		db.close();
	}
}
