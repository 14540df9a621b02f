/*
 * Gson model holding a store path, version id and version name as strings, with no parsing or
 * comparison done here.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class UpdateManagerResult {

	@Expose
	public String storePath;
	@Expose
	public String versionId;
	@Expose
	public String versionName;
	@Override
	public String toString() {
		return "UpdateManagerResult [storePath=" + storePath + ", versionId="
				+ versionId + ", versionName=" + versionName + "]";
	}
	
	
	
}
