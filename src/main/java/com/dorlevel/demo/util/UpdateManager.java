/*
 * Compares the server's version number with the installed versionCode. If the server's is newer,
 * it asks the user, downloads the package in a background task with a progress dialog, and hands
 * the file to the system installer. checkUpdate is the entry point; the notice dialog and the task
 * run in sequence and share the progressDialog field.
 */
package com.dorlevel.demo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * 版本升级：服务器的版本号比本机的 versionCode 新时询问用户，下载安装包后交给系统安装
 */
public class UpdateManager {
	private Context mContext;
	private String versionId;
	private String storePath;
	private String versionName;
	private ProgressDialog progressDialog;

	/** type 与版本升级接口的 type 相同（1：安卓） */
	public UpdateManager(Context context, String versionId, String storePath, String versionName, int type) {
		this.mContext = context;
		this.versionId = versionId;
		this.storePath = storePath;
		this.versionName = versionName;
	}

	public void checkUpdate() {
		if (isUpdate()) {
			showNoticeDialog();
		} else {
			CommonUtil.showToast(mContext, "已经是最新版本");
		}
	}

	private boolean isUpdate() {
		try {
			int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			// The server value must be an integer string: "12" against versionCode 11 means an
			// update is offered. A non-number or an unknown package returns false, which shows the
			// already-latest toast.
			return Integer.parseInt(versionId.trim()) > versionCode;
		} catch (Exception e) {
			return false;
		}
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext).setTitle("软件更新")
				.setMessage("发现新版本 " + versionName + "，是否下载更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new DownloadTask().execute();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/** 下载安装包到缓存目录，完成后打开安装界面 */
	private class DownloadTask extends AsyncTask<Void, Integer, File> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the download starts. The dialog isn't cancelable, so
			// the user waits for the result.
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("正在下载更新");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected File doInBackground(Void... params) {
			// Uses the external cache when it is available, otherwise the internal cache.
			File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
			// The file name carries versionName, so downloading the same version again overwrites
			// the file.
			File apk = new File(dir, "tangxun_" + versionName + ".apk");
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(storePath).openConnection();
				con.setConnectTimeout((int) Const.UPLOAD_OR_DOWNLOAD_FILE_TIMEOUT);
				con.setReadTimeout((int) Const.UPLOAD_OR_DOWNLOAD_FILE_TIMEOUT);
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				int length = con.getContentLength();
				InputStream in = con.getInputStream();
				OutputStream out = new FileOutputStream(apk);
				byte[] buf = new byte[8192];
				int count = 0;
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					count += n;
					// Without a content length (-1), no progress is published and the bar stays at
					// 0. Otherwise, 5,000,000 of 10,000,000 bytes reports 50.
					if (length > 0) {
						publishProgress(count * 100 / length);
					}
				}
				in.close();
				out.close();
				return apk;
			} catch (Exception e) {
				// Any failure is logged and returned as a null file, which onPostExecute turns
				// into a toast.
				CommonUtil.log("UpdateManager", "下载失败 " + e);
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File apk) {
			progressDialog.dismiss();
			if (apk == null) {
				CommonUtil.showToast(mContext, "下载失败，请稍后重试");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The package-archive MIME type is what routes the file to the installer.
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK lets a context that isn't an Activity start the installer.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
}
