/*
 * Part of the backend stand-in (see BackendServer): saving glucose readings, one typed or measured
 * (upsiglevalue) or a meter's memory (upmanyvalue), into the Readings store that the history, home and
 * statistics commands read back.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GlucoseCommands {

	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("upsiglevalue", GlucoseCommands::upOne);
		commands.put("upmanyvalue", GlucoseCommands::upMany);
	}

	/** {id, token, bsvalue, datevalue, timestampvalue, note} */
	static Reply upOne(JsonObject data) {
		Account a = Account.caller(data);
		if (a == null) {
			return Reply.unknownUser();
		}
		Readings.Reading r = reading(a.uid, Account.string(data, "bsvalue"), Account.string(data, "datevalue"),
				Account.string(data, "timestampvalue"), Account.string(data, "note"));
		if (r == null) {
			return Reply.refuse("血糖数据有误");
		}
		Readings.add(r);
		return Reply.ok("上传成功", null);
	}

	/** {uid, token, bloodsugarlist:[{BSvalue, Time, TestType}]}: all or none are kept. */
	static Reply upMany(JsonObject data) {
		Account a = Account.caller(data);
		if (a == null) {
			return Reply.unknownUser();
		}
		JsonElement list = data.get("bloodsugarlist");
		if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
			return Reply.refuse("没有要上传的数据");
		}
		List<Readings.Reading> readings = new ArrayList<Readings.Reading>();
		for (JsonElement e : list.getAsJsonArray()) {
			JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			Readings.Reading r = reading(a.uid, Account.string(o, "BSvalue"), Account.string(o, "Time"),
					Account.string(o, "TestType"), "");
			if (r == null) {
				return Reply.refuse("血糖数据有误");
			}
			readings.add(r);
		}
		for (Readings.Reading r : readings) {
			Readings.add(r);
		}
		return Reply.ok("批量上传成功，共" + readings.size() + "条", null);
	}

	/** A user's saved readings, oldest first, each as "time value period note" (for runs and tests). */
	public static List<String> saved(String uid) {
		List<String> lines = new ArrayList<String>();
		for (Readings.Reading r : Readings.of(uid, "", "9999")) {
			lines.add(r.time + " " + r.value + " " + r.testType + " " + r.note);
		}
		return lines;
	}

	/** A reading from the request's text, or null when a value, time or period code is not valid. */
	private static Readings.Reading reading(String uid, String value, String time, String testType, String note) {
		try {
			float v = Float.parseFloat(value);
			int type = Integer.parseInt(testType);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			f.setLenient(false);
			f.parse(time);
			if (v <= 0 || type < 0 || type > 8 || time.length() != 19) {
				return null;
			}
			return new Readings.Reading(uid, v, time, type, note);
		} catch (NumberFormatException | ParseException e) {
			return null;
		}
	}
}
