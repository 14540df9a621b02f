/*
 * Custom View that draws a glucose dial and handles taps on it. From the outside in, onDraw paints
 * a grey track with a coloured progress arc scaled to MAX, a ring of menu entries split into equal
 * sectors, a white centre disc, and three lines of text. onTouchEvent maps a lifted finger back
 * onto the same rings by its distance from the centre and its angle, so the radius ratios in
 * onDraw and onTouchEvent must stay in step. The setters only store values; callers must call
 * invalidate themselves, except after manual input, which redraws on its own.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorlevel.bluetooth.BluetoothCallBack;
import com.dorlevel.bluetooth.BluetoothTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖测量的圆形表盘：外圈是血糖值的进度，里面一圈是菜单项，中间是圆心菜单。
 * 中间显示连接状态（timeName）、血糖值（有进度时）或提示（tiShi：手动输入的血糖值，连接后是设备名）和单位。
 * 点中间可以手动输入血糖值，输入的文字就是 tiShi。
 */
public class AddgluPaint extends View {

	/** 菜单项 */
	public interface RadialMenuEntry {
		String getName();

		String getLabel();

		int getIcon();

		List<RadialMenuEntry> getChildren();

		void menuActiviated();
	}

	/** 表盘满圈的血糖值（mmol/L），血糖仪能测的上限 */
	private static final float MAX = 33.3f;

	private List<RadialMenuEntry> menuEntries = new ArrayList<RadialMenuEntry>();
	private RadialMenuEntry centerCircle;
	/** 0 空腹的界限，1 餐后的界限 */
	private int type;
	private String timeName = "未连接";
	private String tiShi = "0.0";
	private String danWei = "";
	/**
	 * Glucose value in mmol/L; when it is above 0 it replaces tiShi in the centre text and sets
	 * both the arc and its colour.
	 */
	private double progress;

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	/** callback 和 bluetoothTool 是测量页面的蓝牙连接，表盘本身不用 */
	public AddgluPaint(Context context, BluetoothCallBack callback, BluetoothTool bluetoothTool) {
		super(context);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// setTextSize converts sp to pixels through the display metrics, so the text scales with
		// the user's font setting.
		setTextSize(14);
	}

	public void setTextSize(int sp) {
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
	}

	public void setTextColor(int color, int alpha) {
		textPaint.setColor(color);
		textPaint.setAlpha(alpha);
	}

	public void setCenterCircle(RadialMenuEntry centerCircle) {
		this.centerCircle = centerCircle;
	}

	public void addMenuEntry(RadialMenuEntry entry) {
		menuEntries.add(entry);
	}

	/** 动画的速度：调用处都传 0，即不做动画，直接显示 */
	public void setAnimationSpeed(long animationSpeed) {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTimeName() {
		return timeName;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	public String getTiShi() {
		return tiShi;
	}

	public void setTiShi(String tiShi) {
		this.tiShi = tiShi;
	}

	public void setDanWei(String danWei) {
		this.danWei = danWei;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred side is 260 dp in pixels. Width takes what the parent offers unless it is
		// unspecified; height asks for the smaller of that side and the width, so the dial is no
		// taller than it is wide when the parent allows it.
		int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics());
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? side : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(Math.min(side, width), heightMeasureSpec));
	}

	private float radius() {
		// Shared by onDraw and onTouchEvent; a 400x300 view, for example, gives 300/2 × 0.9 = 135.
		return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
	}

