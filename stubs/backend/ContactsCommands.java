/*
 * Part of the backend stand-in (see BackendServer): friends. A request (addfriend) makes the two users
 * friends of each other at once; each side keeps its own note name and care state: "0" none, "1" I opened
 * care to this friend, "5" this friend opened care to me (I see their glucose, height and weight).
 * friendType is "0" for a friend who is an ordinary user (userType "1"), the one kind care is offered for.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ContactsCommands {

	/** One side of a friendship. */
	static class Friend {
		String noteName = "";
		String state = "0";
	}

	/** By the owner's uid, then by the friend's uid. */
	static final Map<String, Map<String, Friend>> FRIENDS = new LinkedHashMap<String, Map<String, Friend>>();

	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("findfriend", ContactsCommands::findFriend);
		commands.put("searchfriend", ContactsCommands::searchFriend);
		commands.put("anyoneinfo", ContactsCommands::anyoneInfo);
		commands.put("myfriendinfo", ContactsCommands::myFriendInfo);
		commands.put("addfriend", ContactsCommands::addFriend);
		commands.put("userdelfriend", ContactsCommands::deleteFriend);
		commands.put("userlovingrelation", ContactsCommands::lovingRelation);
		commands.put("updatenotename", ContactsCommands::updateNoteName);
	}

	static synchronized Map<String, Friend> friendsOf(String uid) {
		Map<String, Friend> friends = FRIENDS.get(uid);
		if (friends == null) {
			friends = new LinkedHashMap<String, Friend>();
			FRIENDS.put(uid, friends);
		}
		return friends;
	}

	static synchronized Reply findFriend(JsonObject data) {
		Account me = Account.caller(data);
		if (me == null) {
			return Reply.unknownUser();
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Friend> e : friendsOf(me.uid).entrySet()) {
			Account a = Account.byUid(e.getKey());
			JsonObject o = new JsonObject();
			o.addProperty("fid", a.uid);
			o.addProperty("fname", a.userName);
			o.addProperty("noteName", e.getValue().noteName);
			o.addProperty("friendType", "1".equals(a.userType) ? "0" : "1");
			o.addProperty("nick", a.nick);
			o.addProperty("state", e.getValue().state);
			o.addProperty("headPath", Uploads.url(a.headPath));
			list.add(o);
		}
		return Reply.ok("成功", list);
	}

	static synchronized Reply searchFriend(JsonObject data) {
		if (Account.caller(data) == null) {
			return Reply.unknownUser();
		}
		Account a = Account.byName(Account.string(data, "fname"));
		if (a == null) {
			return Reply.refuse("该用户不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", a.uid);
		o.addProperty("userName", a.userName);
		o.addProperty("headPath", Uploads.url(a.headPath));
		o.addProperty("nick", a.nick);
		o.addProperty("usertype", a.userType);
		return Reply.ok("成功", o);
	}

	static synchronized Reply anyoneInfo(JsonObject data) {
		if (Account.caller(data) == null) {
			return Reply.unknownUser();
		}
		Account a = Account.byName(Account.string(data, "name"));
		return a == null ? Reply.refuse("该用户不存在") : Reply.ok("成功", a.profile());
	}

	static synchronized Reply myFriendInfo(JsonObject data) {
		Account me = Account.caller(data);
		if (me == null) {
			return Reply.unknownUser();
		}
		Account a = Account.byName(Account.string(data, "fname"));
		if (a == null) {
			return Reply.refuse("该用户不存在");
		}
		Friend f = friendsOf(me.uid).get(a.uid);
		JsonObject o = a.profile();
		o.addProperty("noteName", f == null ? "" : f.noteName);
		return Reply.ok("成功", o);
	}

	static synchronized Reply addFriend(JsonObject data) {
		Account me = Account.caller(data);
		if (me == null) {
			return Reply.unknownUser();
		}
		Account a = Account.byName(Account.string(data, "fname"));
		if (a == null) {
			return Reply.refuse("该用户不存在");
		}
		if (a == me) {
			return Reply.refuse("不能添加自己");
		}
		if (friendsOf(me.uid).containsKey(a.uid)) {
			return Reply.refuse("对方已经是你的好友");
		}
		friendsOf(me.uid).put(a.uid, new Friend());
		friendsOf(a.uid).put(me.uid, new Friend());
		return Reply.ok("添加好友成功", null);
	}

	/** The caller's friend named by "fname", or null. */
	private static Account friend(Account me, JsonObject data) {
		Account a = Account.byName(Account.string(data, "fname"));
		return a != null && friendsOf(me.uid).containsKey(a.uid) ? a : null;
	}

	static synchronized Reply deleteFriend(JsonObject data) {
		Account me = Account.caller(data);
		if (me == null) {
			return Reply.unknownUser();
		}
		Account a = friend(me, data);
		if (a == null) {
			return Reply.refuse("对方不是你的好友");
		}
		friendsOf(me.uid).remove(a.uid);
		friendsOf(a.uid).remove(me.uid);
		return Reply.ok("删除好友成功", null);
	}

	static synchronized Reply lovingRelation(JsonObject data) {
		Account me = Account.caller(data);
		if (me == null) {
			return Reply.unknownUser();
		}
		Account a = friend(me, data);
		if (a == null) {
			return Reply.refuse("对方不是你的好友");
		}
		boolean open = "1".equals(Account.string(data, "state"));
		friendsOf(me.uid).get(a.uid).state = open ? "1" : "0";
		friendsOf(a.uid).get(me.uid).state = open ? "5" : "0";
		return Reply.ok(open ? "已开启关爱关系" : "已解除关爱关系", null);
	}

	static synchronized Reply updateNoteName(JsonObject data) {
		Account me = Account.caller(data);
		if (me == null) {
			return Reply.unknownUser();
		}
		Account a = friend(me, data);
		if (a == null) {
			return Reply.refuse("对方不是你的好友");
		}
		friendsOf(me.uid).get(a.uid).noteName = Account.string(data, "notename");
		return Reply.ok("修改成功", null);
	}
}
