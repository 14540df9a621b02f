/*
 * Gson model for one question in a history list. It holds id, content, date, asker and questioner
 * names, title, type, avatar path, nick and state, all kept as strings.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class HistoryQuestionsResult {

	@Expose
	public String questionid;
	@Expose
	public String content;
	/**
	 * Date is an unparsed string, so any sorting or formatting is left to callers.
	 */
	@Expose
	public String date;
	@Expose
	public String askname;
	@Expose
	public String questionername;
	@Expose
	public String title;
	@Expose
	public String type;
	@Expose
	public String headpath;
	@Expose
	public String nick;
	@Expose
	public String state;
	@Override
	public String toString() {
		return "HistoryQuestionsResult [questionid=" + questionid
				+ ", content=" + content + ", date=" + date + ", askname="
				+ askname + ", questionername=" + questionername + ", title="
				+ title + ", type=" + type + ", headpath=" + headpath
				+ ", nick=" + nick + ", state=" + state + "]";
	}
	
	
	
}
