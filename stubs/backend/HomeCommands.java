/*
 * Part of the backend stand-in (see BackendServer): the home pages' commands, the readings timeline
 * (userbooldsugardata) and the evening mood check-in (userstate), both on the shared Readings store.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HomeCommands {

	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("userbooldsugardata", HomeCommands::readings);
		commands.put("userstate", HomeCommands::mood);
	}

	/** One page of the caller's readings, newest first; recordcount is the number of all of them. */
	static Reply readings(JsonObject data) {
		Account a = Account.caller(data);
		if (a == null) {
			return Reply.unknownUser();
		}
		int pageNo;
		int pageSize;
		try {
			pageNo = Integer.parseInt(Account.string(data, "pageNO"));
			pageSize = Integer.parseInt(Account.string(data, "pageSize"));
		} catch (NumberFormatException e) {
			return Reply.refuse("页码错误");
		}
		if (pageNo < 1 || pageSize < 1) {
			return Reply.refuse("页码错误");
		}
		List<Readings.Reading> all = Readings.of(a.uid, "", "\uffff");
		Collections.reverse(all);
		JsonArray page = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
			Readings.Reading r = all.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("testType", String.valueOf(r.testType));
			o.addProperty("time", r.time);
			o.addProperty("bSvalue", String.valueOf(r.value));
			page.add(o);
		}
		return Reply.page(page, all.size());
	}

	/** The mood of the day: 1 不高兴, 2 一般, 3 高兴. */
	static Reply mood(JsonObject data) {
		Account a = Account.caller(data);
		if (a == null) {
			return Reply.unknownUser();
		}
		String state = Account.string(data, "userstate");
		if (!state.equals("1") && !state.equals("2") && !state.equals("3")) {
			return Reply.refuse("心情不对");
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		Readings.addMood(new Readings.Mood(a.uid, state, now));
		return Reply.ok("上传成功", null);
	}

	/** A user's mood check-ins, oldest first, each as "time state" (for runs and tests). */
	public static List<String> moods(String uid) {
		List<String> lines = new ArrayList<String>();
		for (Readings.Mood m : Readings.moodsOf(uid)) {
			lines.add(m.time + " " + m.moodType);
		}
		return lines;
	}
}
