/*
 * Opens a SQLite database under the file name the caller picks. Only when that file is new, it
 * creates the all-text userinfo table of friend records at schema version 1.
 */
package com.dorlevel.chatuidemo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 好友的本地缓存：表 userinfo */
public class DbOpenHelper extends SQLiteOpenHelper {

	public DbOpenHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table userinfo (uid text, fid text, fidName text, nick text, noteName text, avatar text,"
				+ " fidtype text, state text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
