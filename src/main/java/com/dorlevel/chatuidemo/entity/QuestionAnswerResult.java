/*
 * Gson model for a question together with its answers. The question's own fields are strings,
 * while answerdata stays raw JSON.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

public class QuestionAnswerResult {

	@Expose
	public String askname;
	@Expose
	public String content;
	@Expose
	public String questioner;
	@Expose
	public String date;
	@Expose
	public String headpath;
	@Expose
	public String nick;
	@Expose
	public String questionid;
	@Expose
	public String state;
	@Expose
	public String title;
	@Expose
	public String type;
	/**
	 * Not bound to a type, so its entries must be converted by the caller after parsing, for
	 * example into QuestionAnswerData objects.
	 */
	@Expose
	public JsonElement answerdata;
	@Override
	public String toString() {
		return "QuestionAnswerResult [askname=" + askname + ", content="
				+ content + ", questioner=" + questioner + ", date=" + date
				+ ", headpath=" + headpath + ", nick=" + nick + ", questionid="
				+ questionid + ", state=" + state + ", title=" + title
				+ ", type=" + type + ", answerdata=" + answerdata + "]";
	}
	
	
	
}
