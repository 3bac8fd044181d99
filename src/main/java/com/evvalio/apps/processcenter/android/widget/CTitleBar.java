/*
 * Title bar that inflates its own child views on construction and exposes them through getters,
 * plus setters for the title, text and images. After a layout pass in which its size or position
 * changed, it calls initializeTitleBar on its Context. That Context must implement
 * MenuActionListener, and this call lets the hosting screen set up the buttons.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;

/**
 * 组件标题的封装
 * <p/>
 * 主要实现了对标题部分的封装
 * 
 */
public class CTitleBar extends RelativeLayout {

	/**
	 * Kept because onLayout casts it to MenuActionListener.
	 */
	private Context context;

	private ImageView leftButton;
	private ImageButton rightImgMoreButton;
	private TextView rightButton;
	private TextView resetButton;
	private TextView titleView;

	private TextView btnMul;
	private TextView btnLeftClose;

	public CTitleBar(Context context) {
		// 子View已在双参数构造方法中初始化
		this(context, null);
	}

	public CTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public TextView getBtnLeftCloseText() {
		return btnLeftClose;
	}

	public TextView getBtnMulText() {
		return btnMul;
	}

	public ImageView getLeftButton() {
		return leftButton;
	}

	public TextView getResetButton() {
		return resetButton;
	}

	public TextView getRightButton() {
		return rightButton;
	}

	public ImageView getRightImgMoreButton() {
		return rightImgMoreButton;
	}

	private void initViews() {
		// Attaching to this view makes the inflated children its descendants, so findViewById on
		// this finds them. An id missing from the layout leaves its field null, and the matching
		// setter then throws NullPointerException.
		LayoutInflater.from(context).inflate(LayoutIds.process_view_title_bar, this, true);
		leftButton = (ImageView) findViewById(IdRes.leftBtn);
		rightButton = (TextView) findViewById(IdRes.rightBtn);
		resetButton = (TextView) findViewById(IdRes.resetBtn);
		titleView = (TextView) findViewById(IdRes.title);
		rightImgMoreButton = (ImageButton) findViewById(IdRes.RightImgBtn);

		btnMul = (TextView) findViewById(IdRes.mul_btn);
		btnLeftClose = (TextView) findViewById(IdRes.leftCloseBtn);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The changed flag is true on the first layout and on any later change of size or
		// position, so initializeTitleBar can run more than once.
		if (changed) {
			// Skipped in the layout editor, whose Context does not implement MenuActionListener;
			// anywhere else, a Context that does not implement it fails the cast with
			// ClassCastException.
			if (!isInEditMode()) {
				((MenuActionListener) context).initializeTitleBar(this.context);
			}
		}
	}

	/**
	 * 设置左边按钮的图片
	 * 
	 * @param resId
	 *            图片ID
	 */
	public void setLeftButtonImage(int resId) {
		leftButton.setImageResource(resId);
	}

	/**
	 * 设置右边按钮文字的资源ID
	 * 
	 * @param resId
	 *            文字资源ID
	 */
	public void setRightButtonText(int resId) {
		rightButton.setText(resId);
	}

	/**
	 * 设置标题（可点击）右边弹出按钮的图片
	 * 
	 * @param resId
	 *            图片资源ID
	 */
	public void setRightImgMoreImage(int resId) {
		rightImgMoreButton.setImageResource(resId);
	}

	/**
	 * 设置标题文字资源ID
	 * 
	 * @param resId
	 *            标题文字的资源ID
	 */
	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	/**
	 * 设置右边按钮的文字 String
	 * 
	 * @param text
	 *            文字内容
	 */
	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	/**
	 * 设置标题文字 String
	 * 
	 * @param title
	 *            标题文字
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
}
