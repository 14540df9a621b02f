/*
 * Gson model for one person's id, name, nick and note name. Implementing Serializable lets an
 * instance be put into an Intent or Bundle as a Serializable extra.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LovingsResult implements Serializable{

	@Expose
	public String id;
	@Expose
	public String name;
	@Expose
	public String nick;
	@Expose
	public String noteName;
	@Override
	public String toString() {
		return "LovingsResult [id=" + id + ", name=" + name + ", nick=" + nick
				+ ", noteName=" + noteName + "]";
	}

	

	
}
