/*
 * Title bar inflated from view_simple_title_bar with a left image button, a title and two
 * alternative right-hand controls. The left button finishes the host, and each layout that changes
 * the bar's bounds calls initializeTitleBar on it. The Context must therefore be an Activity
 * implementing CTitleBarContainer, or these casts throw.
 */
package com.evvalio.apps.vote.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.vote.android.R;

public class CTitleBar extends RelativeLayout {

	private ImageButton btnLeft;
	private Button btnRight;
	private ImageButton btnRightImageBtn;
	private TextView lblTitle;
	private Context context;

	public CTitleBar(Context context) {
		this(context, null);
	}

	public CTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attaching to this layout makes the inflated views its children, which the findViewById
		// calls below rely on.
		LayoutInflater.from(context).inflate(R.layout.view_simple_title_bar,
				this, true);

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

	public ImageButton getLeftButton() {
		return btnLeft;
	}

	/**
	 * Asking for one right control hides the other with GONE, so only one is shown and takes
	 * space.
	 */
	public Button getRightButton() {
		btnRight.setVisibility(View.VISIBLE);
		btnRightImageBtn.setVisibility(View.GONE);
		return btnRight;
	}

	public ImageButton getRightImageButton() {
		btnRightImageBtn.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.GONE);
		return btnRightImageBtn;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only when the bounds changed and skips the layout editor preview; a later size
		// change calls the host again.
		if (changed && !isInEditMode()) {
			((CTitleBarContainer) context)
					.initializeTitleBar(context);
		}
	}

	public void setLeftButtonImage(int drawable) {
		btnLeft.setImageResource(drawable);
	}

	/**
	 * INVISIBLE keeps the space of the right slot, unlike the GONE used by the getters.
	 */
	public void setNoRightButton() {
		btnRight.setVisibility(View.INVISIBLE);
		btnRightImageBtn.setVisibility(View.INVISIBLE);
	}

	public void setTileBg(int drawable) {
		lblTitle.setBackgroundResource(drawable);
	}

	public void setTileOnClickListener(OnClickListener onClickListener) {
		lblTitle.setOnClickListener(onClickListener);
	}

	public void setTitle(CharSequence title) {
		lblTitle.setText(title);
	}

	public void setTitle(int title) {
		lblTitle.setText(title);
	}
}
