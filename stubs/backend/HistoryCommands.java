/*
 * Part of the backend stand-in (see BackendServer): the glucose history (one day, a range of days)
 * and the mood history and statistics, read from the Readings store, for the caller or, in the
 * friend forms, for the user named by "fname".
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HistoryCommands {

	private static final Pattern DAY = Pattern.compile("^\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})");

	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("getonedayvalue", data -> oneDay(data, false));
		commands.put("getfrienddayvalue", data -> oneDay(data, true));
		commands.put("getmanydayvalue", data -> manyDays(data, false));
		commands.put("getfmanydayvalue", data -> manyDays(data, true));
		commands.put("feelchart", data -> moodHistory(data, false));
		commands.put("friendfeelchart", data -> moodHistory(data, true));
		commands.put("statisticalmood", HistoryCommands::moodStatistics);
	}

	/** "yyyy-MM-dd" from a text that starts with a day, padded or not ("2015-3-8 00:00:00"); null if none. */
	static String day(String text) {
		Matcher m = DAY.matcher(text);
		return m.find() ? String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)),
				Integer.parseInt(m.group(3))) : null;
	}

	/** The readings of one day, oldest first. */
	static Reply oneDay(JsonObject data, boolean friend) {
		Account caller = Account.caller(data);
		if (caller == null) {
			return listed(Reply.unknownUser());
		}
		Account owner = friend ? Account.byName(Account.string(data, "fname")) : caller;
		String day = day(Account.string(data, "datevalue"));
		if (owner == null) {
			return listed(Reply.refuse("该用户不存在"));
		}
		if (day == null) {
			return listed(Reply.refuse("日期格式不正确"));
		}
		return Reply.ok("成功", readings(Readings.of(owner.uid, day + " 00:00:00", day + " 23:59:59")));
	}

	/** The readings from the start day to the end day, both whole, newest first. */
	static Reply manyDays(JsonObject data, boolean friend) {
		Account caller = Account.caller(data);
		if (caller == null) {
			return listed(Reply.unknownUser());
		}
		Account owner = friend ? Account.byName(Account.string(data, "fname")) : caller;
		String start = day(Account.string(data, "startdate"));
		String end = day(Account.string(data, "enddate"));
		if (owner == null) {
			return listed(Reply.refuse("该用户不存在"));
		}
		if (start == null || end == null) {
			return listed(Reply.refuse("日期格式不正确"));
		}
		List<Readings.Reading> found = Readings.of(owner.uid, start + " 00:00:00", end + " 23:59:59");
		Collections.reverse(found);
		return Reply.ok("成功", readings(found));
	}

	private static JsonArray readings(List<Readings.Reading> list) {
		JsonArray array = new JsonArray();
		for (Readings.Reading r : list) {
			JsonObject o = new JsonObject();
			o.addProperty("bSvalue", r.value);
			o.addProperty("time", r.time);
			o.addProperty("testType", r.testType);
			array.add(o);
		}
		return array;
	}

	/** The moods up to the end of the day "redate", oldest first. */
	static Reply moodHistory(JsonObject data, boolean friend) {
		Account caller = Account.caller(data);
		if (caller == null) {
			return listed(Reply.unknownUser());
		}
		Account owner = friend ? Account.byName(Account.string(data, "fname")) : caller;
		String day = day(Account.string(data, "redate"));
		if (owner == null) {
			return listed(Reply.refuse("该用户不存在"));
		}
		if (day == null) {
			return listed(Reply.refuse("日期格式不正确"));
		}
		List<Readings.Mood> moods = new ArrayList<Readings.Mood>();
		for (Readings.Mood m : Readings.moodsOf(owner.uid)) {
			if (m.time.compareTo(day + " 23:59:59") <= 0) {
				moods.add(m);
			}
		}
		moods.sort((a, b) -> a.time.compareTo(b.time));
		JsonArray array = new JsonArray();
		for (Readings.Mood m : moods) {
			JsonObject o = new JsonObject();
			o.addProperty("moodType", m.moodType);
			o.addProperty("time", m.time);
			array.add(o);
		}
		return Reply.ok("成功", array);
	}

	/** The log parses data as a list before it reads the result: a refusal carries an empty list. */
	private static Reply listed(Reply refusal) {
		return new Reply(refusal.result, refusal.message, new JsonArray(), null);
	}

	/** How many of the caller's moods were sad (1), general (2) and happy (3), and all of them. */
	static Reply moodStatistics(JsonObject data) {
		Account caller = Account.caller(data);
		if (caller == null) {
			return Reply.unknownUser();
		}
		int sad = 0, general = 0, happy = 0;
		for (Readings.Mood m : Readings.moodsOf(caller.uid)) {
			if ("1".equals(m.moodType)) {
				sad++;
			} else if ("2".equals(m.moodType)) {
				general++;
			} else if ("3".equals(m.moodType)) {
				happy++;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("sadCount", String.valueOf(sad));
		o.addProperty("generalCount", String.valueOf(general));
		o.addProperty("happyCount", String.valueOf(happy));
		o.addProperty("moodCount", String.valueOf(sad + general + happy));
		return Reply.ok("成功", o);
	}
}
