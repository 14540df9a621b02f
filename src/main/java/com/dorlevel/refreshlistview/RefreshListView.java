/*
 * A ListView with a tappable footer for loading more and a pull-down gesture at the top for
 * refreshing, both reported to one listener. The loading flag gates both actions. The caller calls
 * startLoadMoreDisplay when work begins and stopRefresh when it ends; otherwise later taps and
 * pulls are ignored.
 */
package com.dorlevel.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点底部加载更多的列表
 */
public class RefreshListView extends ListView {

	public interface RefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 120;
	private RefreshListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private boolean loading;
	/**
	 * -1 means the current gesture didn't start with the list at its top.
	 */
	private float downY = -1;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = label(context, "下拉刷新");
		footer = label(context, "查看更多");
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loading && listener != null) {
					listener.onLoadMore();
				}
			}
		});
		// Both are added as non-selectable so they don't act as list items. Position 0 is the
		// header, which the pull check relies on.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	private static TextView label(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setPadding(0, 20, 0, 20);
		view.setGravity(android.view.Gravity.CENTER);
		return view;
	}

	public void setOnRefreshListViewListener(RefreshListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 刷新或加载开始 */
	public void startLoadMoreDisplay() {
		loading = true;
		footer.setText("正在加载...");
	}

	/** 刷新或加载结束 */
	public void stopRefresh() {
		loading = false;
		header.setText("下拉刷新");
		footer.setText("查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Pressing at y 200 and moving to 330 covers 130 pixels, past the 120 threshold.
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
				header.setText("松开刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !loading && listener != null) {
				header.setText("正在刷新...");
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		// Always passes the event on so normal scrolling still works.
		return super.onTouchEvent(ev);
	}
}
