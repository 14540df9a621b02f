/*
 * Opens a SQLite database under the file name the caller passes. Only when that file is new, it
 * creates the all-text personalinfo table for one's own profile at schema version 1.
 */
package com.dorlevel.chatuidemo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 本人资料的本地缓存：表 personalinfo */
public class UserInfoHelper extends SQLiteOpenHelper {

	public UserInfoHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table personalinfo (userName text, avatar text, nick text, tel text, sex text,"
				+ " height text, weight text, area text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
