/*
 * Gson model for one friend's full profile, with every field a string. It has ids, names, contact,
 * birth, body measures, location, gender, user type and tdcpath. Unlike MyContentResult it also
 * carries noteName.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class FriendAllContentResult {

	
	@Expose
	public String id;
	@Expose
	public String userName;
	@Expose
	public String headPath;
	@Expose
	public String nick;
	@Expose
	public String noteName;
	@Expose
	public String tel;
	@Expose
	public String birth;
	/**
	 * Height and weight are strings, so any numeric use needs parsing and handling of null or
	 * non-numeric values.
	 */
	@Expose
	public String height;
	@Expose
	public String weight;
	@Expose
	public String province;
	@Expose
	public String city;
	@Expose
	public String county;
	@Expose
	public String realname;
	@Expose
	public String gender;
	@Expose
	public String userType;
	@Expose
	public String tdcpath;
	@Override
	public String toString() {
		return "FriendAllContentResult [id=" + id + ", userName=" + userName
				+ ", headPath=" + headPath + ", nick=" + nick + ", noteName="
				+ noteName + ", tel=" + tel + ", birth=" + birth + ", height="
				+ height + ", weight=" + weight + ", province=" + province
				+ ", city=" + city + ", county=" + county + ", realname="
				+ realname + ", gender=" + gender + ", userType=" + userType
				+ ", tdcpath=" + tdcpath + "]";
	}
	
	
	
	
	
	
}
