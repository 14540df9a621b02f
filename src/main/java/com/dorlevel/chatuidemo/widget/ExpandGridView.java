/*
 * Measures the grid against a huge AT_MOST height so every row is laid out at full size. The value
 * is shifted right by two because MeasureSpec keeps its mode in the top two bits.
 */
package com.dorlevel.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部格子的高度显示的 GridView（表情面板用）
 */
public class ExpandGridView extends GridView {

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
