/*
 * Part of the backend stand-in (see BackendServer): the profile of the "me" tab (myinfo, alterinfo,
 * useralterimg, useralterpws), feedback (useridea), the glucose overview (datastatistical, from the stored
 * readings) and the app's update check (versionupgrade; the package is served under uploadfiles/).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ProfileCommands {

	/** Fields of alterinfo that the account keeps; an empty value leaves the field as it is. */
	private static final String[] FIELDS = { "gender", "nick", "birth", "height", "weight", "province", "city", "county" };

	static final List<String> IDEAS = new ArrayList<String>();
	private static JsonObject release;

	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("myinfo", ProfileCommands::myInfo);
		commands.put("alterinfo", ProfileCommands::alterInfo);
		commands.put("useralterimg", ProfileCommands::alterImage);
		commands.put("useralterpws", ProfileCommands::alterPassword);
		commands.put("useridea", ProfileCommands::idea);
		commands.put("versionupgrade", ProfileCommands::versionUpgrade);
		commands.put("datastatistical", ProfileCommands::statistics);
	}

	/** Offers a newer package of the Android app (type "1") to versionupgrade; it is served under uploadfiles/. */
	public static synchronized void publish(int versionId, String versionName, byte[] apk) {
		String name = "tangxun-" + versionId + ".apk";
		synchronized (Uploads.class) {
			Uploads.FILES.put(name, apk);
		}
		release = new JsonObject();
		release.addProperty("storePath", Uploads.url(name));
		release.addProperty("versionId", String.valueOf(versionId));
		release.addProperty("versionName", versionName);
	}

	/** The feedback texts received, oldest first, each as "userName: text". */
	public static synchronized List<String> ideas() {
		return new ArrayList<String>(IDEAS);
	}

	static synchronized Reply myInfo(JsonObject data) {
		Account a = Account.caller(data);
		if (a == null) {
			return Reply.unknownUser();
		}
		return Reply.ok("成功", a.profile());
	}

	static synchronized Reply alterInfo(JsonObject data) {
		Account a = Account.caller(data);
		if (a == null) {
			return Reply.unknownUser();
		}
		for (String field : FIELDS) {
			String value = Account.string(data, field).trim();
			if (value.isEmpty()) {
				continue;
			}
			switch (field) {
			case "gender": a.gender = value; break;
			case "nick": a.nick = value; break;
			case "birth": a.birth = value; break;
			case "height": a.height = value; break;
			case "weight": a.weight = value; break;
			case "province": a.province = value; break;
			case "city": a.city = value; break;
			default: a.county = value; break;
			}
		}
		return Reply.ok("修改成功", null);
	}

	static synchronized Reply alterImage(JsonObject data) {
		Account a = Account.caller(data);
		if (a == null) {
			return Reply.unknownUser();
		}
		String name = Account.string(data, "imgname");
		if (Uploads.file(name) == null) {
			return Reply.refuse("图片不存在，请重新上传");
		}
		a.headPath = name;
		return Reply.ok("修改成功", null);
	}

	static synchronized Reply alterPassword(JsonObject data) {
		Account a = Account.caller(data);
		if (a == null) {
			return Reply.unknownUser();
		}
		String newPws = Account.string(data, "newpws");
		if (!a.pws.equals(Account.string(data, "oldpws"))) {
			return Reply.refuse("原密码错误");
		}
		if (newPws.isEmpty() || !newPws.equals(Account.string(data, "renewpws"))) {
			return Reply.refuse("两次输入的密码不一致");
		}
		a.pws = newPws;
		return Reply.ok("修改成功", null);
	}

	static synchronized Reply idea(JsonObject data) {
		Account a = Account.caller(data);
		if (a == null) {
			return Reply.unknownUser();
		}
		String text = Account.string(data, "uname").trim();
		if (text.isEmpty()) {
			return Reply.refuse("意见反馈不能为空");
		}
		IDEAS.add(a.userName + ": " + text);
		BackendServer.LOG.info("feedback from " + a.userName + ": " + text);
		return Reply.ok("提交成功", null);
	}

	static synchronized Reply versionUpgrade(JsonObject data) {
		if (Account.caller(data) == null) {
			return Reply.unknownUser();
		}
		if (release == null || !"1".equals(Account.string(data, "type"))) {
			return Reply.refuse("已经是最新版本");
		}
		return Reply.ok("有新版本", release.deepCopy());
	}

	/**
	 * All of the caller's readings counted as high (from 6.1 before a meal, at night and at bedtime, from 7.8
	 * after a meal and at random), normal (from 3.9 up to those) or low (below 3.9); today's count, and
	 * today's readings, oldest first, for the slot dots.
	 */
	static Reply statistics(JsonObject data) {
		Account a = Account.caller(data);
		if (a == null) {
			return Reply.unknownUser();
		}
		int more = 0, normal = 0, less = 0;
		List<Readings.Reading> all = Readings.of(a.uid, "", "9999");
		for (Readings.Reading r : all) {
			boolean afterMeal = r.testType == 1 || r.testType == 3 || r.testType == 5 || r.testType == 6;
			if (r.value < 3.9f) {
				less++;
			} else if (r.value < (afterMeal ? 7.8f : 6.1f)) {
				normal++;
			} else {
				more++;
			}
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonArray info = new JsonArray();
		for (Readings.Reading r : Readings.of(a.uid, today, today + " 99")) {
			JsonObject o = new JsonObject();
			o.addProperty("bSvalue", String.valueOf(r.value));
			o.addProperty("testType", String.valueOf(r.testType));
			o.addProperty("time", r.time);
			info.add(o);
		}
		JsonObject result = new JsonObject();
		result.addProperty("count", String.valueOf(all.size()));
		result.addProperty("moreCount", String.valueOf(more));
		result.addProperty("normalCount", String.valueOf(normal));
		result.addProperty("lessCount", String.valueOf(less));
		result.addProperty("oneDayCount", String.valueOf(info.size()));
		result.add("info", info);
		return Reply.ok("成功", result);
	}
}