	/** 偏低橙色，正常绿色，偏高红色（界限同测量页面的提示） */
	private int progressColor() {
		// Below 3.9 is low; below 6.1 (type 0) or 7.8 (any other type) is normal; anything else is
		// high. For example, 7.0 is high for type 0 but normal for type 1.
		if (progress < 3.9) {
			return Color.rgb(251, 140, 0);
		}
		return progress < (type == 0 ? 6.1 : 7.8) ? Color.rgb(67, 160, 71) : Color.rgb(229, 57, 53);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
		// The ring is 12% of the radius wide; the oval is inset by half the stroke so the stroke's
		// outer edge lands exactly on r.
		float ring = r * 0.12f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ring);
		oval.set(cx - r + ring / 2, cy - r + ring / 2, cx + r - ring / 2, cy + r - ring / 2);
		paint.setColor(Color.rgb(224, 224, 224));
		canvas.drawArc(oval, 0, 360, false, paint);
		if (progress > 0) {
			paint.setColor(progressColor());
			// The sweep is progress over MAX times 360, clamped at a full circle; 16.65, for
			// example, sweeps 180 degrees.
			canvas.drawArc(oval, -90, 360 * (float) Math.min(progress, MAX) / MAX, false, paint);
		}
		// 菜单项：外圈里面均分的一圈，每项画它的图标或文字
		float menuRadius = r * 0.8f, inner = r * 0.55f;
		paint.setStrokeWidth(2);
		paint.setColor(Color.rgb(187, 222, 251));
		canvas.drawCircle(cx, cy, menuRadius, paint);
		int count = menuEntries.size();
		for (int i = 0; i < count; i++) {
			// Each entry sits at the middle of its sector, counted clockwise from twelve o'clock;
			// with 4 entries the first is at -45 degrees, which is upper right.
			double angle = Math.toRadians(-90 + 360.0 * (i + 0.5) / count);
			// The entry's centre lies halfway between the inner disc and the menu circle.
			float mx = cx + (float) Math.cos(angle) * (menuRadius + inner) / 2;
			float my = cy + (float) Math.sin(angle) * (menuRadius + inner) / 2;
			// Divider lines run from the inner disc out to the menu circle at each sector
			// boundary; a single entry has no boundary to mark.
			if (count > 1) {
				double start = Math.toRadians(-90 + 360.0 * i / count);
				canvas.drawLine(cx + (float) Math.cos(start) * inner, cy + (float) Math.sin(start) * inner,
						cx + (float) Math.cos(start) * menuRadius, cy + (float) Math.sin(start) * menuRadius, paint);
			}
			// Labels are drawn at 70% of the current text size.
			drawEntry(canvas, menuEntries.get(i), mx, my, textPaint.getTextSize() * 0.7f);
		}
		// The filled white disc covers the inner ends of the dividers and everything behind the
		// centre text.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, inner, paint);
		if (centerCircle != null && centerCircle.getIcon() != 0) {
			// The centre icon is drawn in the upper half of the disc, and a labelSize of 0 means a
			// centre entry never draws a label.
			drawEntry(canvas, centerCircle, cx, cy - inner / 2, 0);
		}
		// The size is saved here and restored after the enlarged value line, because textPaint is
		// shared by every drawing step and by drawEntry.
		float size = textPaint.getTextSize();
		canvas.drawText(timeName, cx, cy - size * 1.2f, textPaint);
		textPaint.setTextSize(size * 1.8f);
		// The value line is 1.8 times larger and shows progress when it is above 0, otherwise the
		// manual text.
		canvas.drawText(progress > 0 ? String.valueOf(progress) : tiShi, cx, cy + size * 0.6f, textPaint);
		textPaint.setTextSize(size);
		canvas.drawText(danWei, cx, cy + size * 2f, textPaint);
	}

	private void drawEntry(Canvas canvas, RadialMenuEntry entry, float x, float y, float labelSize) {
		if (entry.getIcon() != 0) {
			Drawable icon = getResources().getDrawable(entry.getIcon());
			// The icon is a square whose half side is 80% of the text size.
			int half = (int) (textPaint.getTextSize() * 0.8f);
			icon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
			icon.draw(canvas);
		} else if (entry.getLabel() != null && labelSize > 0) {
			float size = textPaint.getTextSize();
			// The label size is applied only for this one drawText and then restored; adding
			// labelSize/3 roughly centres the text vertically on y.
			textPaint.setTextSize(labelSize);
			canvas.drawText(entry.getLabel(), x, y + labelSize / 3, textPaint);
			textPaint.setTextSize(size);
		}
	}

	/** 点中间：圆心菜单，并手动输入血糖值；点菜单圈：那一项 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lift acts, so a press that moves ends up selecting whatever lies under the
		// point where it is released.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
			double distance = Math.sqrt(dx * dx + dy * dy);
			float r = radius();
			// 0.55 and 0.8 match inner and menuRadius in onDraw; a tap beyond 0.8r, on the
			// progress ring, selects nothing.
			if (distance <= r * 0.55f) {
				if (centerCircle != null) {
					centerCircle.menuActiviated();
				}
				inputTiShi();
			} else if (distance <= r * 0.8f && !menuEntries.isEmpty()) {
				// Turns atan2's angle into degrees clockwise from twelve o'clock in the range 0 to
				// 360; the modulo keeps the index below the entry count. For example, a tap
				// down-right gives 45+90 = 135, and with 4 entries the index is 135×4/360 = 1,
				// which is the entry drawn there.
				double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
				menuEntries.get((int) (degrees * menuEntries.size() / 360)).menuActiviated();
			}
			// performClick lets accessibility services and any click listener see the tap.
			performClick();
		}
		// Returning true for every action keeps the rest of the gesture, including ACTION_UP,
		// coming to this view.
		return true;
	}

	private void inputTiShi() {
		final EditText editText = new EditText(getContext());
		// The keyboard offers digits and a decimal point only, but the text is stored as typed,
		// without parsing, and can be empty.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editText.setHint("mmol/L");
		new AlertDialog.Builder(getContext()).setTitle("请输入血糖值").setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored trimmed; it is shown only while progress is 0 or less.
						tiShi = editText.getText().toString().trim();
						invalidate();
					}
				}).setNegativeButton("取消", null).show();
	}
}
