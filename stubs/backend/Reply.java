/*
 * Part of the backend stand-in (see BackendServer): one reply in the shape the app parses.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reply {

	final String result;
	final String message;
	final JsonElement data;
	final Integer recordcount;

	Reply(String result, String message, JsonElement data, Integer recordcount) {
		this.result = result;
		this.message = message;
		this.data = data == null ? new JsonObject() : data;
		this.recordcount = recordcount;
	}

	static Reply ok(String message, JsonElement data) {
		return new Reply("1", message, data, null);
	}

	static Reply page(JsonElement data, int recordcount) {
		return new Reply("1", "成功", data, recordcount);
	}

	static Reply refuse(String message) {
		return new Reply("0", message, null, null);
	}

	/** The uid or token is not known. */
	static Reply unknownUser() {
		return new Reply("2", "登录已失效，请重新登录", null, null);
	}

	JsonObject toJson(String command) {
		JsonObject o = new JsonObject();
		o.addProperty("command", command);
		o.addProperty("result", result);
		o.addProperty("resultMessage", message);
		o.add("data", data);
		if (recordcount != null) {
			o.addProperty("recordcount", String.valueOf(recordcount));
		}
		return o;
	}
}
