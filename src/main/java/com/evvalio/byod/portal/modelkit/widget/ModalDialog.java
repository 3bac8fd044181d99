/*
 * Shows a dialog that pages through a list of MulModal items. Each page has a title, a content
 * text and an image that Glide loads from the item's icon URL, and up to two optional text buttons
 * sit below the pages. The setters only store values, and onStart reads them all to build the
 * dialog. onStart inflates a fresh layout, wires the buttons, attaches the inner AdAdapter to the
 * ViewPager and sizes the window. The adapter reads advList on every call, so the list set before
 * showing decides the page count, and the dot indicator appears only for more than one page.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.model.MulModal;
import com.evvalio.byod.portal.modelkit.common.viewpagerindicator.CirclePageIndicator1;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 多页图文对话框
 */
public class ModalDialog extends AlertDialog {

	/**
	 * Used to inflate the layout, read the screen width and the dimension resource, and as the
	 * context for Glide requests.
	 */
	private Context mContext;

	private String mPositiveButton;

	private String mNegativeButton;

	private View.OnClickListener positiveClick;

	private View.OnClickListener negativeClick;

	private int positiveTxtColor = 0;

	private int negativeTxtColor = 0;

	/**
	 * Pages shown by the pager. It must not be null, because getCount calls size on it. setAdvList
	 * replaces this reference rather than filling the list.
	 */
	private ArrayList<MulModal> advList = new ArrayList<>();
	private List<String> btns = new ArrayList<>();

	public interface OnPromptButtonClickedListener{
		void onPositiveButtonClicked();
		void onNegativeButtonClicked();
	}

	/**
	 * Layout inflated in onStart. A replacement from setLayoutRes must contain every id that
	 * onStart looks up (both buttons, popup_diver, viewPager, pageIndicator), or the casts and
	 * calls on them fail.
	 */
	private int mLayoutResId = R.layout.aws_dialog_modal_prompt;

	private OnPromptButtonClickedListener mPromptButtonClickedListener;

	private boolean disableCancel;

	/**
	 * Only assigned in onStart from the inflated layout, so isShowIndicator can run only after
	 * that lookup.
	 */
	CirclePageIndicator1 mIndicator;
    AdAdapter adapter;

	public ModalDialog(Context context) {
		super(context);
		mContext = context;
		adapter = new AdAdapter();
	}

	/**
	 * Screen width minus the aws_dimen_size_40 dimension on each side. For example, a 1080 px
	 * screen with that dimension at 60 px gives 1080 - 2*60 = 960 px. getDimension returns a
	 * float, which is cast to int before doubling.
	 */
	private int gePopupWidth() {
		return getScreenWidth() - 2 * (int) mContext.getResources().getDimension(R.dimen.aws_dimen_size_40);
	}

	private int getScreenWidth() {
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getWidth();
	}

	/**
	 * With two or more pages the dots show. Zero or one page makes them INVISIBLE, which still
	 * keeps their space in the layout.
	 */
	private void isShowIndicator(){
		if(adapter.getCount()>1){
			mIndicator.setVisibility(View.VISIBLE);
		}else{
			mIndicator.setVisibility(View.INVISIBLE);
		}
	}

	public static ModalDialog newInstance(Context context) {
		return new ModalDialog(context);
	}

	/**
	 * Works one way only, since no method clears the flag. It takes effect at the next onStart.
	 */
	public void disableCancel() {
		disableCancel = true;
	}

	public String getmNegativeButton() {
		return mNegativeButton;
	}

	public String getmPositiveButton() {
		return mPositiveButton;
	}

