/*
 * Part of the backend stand-in (see BackendServer): questions to the people who care for a user, their
 * answers and replies (question, getquestions, unanswerquestioncount, getquestion, setanswer, getlovings).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class QuestionsCommands {

	/** One question: asked by asker of the person asked; answered once the person asked (or anyone but the asker) replies. */
	static class Question {
		final int id;
		final Account asker;
		final Account asked;
		final String title;
		final String content;
		final String type;
		final String date = now();
		final List<String> imgs = new ArrayList<String>();
		final List<Answer> answers = new ArrayList<Answer>();
		boolean answered;

		Question(int id, Account asker, Account asked, String title, String content, String type) {
			this.id = id;
			this.asker = asker;
			this.asked = asked;
			this.title = title;
			this.content = content;
			this.type = type;
		}
	}

	static class Answer {
		final Account from;
		final Account to;
		final String content;
		final String type;
		final String date = now();

		Answer(Account from, Account to, String content, String type) {
			this.from = from;
			this.to = to;
			this.content = content;
			this.type = type;
		}
	}

	static final List<Question> QUESTIONS = new ArrayList<Question>();

	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("question", QuestionsCommands::ask);
		commands.put("getquestions", QuestionsCommands::questions);
		commands.put("unanswerquestioncount", QuestionsCommands::unansweredCount);
		commands.put("getquestion", QuestionsCommands::question);
		commands.put("setanswer", QuestionsCommands::answer);
		commands.put("getlovings", QuestionsCommands::lovings);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static synchronized Reply ask(JsonObject data) {
		Account caller = Account.caller(data);
		if (caller == null) {
			return Reply.unknownUser();
		}
		Account asked = Account.byName(Account.string(data, "fname"));
		if (asked == null) {
			return Reply.refuse("被提问人不存在");
		}
		String title = Account.string(data, "title");
		String content = Account.string(data, "content");
		if (title.isEmpty() || content.isEmpty()) {
			return Reply.refuse("标题和内容不能为空");
		}
		Question q = new Question(QUESTIONS.size() + 1, caller, asked, title, content,
				Account.string(data, "questionType"));
		for (String img : Account.string(data, "imgs").split(",")) {
			if (!img.isEmpty()) {
				q.imgs.add(img);
			}
		}
		QUESTIONS.add(q);
		JsonObject result = new JsonObject();
		result.addProperty("questionid", String.valueOf(q.id));
		return Reply.ok("提问成功", result);
	}

	/** The questions the caller asked (type "1", the only type the app sends), newest first, one page. */
	static synchronized Reply questions(JsonObject data) {
		Account caller = Account.caller(data);
		if (caller == null) {
			return Reply.unknownUser();
		}
		List<Question> mine = asked(caller);
		int size = Math.max(1, parse(Account.string(data, "pageSize"), 10));
		int from = (Math.max(1, parse(Account.string(data, "pageNO"), 1)) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(mine.size(), from + size); i++) {
			Question q = mine.get(i);
			JsonObject row = header(q);
			row.addProperty("questionername", q.asked.nick);
			page.add(row);
		}
		return Reply.page(page, mine.size());
	}

	static synchronized Reply unansweredCount(JsonObject data) {
		Account caller = Account.caller(data);
		if (caller == null) {
			return Reply.unknownUser();
		}
		int count = 0;
		for (Question q : asked(caller)) {
			if (!q.answered) {
				count++;
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("count", String.valueOf(count));
		return Reply.ok("成功", result);
	}

	static synchronized Reply question(JsonObject data) {
		if (Account.caller(data) == null) {
			return Reply.unknownUser();
		}
		Question q = find(Account.string(data, "questionid"));
		if (q == null) {
			return Reply.refuse("问题不存在");
		}
		JsonObject result = header(q);
		result.addProperty("questioner", q.asker.userName);
		JsonArray answers = new JsonArray();
		for (Answer a : q.answers) {
			JsonObject row = new JsonObject();
			row.addProperty("answerdate", a.date);
			row.addProperty("content", a.content);
			row.addProperty("headpath", Uploads.url(a.from.headPath));
			row.addProperty("username", a.from.userName);
			row.addProperty("nick", a.from.nick);
			row.addProperty("tousername", a.to.userName);
			row.addProperty("type", a.type);
			answers.add(row);
		}
		result.add("answerdata", answers);
		JsonArray imgs = new JsonArray();
		for (String img : q.imgs) {
			imgs.add(Uploads.url(img));
		}
		result.add("imgs", imgs);
		return Reply.ok("成功", result);
	}

	/** A reply from either party; the question counts as answered once someone other than the asker replies. */
	static synchronized Reply answer(JsonObject data) {
		Account caller = Account.caller(data);
		if (caller == null) {
			return Reply.unknownUser();
		}
		Question q = find(Account.string(data, "questionid"));
		if (q == null) {
			return Reply.refuse("问题不存在");
		}
		String content = Account.string(data, "content");
		if (content.isEmpty()) {
			return Reply.refuse("回复内容不能为空");
		}
		q.answers.add(new Answer(caller, caller == q.asker ? q.asked : q.asker, content, Account.string(data, "type")));
		if (caller != q.asker) {
			q.answered = true;
		}
		return Reply.ok("回复成功", null);
	}

	/** The friends who opened care to the caller (care state "5" on the caller's side, see ContactsCommands). */
	static Reply lovings(JsonObject data) {
		Account caller = Account.caller(data);
		if (caller == null) {
			return Reply.unknownUser();
		}
		JsonArray list = new JsonArray();
		synchronized (ContactsCommands.class) {
			for (Map.Entry<String, ContactsCommands.Friend> e : ContactsCommands.friendsOf(caller.uid).entrySet()) {
				if ("5".equals(e.getValue().state)) {
					Account a = Account.byUid(e.getKey());
					JsonObject row = new JsonObject();
					row.addProperty("id", a.uid);
					row.addProperty("name", a.userName);
					row.addProperty("nick", a.nick);
					row.addProperty("noteName", e.getValue().noteName);
					list.add(row);
				}
			}
		}
		return Reply.ok("成功", list);
	}

	/** The fields a question's list row and its page share: the asker and the question. */
	private static JsonObject header(Question q) {
		JsonObject o = new JsonObject();
		o.addProperty("questionid", String.valueOf(q.id));
		o.addProperty("title", q.title);
		o.addProperty("content", q.content);
		o.addProperty("date", q.date);
		o.addProperty("type", q.type);
		o.addProperty("askname", q.asker.userName);
		o.addProperty("nick", q.asker.nick);
		o.addProperty("headpath", Uploads.url(q.asker.headPath));
		o.addProperty("state", q.answered ? "1" : "0");
		return o;
	}

	private static List<Question> asked(Account asker) {
		List<Question> found = new ArrayList<Question>();
		for (int i = QUESTIONS.size() - 1; i >= 0; i--) {
			if (QUESTIONS.get(i).asker == asker) {
				found.add(QUESTIONS.get(i));
			}
		}
		return found;
	}

	private static Question find(String id) {
		int i = parse(id, 0);
		return i >= 1 && i <= QUESTIONS.size() ? QUESTIONS.get(i - 1) : null;
	}

	private static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
