/*
 * Serializable request holder. url is a path appended to the server domain and defaults to the
 * login path; params is the form body.
 */
package com.dorlevel.demo.net;

import java.io.Serializable;

import com.dorlevel.demo.util.Const;

/**
 * 一次网络请求的参数：相对地址和表单内容（"jsondata=..."）
 */
public class ClientParams implements Serializable {

	private static final long serialVersionUID = 1L;
	public String url = Const.LOGIN_URL;
	public String params;

	@Override
	public String toString() {
		return "ClientParams [url=" + url + ", params=" + params + "]";
	}
}
