/*
 * Gson model for one answer entry. It holds date, content, avatar path, sender and recipient user
 * names, nick, state and type, each as a string.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class QuestionAnswerData {

	@Expose
	public String answerdate;
	@Expose
	public String content;
	@Expose
	public String headpath;
	@Expose
	public String tousername;
	@Expose
	public String username ;
	@Expose
	public String nick;
	@Expose
	public String state;
	@Expose
	public String type;
	@Override
	public String toString() {
		return "QuestionAnswerData [answerdate=" + answerdate + ", content="
				+ content + ", headpath=" + headpath + ", tousername="
				+ tousername + ", username=" + username + ", nick=" + nick
				+ ", state=" + state + ", type=" + type + "]";
	}
	
	
	
}
