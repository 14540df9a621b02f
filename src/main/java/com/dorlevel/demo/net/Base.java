/*
 * Serializable response envelope whose defaults read as a failed call: code 0, empty content and a
 * busy-server message until a loader fills them in.
 */
package com.dorlevel.demo.net;

import java.io.Serializable;

public class Base implements Serializable {

	private static final long serialVersionUID = -3859826962412135268L;
	public int responseCode = 0;
	public String content = "";
	public String message = "服务器繁忙,请稍后再试";
	public ClientParams params;

	@Override
	public String toString() {
		return "Base [responseCode=" + responseCode + ", content=" + content
				+ ", message=" + message + ", params=" + params + "]";
	}

}