	/**
	 * Rebuilds the whole content view from the current fields on each start, so setters must be
	 * called before show() to affect that showing.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (disableCancel) {
			setCancelable(false);
		}
		LayoutInflater inflate = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View contentView = inflate.inflate(mLayoutResId, null);

		TextView textCancel = (TextView) contentView
				.findViewById(R.id.popup_dialog_button_cancel);
		TextView textOK = (TextView) contentView
				.findViewById(R.id.popup_dialog_button_ok);
		// The divider is hidden only in the branch where the positive text is empty, so it follows
		// the positive button alone.
		final View verView = contentView
				.findViewById(R.id.popup_diver);
		//设置取消键
		if (!TextUtils.isEmpty(mPositiveButton)) {
			// The positive label goes on the view with id popup_dialog_button_cancel. Null or
			// empty text hides that view and the divider, and no click is bound.
			textCancel.setText(mPositiveButton);
			textCancel.setVisibility(View.VISIBLE);
			textCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The per-button listener runs first, then the shared listener's positive
					// callback, and either may be null. Nothing in this handler dismisses the
					// dialog.
					if (positiveClick != null) {
						positiveClick.onClick(v);
					}
					if (mPromptButtonClickedListener != null) {
						mPromptButtonClickedListener.onPositiveButtonClicked();
					}
				}
			});
		} else {
			verView.setVisibility(View.GONE);
			textCancel.setVisibility(View.GONE);
		}

		//设置确定键
		if (!TextUtils.isEmpty(mNegativeButton)) {
			// The negative label goes on popup_dialog_button_ok. When that text is empty, only
			// this view is hidden.
			textOK.setText(mNegativeButton);
			textOK.setVisibility(View.VISIBLE);
			textOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the same order as the positive button: the per-button listener, then
					// onNegativeButtonClicked.
					if (negativeClick != null) {
						negativeClick.onClick(v);
					}
					if (mPromptButtonClickedListener != null) {
						mPromptButtonClickedListener.onNegativeButtonClicked();
					}
				}
			});
		} else {
			textOK.setVisibility(View.GONE);
		}

		ViewPager mRecycleView = (ViewPager) contentView.findViewById(R.id.viewPager);
		mIndicator = (CirclePageIndicator1) contentView.findViewById(R.id.pageIndicator);
		if(adapter!=null){
			mRecycleView.setAdapter(adapter);
		}else{
			new Exception("adapter is empty");
		}
		// The indicator is bound after the pager has its adapter. It is then shown or hidden
		// according to the page count.
		mIndicator.setViewPager(mRecycleView);
		isShowIndicator();
		setContentView(contentView);
		// Window attributes are changed after setContentView: the width comes from gePopupWidth
		// and the height wraps the content.
		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.width = gePopupWidth();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	/**
	 * Call this before show(). The adapter is never notified, and it reads this field when the
	 * pager asks for pages.
	 */
	public void setAdvList(ArrayList<MulModal> advList){
		this.advList = advList;
	}

	public void setBtns(List<String> btns){
		this.btns = btns;
	}

	/**
	 * Returns this for chaining. The new layout is inflated from the next onStart on.
	 */
	public ModalDialog setLayoutRes(int res){
		mLayoutResId = res;
		return this;
	}

	/**
	 * A null or empty label hides this button in onStart even when a listener is given.
	 */
	public void setNegativeClick(String negativeButton, View.OnClickListener onClickListener) {
		mNegativeButton = negativeButton;
		negativeClick = onClickListener;
	}

	public void setNegativeTextColor(int color) {
		negativeTxtColor = color;
	}

	public void setPositiveClick(String positiveButton, View.OnClickListener onClickListener) {
		mPositiveButton = positiveButton;
		positiveClick = onClickListener;
	}

	public void setPositiveTextColor(int color) {
		positiveTxtColor = color;
	}

	public ModalDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
		mPromptButtonClickedListener = listener;
		return this;
	}

	public void setmNegativeButton(String mNegativeButton) {
		this.mNegativeButton = mNegativeButton;
	}

	public void setmPositiveButton(String mPositiveButton) {
		this.mPositiveButton = mPositiveButton;
	}

	//广告页的适配器
	public class AdAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Read from advList on each call, so an empty list gives a pager with no pages and a
			// hidden indicator.
			return advList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check
			// matches a page to its key.
			return view==object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			String url = advList.get(position).getIconUrl();
			View view = getLayoutInflater().inflate(R.layout.aws_dialog_modal_pageritem, null);
			TextView titleTxt = (TextView)view.findViewById(R.id.title);
			TextView txt = (TextView)view.findViewById(R.id.content);
			// A null or empty title or content is written as an empty string, so the TextViews
			// never keep text from the layout.
			if(!TextUtils.isEmpty(advList.get(position).getTitle())){
				titleTxt.setText(advList.get(position).getTitle());
			}else{
				titleTxt.setText("");
			}

			if(!TextUtils.isEmpty(advList.get(position).getContent())){
				txt.setText(advList.get(position).getContent());
			}else{
				txt.setText("");
			}
			final ImageView imageView  = (ImageView) view.findViewById(R.id.imageview);
			// The view is added to the container here, and destroyItem removes the same view
			// later.
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Center-crops into the ImageView, lets Glide cache both the source and the
			// transformed image on disk (ALL), and cross-fades the image in when it is ready.
			RequestOptions mOptions = new RequestOptions()
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			Glide.
					with(mContext)
					.load(url)
					.transition(DrawableTransitionOptions.withCrossFade())
					.apply(mOptions)
					.into(imageView);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the view that instantiateItem returned for this page.
			container.removeView((View)object);

		}
	}
}
