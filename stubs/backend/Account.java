/*
 * Part of the backend stand-in (see BackendServer): the accounts it keeps in memory.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonObject;

public class Account {

	static final Map<String, Account> BY_NAME = new LinkedHashMap<String, Account>();
	private static int nextUid = 1000;

	final String uid;
	final String userName;
	final String tel;
	final String userType;
	String pws;
	String token;
	String nick = "";
	String gender = "";
	String birth = "";
	String height = "";
	String weight = "";
	String province = "";
	String city = "";
	String county = "";
	String headPath = "";

	Account(String userName, String tel, String userType, String pws) {
		this.uid = String.valueOf(nextUid++);
		this.userName = userName;
		this.tel = tel;
		this.userType = userType;
		this.pws = pws;
		this.nick = userName;
	}

	static synchronized Account byName(String name) {
		return BY_NAME.get(name);
	}

	static synchronized Account byUid(String uid) {
		for (Account a : BY_NAME.values()) {
			if (a.uid.equals(uid)) {
				return a;
			}
		}
		return null;
	}

	/** The caller named by "uid" (or "id") and "token" in the request, or null. */
	static Account caller(JsonObject data) {
		String uid = string(data, data.has("uid") ? "uid" : "id");
		Account a = byUid(uid);
		return a != null && a.token != null && a.token.equals(string(data, "token")) ? a : null;
	}

	/** The profile, as myinfo and the friend commands give it (MyContentResult, FriendAllContentResult). */
	JsonObject profile() {
		JsonObject o = new JsonObject();
		o.addProperty("id", uid);
		o.addProperty("userName", userName);
		o.addProperty("headPath", Uploads.url(headPath));
		o.addProperty("nick", nick);
		o.addProperty("tel", tel);
		o.addProperty("birth", birth);
		o.addProperty("height", height);
		o.addProperty("weight", weight);
		o.addProperty("province", province);
		o.addProperty("city", city);
		o.addProperty("county", county);
		o.addProperty("realname", "");
		o.addProperty("gender", gender);
		o.addProperty("userType", userType);
		o.addProperty("tdcpath", "");
		return o;
	}

	String newToken() {
		token = UUID.randomUUID().toString().replace("-", "");
		return token;
	}

	static String string(JsonObject data, String key) {
		return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
	}
}
