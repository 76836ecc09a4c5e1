/*
 * Draws the 26 letters in equal slots down the view's height and maps the y of a touch to one
 * slot. onTouchEvent keeps the chosen index and the showBg flag and invalidates, and onDraw uses
 * both to highlight that letter and shade the bar. The listener hears each newly touched letter
 * with true, and the last letter with false when the finger leaves.
 */
package com.cydaza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直字母索引条：自上而下画出 A-Z，按下或滑动时把所在字母报给监听者，抬起时报告结束。
 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnTouchEventInterface {
		/**
		 * @param letter
		 *            触到的字母
		 * @param isfocus
		 *            true: 按下或滑动中; false: 手指离开
		 */
		void OnTouchCharacter(String letter, boolean isfocus);
	}

	private OnTouchEventInterface onTouchEventInterface;
	private Paint paint = new Paint();
	/**
	 * Index of the highlighted letter, -1 while no finger is down.
	 */
	private int choose = -1;
	private boolean showBg = false;

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchEventInterface(OnTouchEventInterface onTouchEventInterface) {
		this.onTouchEventInterface = onTouchEventInterface;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 触摸时画半透明背景
		if (showBg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		float singleHeight = height * 1f / LETTERS.length;
		paint.setAntiAlias(true);
		// Text size is 80% of the smaller of a slot's height and the bar's width, so letters fit
		// both ways.
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Centers the text in slot i: ascent is negative, so subtracting half of ascent plus
			// descent puts the baseline just below the slot's middle.
			float y = singleHeight * i + singleHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		// Example: on a 520 px bar, y = 70 gives 70 / 520 × 26 = 3.5, truncated to 3, which is D;
		// a y above or below the bar is clamped to A or Z.
		int c = height > 0 ? (int) (event.getY() / height * LETTERS.length) : 0;
		if (c < 0) {
			c = 0;
		} else if (c >= LETTERS.length) {
			c = LETTERS.length - 1;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showBg = true;
			choose = c;
			if (onTouchEventInterface != null) {
				onTouchEventInterface.OnTouchCharacter(LETTERS[c], true);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves within the same slot send nothing, so the listener is called once per letter
			// change.
			if (c != choose) {
				choose = c;
				if (onTouchEventInterface != null) {
					onTouchEventInterface.OnTouchCharacter(LETTERS[c], true);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBg = false;
			if (onTouchEventInterface != null && choose >= 0) {
				onTouchEventInterface.OnTouchCharacter(LETTERS[choose], false);
			}
			choose = -1;
			invalidate();
			break;
		default:
			break;
		}
		// Always consuming keeps the whole gesture, up included, on this view.
		return true;
	}
}
