/*
 * Stand-in for the paging view com.example.flingpage.DefinedScrollView, which no registry serves:
 * a view group that shows its children as full-size pages, one under the other, and snaps to a
 * page after a swipe or fling up or down, telling its PageListener the page it lands on.
 */
package com.example.flingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class DefinedScrollView extends ViewGroup {

	/** Told the page (0 = first child) after each snap to another page. */
	public interface PageListener {
		void page(int page);
	}

	private final Scroller scroller;
	private final int touchSlop;
	private final int minFling;
	private VelocityTracker velocity;
	private PageListener pageListener;
	private float downY, lastY;
	private int page;

	public DefinedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity();
	}

	public void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, i * h, r - l, (i + 1) * h);
		}
		if (scroller.isFinished()) {
			scrollTo(0, page * h);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			return !scroller.isFinished();
		case MotionEvent.ACTION_MOVE:
			return Math.abs(ev.getY() - downY) > touchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			downY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (getChildCount() - 1) * getHeight());
			scrollTo(0, (int) Math.max(0, Math.min(max, getScrollY() + lastY - ev.getY())));
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			float vy = velocity.getYVelocity();
			int target = getHeight() == 0 ? page : Math.round((float) getScrollY() / getHeight());
			if (vy < -minFling && target <= page) {
				target = page + 1;
			} else if (vy > minFling && target >= page) {
				target = page - 1;
			}
			snapToPage(target);
			velocity.recycle();
			velocity = null;
			break;
		}
		return true;
	}

	private void snapToPage(int target) {
		target = Math.max(0, Math.min(getChildCount() - 1, target));
		int dy = target * getHeight() - getScrollY();
		scroller.startScroll(0, getScrollY(), 0, dy, Math.min(600, Math.abs(dy) + 100));
		invalidate();
		if (target != page) {
			page = target;
			if (pageListener != null) {
				pageListener.page(page);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
