/*
 * Holds one friend's fields for the contact list, plus an unread message count and a one-letter
 * grouping header. The header is derived from the note name, so setUserHead must run after
 * setNoteName; until then getHeader returns null and Sidebar can't match this friend.
 */
package com.dorlevel.chatuidemo.domain;

import com.dorlevel.demo.util.PinYinUtil;

/** 一个好友（通讯录里的一行） */
public class User {

	private String fid;
	private String username;
	private String nick;
	private String noteName;
	private String avatar;
	private String friendType;
	private String state;
	private int unreadMsgCount;
	private String header;

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNoteName() {
		return noteName;
	}

	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setFriendType(String friendType) {
		this.friendType = friendType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	/** 通讯录分组的首字母：备注名拼音的首字母，不是字母的归到 "#" */
	public void setUserHead() {
		String pinyin = PinYinUtil.hanziToPinyin(noteName).toUpperCase();
		// Traced: a note name of 张三 gives ZHANGSAN and header Z. A note name of 123 gives #, and
		// so does null, whose pinyin is "" so the length check fails.
		header = pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z' ? pinyin.substring(0, 1) : "#";
	}

	public String getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return "User [fid=" + fid + ", username=" + username + ", nick=" + nick + ", noteName=" + noteName + "]";
	}
}
