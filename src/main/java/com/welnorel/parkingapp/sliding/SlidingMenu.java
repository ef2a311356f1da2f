/*
 * Wraps an activity's content and a menu in one frame and opens the menu by shifting the content
 * left by the menu's width. attachToActivity must run after the content is set, and
 * setSecondaryMenu must run before showMenu, because showMenu uses both views. The children sit in
 * the order menu, shadow, content, so the content draws above the shadow and the shadow above the
 * menu. mShowing drives toggle and the touch handling.
 */
package com.welnorel.parkingapp.sliding;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右侧滑出的菜单：内容左移，露出其后的菜单
 */
public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_NONE = 2;
	private View mContent;
	private View mMenu;
	private View mShadow;
	private int mBehindWidth;
	private int mShadowWidth;
	private int mTouchModeBehind;
	private float mFadeDegree;
	private boolean mShowing;

	public SlidingMenu(Context context) {
		super(context);
		mShadow = new View(context);
		mShadow.setVisibility(GONE);
		addView(mShadow);
	}

	/**
	 * 把 Activity 的内容放进菜单之上
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		// The first child of the content frame is the activity's own layout. It is moved into this
		// view, and this view takes its place.
		mContent = parent.getChildAt(0);
		parent.removeView(mContent);
		addView(mContent);
		parent.addView(this);
	}

	public void setSecondaryMenu(int res) {
		mMenu = LayoutInflater.from(getContext()).inflate(res, this, false);
		mMenu.setVisibility(GONE);
		addView(mMenu, 0);
	}

	public void setSecondaryShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setTouchModeBehind(int mode) {
		mTouchModeBehind = mode;
	}

	public void showMenu() {
		// The width is clamped to this view's width, so with a behind width of 600 and a 480-pixel
		// view, both the menu and the shift are 480.
		int width = Math.min(mBehindWidth, getWidth());
		mMenu.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
		mShadow.setLayoutParams(new LayoutParams(mShadowWidth, LayoutParams.MATCH_PARENT, Gravity.END));
		// With a shadow width of 20 and a menu width of 480, the shadow moves by -460. It then
		// covers the menu's left strip, just right of the shifted content.
		mShadow.setTranslationX(mShadowWidth - width);
		mContent.setTranslationX(-width);
		mMenu.setVisibility(VISIBLE);
		mShadow.setVisibility(VISIBLE);
		// A fade degree of 0.35 starts the menu at alpha 0.65 and animates it to full opacity.
		mMenu.setAlpha(1 - mFadeDegree);
		mMenu.animate().alpha(1);
		mShowing = true;
	}

	public void showContent() {
		mContent.setTranslationX(0);
		mMenu.setVisibility(GONE);
		mShadow.setVisibility(GONE);
		mShowing = false;
	}

	public void toggle() {
		if (mShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * 菜单打开时点击内容一侧收起菜单，TOUCHMODE_NONE 时不处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only touches left of the menu's left edge count, which is over the shifted content. The
		// event is consumed so the content never receives it.
		if (mShowing && mTouchModeBehind != TOUCHMODE_NONE && ev.getX() < mMenu.getLeft()) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
