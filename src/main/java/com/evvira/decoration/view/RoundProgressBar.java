/*
 * Everything is drawn from the view's width: a base ring, then the percentage text in STROKE
 * style, then a progress arc from twelve o'clock sweeping progress/max of a full turn. Attributes
 * are read once in the constructor. setProgress clamps the value and calls postInvalidate, so the
 * next onDraw uses it.
 */
package com.evvira.decoration.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvira.decoration.R;

/**
 * 圆形进度条：灰色圆环上按进度画一段彩色圆弧（STROKE）或扇形（FILL），中间显示百分比。
 * 属性见 R.styleable.RoundProgressBar。setProgress 可在子线程调用。
 */
public class RoundProgressBar extends View {

	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Converts the defaults to pixels: 15 dp for the text and 5 dp for the ring. When the view
		// is built from code, attrs is null and every default applies.
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFDDDDDD);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF00CC66);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColors, 0xFF00CC66);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15 * density);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5 * density);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		// The TypedArray must be returned once all values are read.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The centre is width/2 on both axes, so a square view is assumed. Subtracting half the
		// stroke keeps the ring inside: width 200 and roundWidth 10 give centre 100 and radius 95,
		// with the outer edge at 100.
		float centre = getWidth() / 2f;
		float radius = centre - roundWidth / 2;

		// 底圈
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		// 百分比
		int percent = (int) ((float) progress / max * 100);
		if (textIsDisplayable && style == STROKE) {
			// The stroke width is reset and the paint set to FILL so the text is drawn as solid
			// glyphs; the arc below sets both back.
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			float textWidth = paint.measureText(text);
			// The baseline sits half a text size below the centre, which roughly centres the
			// digits vertically.
			canvas.drawText(text, centre - textWidth / 2, centre + textSize / 2, paint);
		}

		// 进度弧
		paint.setColor(roundProgressColor);
		paint.setStrokeWidth(roundWidth);
		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		// Progress 25 of 100 gives 90 degrees, a quarter ring from twelve to three o'clock, since
		// -90 starts at the top and arcs run clockwise.
		float sweep = 360f * progress / max;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// In FILL style nothing is drawn at zero progress; the wedge uses the centre, so each
			// nonzero progress shows a pie slice.
			if (progress != 0) {
				canvas.drawArc(oval, -90, sweep, true, paint);
			}
		} else {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, -90, sweep, false, paint);
		}
	}

	/**
	 * 进度颜色
	 */
	public void setCricleProgressColor(int color) {
		roundProgressColor = color;
		// postInvalidate is used so that the colour can also be changed off the UI thread.
		postInvalidate();
	}

	/**
	 * 设置进度（0..max），可在子线程调用
	 */
	public synchronized void setProgress(int progress) {
		// Out-of-range values are clamped: -5 becomes 0 and 150 with max 100 becomes 100.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}
}
