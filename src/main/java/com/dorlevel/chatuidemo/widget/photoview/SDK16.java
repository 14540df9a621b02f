/*
 * Calls View.postOnAnimation to run the runnable on the next animation frame; callers must first
 * check that the device runs Jelly Bean or later.
 */
package com.dorlevel.chatuidemo.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable postOnAnimationRunnable) {
    	view.postOnAnimation(postOnAnimationRunnable);
    };
}
