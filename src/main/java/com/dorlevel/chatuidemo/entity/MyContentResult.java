/*
 * Gson model for a full user profile: id, user name, avatar path, nick, phone, birth, height,
 * weight, province, city, county, real name, gender, user type and tdcpath. All fields are
 * strings. Its fields match FriendAllContentResult except that noteName is absent here.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class MyContentResult {

	
	@Expose
	public String id;
	@Expose
	public String userName;
	@Expose
	public String headPath;
	@Expose
	public String nick;
	@Expose
	public String tel;
	@Expose
	public String birth;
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
		return "MyContentResult [id=" + id + ", userName=" + userName
				+ ", headPath=" + headPath + ", nick=" + nick + ", tel=" + tel
				+ ", birth=" + birth + ", height=" + height + ", weight="
				+ weight + ", province=" + province + ", city=" + city
				+ ", county=" + county + ", realname=" + realname + ", gender="
				+ gender + ", userType=" + userType + ", tdcpath=" + tdcpath
				+ "]";
	}
	
	
	
	
	
	
}
