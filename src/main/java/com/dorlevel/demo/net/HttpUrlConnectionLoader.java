/*
 * Blocks the calling thread for the whole request, so it must run off Android's main thread.
 * Results go to the listener: onError with the Base holding the status code for a non-200 reply,
 * onError with no argument for an exception, or onEntityLoadComplete with the trimmed body.
 */
package com.dorlevel.demo.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.dorlevel.demo.util.Const;

/**
 * 同步地把参数 POST 到服务器，结果交给监听器（每次只回调一个方法）
 */
public class HttpUrlConnectionLoader {

	public void postDataFromSelf(ClientParams params, OnEntityLoadCompleteListener<Base> listener) {
		Base b = new Base();
		b.params = params;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(Const.WEB_DOMAIN + params.url).openConnection();
			con.setConnectTimeout(Const.TIMEOUT);
			con.setReadTimeout(Const.TIMEOUT);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			String form = params.params == null ? "" : params.params;
			int eq = form.indexOf('=');
			if (eq >= 0) {
				// Only the value after the first = is URL-encoded, so jsondata={"a":1} is sent as
				// jsondata=%7B%22a%22%3A1%7D. A body without = is sent as is.
				form = form.substring(0, eq + 1) + URLEncoder.encode(form.substring(eq + 1), "UTF-8");
			}
			OutputStream out = con.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			b.responseCode = con.getResponseCode();
			if (b.responseCode != HttpURLConnection.HTTP_OK) {
				listener.onError(b);
				return;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			b.content = body.toString("UTF-8").trim();
		} catch (Exception e) {
			listener.onError();
			return;
		}
		// Called outside the try, so an exception thrown by the success callback isn't turned into
		// an onError call.
		listener.onEntityLoadComplete(b);
	}
}
