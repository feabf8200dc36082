/*
 * Hosts a content view and a menu view side by side and slides them together by offset, which is
 * clamped to the range from 0 to the menu width. swipe sets the offset directly during a drag.
 * smoothOpenMenu and smoothCloseMenu animate it through two Scrollers that computeScroll advances,
 * and closeMenu snaps it to 0. Every change goes through setOffset, which places the two children
 * again without requesting a new layout pass.
 */
package com.evnetor.view;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可左滑的列表行：内容(contentView)占满整行，菜单(menuView)排在内容右侧，
 * 左滑时内容左移、菜单露出。由SwipeListView驱动。
 */
public class SwipeItemLayout extends FrameLayout {

	private static final int DURATION = 250;

	private View contentView;
	private View menuView;
	private Scroller openScroller;
	private Scroller closeScroller;
	/** 内容左移的距离，0为关闭，菜单宽度为打开 */
	private int offset = 0;
	/**
	 * Set as soon as an open or close starts, before any animation ends; swipe leaves it
	 * unchanged.
	 */
	private boolean isOpen = false;

	/**
	 * @param closeInterpolator 关闭动画插值器，可为null
	 * @param openInterpolator 打开动画插值器，可为null
	 */
	public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator,
			Interpolator openInterpolator) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		openScroller = openInterpolator == null ? new Scroller(getContext())
				: new Scroller(getContext(), openInterpolator);
		closeScroller = closeInterpolator == null ? new Scroller(getContext())
				: new Scroller(getContext(), closeInterpolator);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public View getContentView() {
		return contentView;
	}

	public View getMenuView() {
		return menuView;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public int getOffset() {
		return offset;
	}

	public int getMenuWidth() {
		// Returns 0 before the first measure, so until then every offset clamps to 0.
		return menuView.getMeasuredWidth();
	}

	/**
	 * 手指拖动时设置左移距离(限制在0到菜单宽度之间)
	 */
	public void swipe(int distance) {
		// Stops both animations, so the finger position wins over any animation in progress.
		openScroller.forceFinished(true);
		closeScroller.forceFinished(true);
		setOffset(distance);
	}

	public void smoothOpenMenu() {
		isOpen = true;
		closeScroller.forceFinished(true);
		// Starts from the current offset: at offset 120 with a 300 px menu it scrolls by 180 over
		// DURATION ms.
		openScroller.startScroll(offset, 0, getMenuWidth() - offset, 0, DURATION);
		invalidate();
	}

	public void smoothCloseMenu() {
		isOpen = false;
		openScroller.forceFinished(true);
		closeScroller.startScroll(offset, 0, -offset, 0, DURATION);
		invalidate();
	}

	/**
	 * 立即关闭，不做动画
	 */
	public void closeMenu() {
		isOpen = false;
		openScroller.forceFinished(true);
		closeScroller.forceFinished(true);
		setOffset(0);
	}

	private void setOffset(int distance) {
		int max = getMenuWidth();
		if (distance > max) {
			distance = max;
		}
		if (distance < 0) {
			distance = 0;
		}
		// A clamped value equal to the current offset does no work.
		if (distance != offset) {
			offset = distance;
			layoutChildren();
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Open is checked first; each smooth method stops the other scroller, so normally only one
		// is active.
		if (openScroller.computeScrollOffset()) {
			setOffset(openScroller.getCurrX());
			postInvalidate();
		} else if (closeScroller.computeScrollOffset()) {
			setOffset(closeScroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int contentWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// The menu may take at most the row width, while the content takes exactly the row width.
		int menuWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int wrapHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		contentView.measure(contentWidthSpec, wrapHeightSpec);
		menuView.measure(menuWidthSpec, wrapHeightSpec);
		// 行高取内容与菜单中较高者，两者同高
		int height = Math.max(contentView.getMeasuredHeight(), menuView.getMeasuredHeight());
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// The second pass measures both views at the taller height, so a shorter menu or content
		// stretches to fill the row.
		contentView.measure(contentWidthSpec, heightSpec);
		menuView.measure(MeasureSpec.makeMeasureSpec(menuView.getMeasuredWidth(), MeasureSpec.EXACTLY),
				heightSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	/**
	 * 按左移距离摆放内容与菜单
	 */
	private void layoutChildren() {
		int width = getMeasuredWidth();
		int height = contentView.getMeasuredHeight();
		// With width 1080, menu 300 and offset 300, the content sits at −300 to 780 and the menu
		// at 780 to 1080; at offset 0 the menu sits just past the right edge.
		contentView.layout(-offset, 0, width - offset, height);
		menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
	}
}
