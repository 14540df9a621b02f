/*
 * Stores friend requests in InviteMsg.db and reads them back newest first, keeping one row per
 * sender for each logged-in owner. Every method opens the database, runs one statement and closes
 * it again, so calls need no set-up and share no open handle. Rows are scoped by an owner name
 * that is read once, when the DAO is built.
 */
package com.dorlevel.chatuidemo.db;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.DemoApplication;

/** 当前用户收到的好友请求（"新的朋友"），存在本地 InviteMsg.db */
public class InviteMessgeDao {

	/** 一条好友请求 */
	public static class InviteMessage {
		public String from;
		public String reason;
		public boolean agreed;
	}

	private static final String TABLE = "new_friends_msgs";
	private final SQLiteOpenHelper helper;
	/**
	 * Read at construction, so a DAO built before a login or a user switch keeps filing and
	 * reading rows under the earlier name.
	 */
	private final String owner;

	public InviteMessgeDao(Context context) {
		helper = new SQLiteOpenHelper(context, "InviteMsg.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + TABLE + " (owner text, username text, reason text, agreed integer)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		owner = DemoApplication.getInstance().getUserName();
	}

	/** 记下 from 发来的请求，替换他之前的请求 */
	public void saveMessage(String from, String reason) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Dropping the sender's old row first keeps one row per owner and sender. The reinserted
		// row gets a higher rowid, so it moves to the top of getMessagesList.
		db.delete(TABLE, "owner=? and username=?", new String[] { owner, from });
		ContentValues values = new ContentValues();
		values.put("owner", owner);
		values.put("username", from);
		values.put("reason", reason);
		values.put("agreed", 0);
		db.insert(TABLE, null, values);
		db.close();
	}

	/** 收到的请求，新的在前 */
	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> list = new ArrayList<InviteMessage>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(TABLE, null, "owner=?", new String[] { owner }, null, null, "rowid desc");
		while (c.moveToNext()) {
			InviteMessage m = new InviteMessage();
			m.from = c.getString(c.getColumnIndex("username"));
			m.reason = c.getString(c.getColumnIndex("reason"));
			// Stored as 0 or 1; any other stored value reads as false.
			m.agreed = c.getInt(c.getColumnIndex("agreed")) == 1;
			list.add(m);
		}
		c.close();
		db.close();
		return list;
	}

	public void setAgreed(String from) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("agreed", 1);
		// Updates nothing when this sender has no row for the current owner.
		db.update(TABLE, values, "owner=? and username=?", new String[] { owner, from });
		db.close();
	}

	/** 删除该用户发来的请求 */
	public void deleteMessage(String username) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(TABLE, "owner=? and username=?", new String[] { owner, username });
		db.close();
	}
}
