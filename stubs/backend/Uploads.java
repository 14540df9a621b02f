/*
 * Part of the backend stand-in (see BackendServer): the picture upload (multipart form, file field "img")
 * and uploadfiles/, which serves what was uploaded.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Uploads {

	static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();

	/** Keeps the multipart form's file and answers with the name it is stored under. */
	static synchronized byte[] upload(String contentType, byte[] body) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int file = text.indexOf("filename=\"");
		if (file < 0) {
			return new byte[0];
		}
		int start = text.indexOf("\r\n\r\n", file) + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
		FILES.put(name, text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
		BackendServer.LOG.info("upload " + name + " (" + (end - start) + " bytes)");
		return name.getBytes(StandardCharsets.UTF_8);
	}

	static synchronized byte[] file(String name) {
		return FILES.get(name);
	}

	/** The full address of a stored file, as replies give avatars. */
	static String url(String name) {
		return name == null || name.isEmpty() ? "" : System.getProperty("tangxun.web_domain") + "uploadfiles/" + name;
	}
}
