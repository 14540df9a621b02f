/*
 * Uploads one file as a multipart/form-data POST on a new thread and reports through the listener
 * set beforehand. initUpload gets the file size, onUploadProcess gets the bytes sent so far, and
 * onUploadDone gets the status and a message. All callbacks run on that worker thread. The trimmed
 * reply body is stored in the static result before onUploadDone, so the listener can read it
 * there.
 */
package com.dorlevel.chatuidemo.activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import com.dorlevel.demo.util.Const;

/**
 * 在自己的线程里把一个文件以 multipart 表单上传；服务器返回保存的文件名
 */
public class UploadUtil {

	/** 服务器保存的文件名（相对 uploadfiles/），在 onUploadDone 之前写好 */
	public static String result;

	private static final UploadUtil instance = new UploadUtil();
	/**
	 * Shared by the single instance; setting it again affects only uploads started afterwards.
	 */
	private OnUploadProcessListener listener;

	public static UploadUtil getInstance() {
		return instance;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		this.listener = listener;
	}

	public void uploadFile(final String path, final String fileKey, final String url, final Map<String, String> params) {
		// The listener is read once here, so changing it mid-upload does not redirect this
		// upload's callbacks.
		final OnUploadProcessListener l = listener;
		new Thread() {
			public void run() {
				// Stays 0 when the failure happens before a status is received.
				int code = 0;
				String message;
				try {
					File file = new File(path);
					String boundary = UUID.randomUUID().toString();
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					con.setConnectTimeout((int) Const.UPLOAD_OR_DOWNLOAD_FILE_TIMEOUT);
					con.setReadTimeout((int) Const.UPLOAD_OR_DOWNLOAD_FILE_TIMEOUT);
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = con.getOutputStream();
					// Each text field becomes one part, written before the file part.
					for (Map.Entry<String, String> e : params.entrySet()) {
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					}
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					// The reported size covers the file only, not the boundaries or field parts.
					l.initUpload((int) file.length());
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[4096];
					int sent = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						sent += n;
						// The count is cumulative; a 10000-byte file read in full 4096-byte blocks
						// gives 4096, 8192, then 10000.
						l.onUploadProcess(sent);
					}
					in.close();
					// The CRLF ends the file data, and the trailing "--" closes the multipart
					// body.
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					code = con.getResponseCode();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					// For error statuses HttpURLConnection throws here, so code keeps the status
					// while result becomes null.
					InputStream reply = con.getInputStream();
					for (int n; (n = reply.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					reply.close();
					result = body.toString("UTF-8").trim();
					message = "上传成功";
				} catch (Exception e) {
					result = null;
					message = "上传失败：" + e.getMessage();
				}
				// Called on every path, whether the upload succeeded or failed.
				l.onUploadDone(code, message);
			}
		}.start();
	}

	public interface OnUploadProcessListener {
		void onUploadDone(int responseCode, String message);

		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}
}
