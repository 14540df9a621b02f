/*
 * Server paths and timeouts for the network code; the base domain can be overridden with the
 * tangxun.web_domain system property.
 */
package com.dorlevel.demo.util;

public class Const {
	public static final String WEB_DOMAIN = System.getProperty("tangxun.web_domain", "http://www.app-server.example/");

	public static final String LOGIN_URL = "manager/json/requestData.htm";

	public static final String UPLOAD_IMAGE_PATH = "manager/user/uploadimg.htm";
	
	/**
	 * Built once when the class loads, so setting the property afterwards changes neither this
	 * value nor the domain.
	 */
	public static final String HEADPATH_URL = WEB_DOMAIN+"uploadfiles/"; 
	
	//网络请求超时时间
	public static final int TIMEOUT = 30 * 1000;
	
	// 上传文件或下载的超时时间
	public static final long UPLOAD_OR_DOWNLOAD_FILE_TIMEOUT = 50 * 1000;
}
