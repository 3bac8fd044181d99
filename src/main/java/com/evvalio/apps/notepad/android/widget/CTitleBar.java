/*
 * A reusable title bar that inflates a fixed layout holding a left image button, a title text and
 * two alternative right-hand buttons, and exposes getters and setters for them. By default the
 * left button finishes the hosting Activity. After each layout pass with changed bounds, it calls
 * back the host through CTitleBarContainer.initializeTitleBar, where the host customises the bar.
 * The context must therefore be an Activity that implements that interface. Requesting either
 * right button shows it and hides the other.
 */
package com.evvalio.apps.notepad.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.R;

/**
*@see   自定义标题栏控件
*/
public class CTitleBar extends RelativeLayout {
	/**
	 * Held for the two casts below: to Activity in the left button's click, and to
	 * CTitleBarContainer in onLayout; either cast throws ClassCastException for any other context.
	 */
	private Context context;
	private ImageButton btnLeft;//放于左边的按钮，默认为返回键
	private ImageButton btnRightImageBtn;//放于右侧的图标按钮
	private Button btnRight;//放于右侧的按钮，可用于自定义
	private TextView lblTitle;//标题
	
	public CTitleBar(Context context) {
		this(context,null);
	}
	
	public CTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attaching to this RelativeLayout makes the layout's views children of the bar, which is
		// what lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.view_simple_title_bar, this,true);
		btnLeft = (ImageButton) findViewById(R.id.leftBtn);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) CTitleBar.this.context).finish();
			}
		});
		btnRightImageBtn = (ImageButton) findViewById(R.id.rightImgBtn);
		btnRight = (Button) findViewById(R.id.rightBtn);
		lblTitle = (TextView) findViewById(R.id.title);
	}

	/**
	 * 获取左侧按钮UI
	 * 
	 * @return ImageButton
	 */
	public ImageButton getLeftButton() {
		return btnLeft;
	}

	/**
	 * 获取右侧按钮UI
	 * 
	 * @return Button
	 */
	public android.widget.Button getRightButton() {
		// The two right buttons share one slot, so getting the text button also hides the image
		// button.
		btnRight.setVisibility(View.VISIBLE);
		btnRightImageBtn.setVisibility(View.GONE);
		return btnRight;
	}
	
	/**
	 * 获取设置了图标的按钮
	 * @return ImageButton
	 */
	public ImageButton getRightImageButton(){
		btnRightImageBtn.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.GONE);
		return btnRightImageBtn;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// This runs on every layout pass whose bounds changed, such as a resize, so the host's
		// initializeTitleBar must be safe to repeat; it is skipped in the layout editor, where the
		// context is not the container.
		if (changed && !isInEditMode())
			((CTitleBarContainer) context).initializeTitleBar(context);
	}

	public void setLeftButtonImage(int resourceID) {
		btnLeft.setImageResource(resourceID);
	}

	/**
	 * 设置没有右侧按钮
	 */
	public void setNoRightButton() {
		// INVISIBLE, unlike GONE, keeps the buttons' space in the layout.
		btnRight.setVisibility(View.INVISIBLE);
		btnRightImageBtn.setVisibility(View.INVISIBLE);
	}

	public void setTileBg(int resourceID) {
		lblTitle.setBackgroundResource(resourceID);
	}

	public void setTileOnClickListener(OnClickListener listener) {
		lblTitle.setOnClickListener(listener);
	}

	public void setTitle(CharSequence title) {
		lblTitle.setText(title);
	}

	public void setTitleColor(int colorResourceID) {
		lblTitle.setTextColor(colorResourceID);
	}

	public void setTitle(int resourceID) {
		lblTitle.setText(resourceID);
	}
}
