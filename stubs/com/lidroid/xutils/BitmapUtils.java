/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), which no registry serves:
 * display(ImageView, uri) hands on to Universal Image Loader, for http URLs and local file paths;
 * an empty uri leaves the view as it is.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void display(ImageView view, String uri) {
		if (uri == null || uri.length() == 0) {
			// nothing to load: the view keeps the image its caller set, and no earlier load replaces it
			ImageLoader.getInstance().cancelDisplayTask(view);
			return;
		}
		if (uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		ImageLoader.getInstance().displayImage(uri, view);
	}
}
