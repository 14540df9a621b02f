/*
 * Part of the backend stand-in (see BackendServer): registration by phone and log in.
 * The SMS gateway is not rebuilt: the code is written to the server's log.
 */
package backend;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonObject;

public class AccountCommands {

	static final Map<String, String> SMS_CODES = new HashMap<String, String>();
	private static final Random RANDOM = new Random();

	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("userphonereg", AccountCommands::sendCode);
		commands.put("userphonereg2", AccountCommands::checkCode);
		commands.put("userregister", AccountCommands::register);
		commands.put("userlogin", AccountCommands::login);
	}

	/** The code last sent to a phone, as the log shows it. */
	public static synchronized String smsCode(String tel) {
		return SMS_CODES.get(tel);
	}

	static synchronized Reply sendCode(JsonObject data) {
		String tel = Account.string(data, "tel");
		if (tel.isEmpty()) {
			return agree("0", "请输入手机号");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		SMS_CODES.put(tel, code);
		BackendServer.LOG.info("SMS to " + tel + ": 验证码 " + code);
		return agree("1", "验证码已发送");
	}

	static synchronized Reply checkCode(JsonObject data) {
		String code = SMS_CODES.get(Account.string(data, "tel"));
		if (code == null || !code.equals(Account.string(data, "validcode"))) {
			return agree("0", "验证码错误");
		}
		return agree("1", "验证成功");
	}

	/** The phone commands' result, read at the top level by registering and in data {result, error} by a phone change. */
	private static Reply agree(String result, String message) {
		JsonObject data = new JsonObject();
		data.addProperty("result", result);
		data.addProperty("error", message);
		return new Reply(result, message, data, null);
	}

	static synchronized Reply register(JsonObject data) {
		String name = Account.string(data, "uname");
		String pws = Account.string(data, "pws");
		if (name.isEmpty() || pws.isEmpty()) {
			return Reply.refuse("用户名和密码不能为空");
		}
		if (!pws.equals(Account.string(data, "repws"))) {
			return Reply.refuse("两次输入的密码不一致");
		}
		if (Account.byName(name) != null) {
			return Reply.refuse("用户名已存在");
		}
		Account a = new Account(name, Account.string(data, "tel"), Account.string(data, "usertype"), pws);
		Account.BY_NAME.put(name, a);
		JsonObject result = new JsonObject();
		result.addProperty("uid", a.uid);
		return Reply.ok("注册成功", result);
	}

	static synchronized Reply login(JsonObject data) {
		Account a = Account.byName(Account.string(data, "uname"));
		if (a == null || !a.pws.equals(Account.string(data, "pws"))) {
			return Reply.refuse("用户名或密码错误");
		}
		JsonObject result = new JsonObject();
		result.addProperty("uid", a.uid);
		result.addProperty("token", a.newToken());
		result.addProperty("headpath", Uploads.url(a.headPath));
		return Reply.ok("登录成功", result);
	}
}
