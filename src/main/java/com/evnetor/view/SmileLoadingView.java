/*
 * Reads duration, stroke width (4 dp by default), color and repeat count from attributes once, in
 * the constructor. Drawing depends on a single progress value that a ValueAnimator moves linearly
 * from 0 to 1. start() replaces any running animator, stop() or detaching from the window cancels
 * it, and nothing starts by itself. onDraw sizes the face to the largest square that fits inside
 * the padding, centred.
 */
package com.evnetor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evnetor.R;

/**
 * 笑脸加载动画：两只眼睛和一段转动的嘴角弧线。
 * 属性(R.styleable.SmileyLoadingView)：duration 一圈的时长(毫秒)，strokeWidth 线宽，
 * strokeColor 颜色，animRepeatCount 重复次数(-1为一直重复)。
 */
public class SmileLoadingView extends View {

	private static final int DEFAULT_DURATION = 2000;
	private static final int DEFAULT_COLOR = Color.parseColor("#FF6600");
	private static final float DEFAULT_STROKE_DP = 4;

	private int duration;
	private float strokeWidth;
	private int strokeColor;
	private int animRepeatCount;

	private Paint paint;
	private RectF arcRect = new RectF();
	private ValueAnimator animator;
	/** 动画进度 0~1 */
	private float progress = 0;

	public SmileLoadingView(Context context) {
		this(context, null);
	}

	public SmileLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmileLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// When attrs is null, every getter below falls back to its default.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmileyLoadingView, defStyle, 0);
		duration = a.getInt(R.styleable.SmileyLoadingView_duration, DEFAULT_DURATION);
		strokeWidth = a.getDimension(R.styleable.SmileyLoadingView_strokeWidth, DEFAULT_STROKE_DP * density);
		strokeColor = a.getColor(R.styleable.SmileyLoadingView_strokeColor, DEFAULT_COLOR);
		animRepeatCount = a.getInt(R.styleable.SmileyLoadingView_animRepeatCount, ValueAnimator.INFINITE);
		a.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(strokeColor);
	}

	/**
	 * 开始动画
	 */
	public void start() {
		// Cancels any earlier animator, so two animators never update progress at once.
		stop();
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.setRepeatCount(animRepeatCount);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	/**
	 * 停止动画
	 */
	public void stop() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// When padding leaves no room, nothing is drawn.
		if (size <= 0) {
			return;
		}
		float half = strokeWidth / 2;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		// Insetting by half the stroke width keeps the round stroke inside the square.
		arcRect.set(left + half, top + half, left + size - half, top + size - half);
		float cx = arcRect.centerX();
		float cy = arcRect.centerY();
		float r = arcRect.width() / 2;

		// 眼睛
		paint.setStyle(Paint.Style.FILL);
		// The eyes are filled dots whose diameter equals the stroke width, placed 0.4r left and
		// right of the centre and 0.3r above it.
		canvas.drawCircle(cx - r * 0.4f, cy - r * 0.3f, half, paint);
		canvas.drawCircle(cx + r * 0.4f, cy - r * 0.3f, half, paint);
		paint.setStyle(Paint.Style.STROKE);

		// 嘴：前半程转到笑脸位置并张开，后半程收拢
		float sweep = progress < 0.5f ? 40 + 240 * progress : 40 + 240 * (1 - progress);
		// Sweep grows from 40° at progress 0 to 160° at 0.5 and falls back to 40° at 1. The arc is
		// centred on 90° + 360·progress, and Canvas angles run clockwise from 3 o'clock, so at 0
		// it spans 70° to 110°, straight below the centre. One cycle turns the mouth a full
		// circle.
		float start = 360 * progress + 90 - sweep / 2;
		canvas.drawArc(arcRect, start, sweep, false, paint);
	}
}
