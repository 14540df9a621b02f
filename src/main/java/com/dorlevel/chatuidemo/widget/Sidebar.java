/*
 * Draws the 27 index letters in equal rows. On touch it maps the finger's height to a letter and
 * scrolls the attached list to the first User whose header equals that letter. If no item matches,
 * nothing moves.
 */
package com.dorlevel.chatuidemo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorlevel.chatuidemo.domain.User;

/** 通讯录右侧的字母条：按下一个字母，列表跳到该字母的第一位好友 */
public class Sidebar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// Size is 12 scaled pixels, so the letters follow the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** 列表的 adapter 在按下字母时才读取 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Each row is getHeight()/27 tall, and the baseline sits a quarter of a row above that
			// row's bottom edge.
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The row index comes from the touch height: on a 540-pixel bar, y 110 gives 110/540*27 =
		// 5.5, truncated to 5, which is F.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Clamped because a drag can leave the view: a y above the top maps to A, and a y at the
		// bottom edge would give 27, which maps to #.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		ListAdapter adapter = listView == null ? null : listView.getAdapter();
		if (adapter != null) {
			for (int position = 0; position < adapter.getCount(); position++) {
				Object item = adapter.getItem(position);
				if (item instanceof User && LETTERS[index].equals(((User) item).getHeader())) {
					listView.setSelection(position);
					break;
				}
			}
		}
		// Returning true keeps move events coming, so dragging along the bar keeps jumping through
		// the list.
		return true;
	}
}
