/*
 * Shows a dialog with one optional title and one optional content text above a ViewPager of
 * images, plus up to two optional text buttons. Each image is loaded by Glide from a MulModal
 * item's icon URL. The setters only store values, and onStart builds everything from them. onStart
 * inflates a new layout, hides the title, content and buttons whose text is null or empty,
 * attaches the inner AdAdapter and sizes the window. The title and content stay fixed while the
 * images page, and the dot indicator shows only when there are at least two images.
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
 * 带标题和内容的多页图片对话框
 */
public class ModalSingleDialog extends AlertDialog {

	/**
	 * Used to inflate the layout, read display and dimension values, and as the context for Glide.
	 */
	private Context mContext;

	private String mPositiveButton;

	private String mNegativeButton;

	private View.OnClickListener positiveClick;

	private View.OnClickListener negativeClick;

	private int positiveTxtColor = 0;

	private int negativeTxtColor = 0;

	/**
	 * Image pages for the pager. It must not be null, since getCount calls size on it. setAdvList
	 * swaps in the caller's own list.
	 */
	private ArrayList<MulModal> advList = new ArrayList<>();
	private List<String> btns = new ArrayList<>();

	public interface OnPromptButtonClickedListener{
		void onPositiveButtonClicked();
		void onNegativeButtonClicked();
	}

	/**
	 * The layout from setLayoutRes must also provide the title, content, viewPager, pageIndicator,
	 * popup_diver and both button ids that onStart looks up.
	 */
	private int mLayoutResId = R.layout.aws_dialog_modalsingle_prompt;

	private OnPromptButtonClickedListener mPromptButtonClickedListener;

	private boolean disableCancel;

	/**
	 * Only set inside onStart, so isShowIndicator must follow that assignment.
	 */
	CirclePageIndicator1 mIndicator;
    AdAdapter adapter;
    /**
     * Read only in onStart. A null or empty value hides the matching TextView rather than showing
     * blank space.
     */
    private String contentText;
    private String titleText;

	public ModalSingleDialog(Context context) {
		super(context);
		mContext = context;
		adapter = new AdAdapter();
	}

	/**
	 * Popup width is the screen width minus the aws_dimen_size_40 dimension twice. For example,
	 * 720 px with a 40 px dimension gives 720 - 80 = 640 px.
	 */
	private int gePopupWidth() {
		return getScreenWidth() - 2 * (int) mContext.getResources().getDimension(R.dimen.aws_dimen_size_40);
	}

	private int getScreenWidth() {
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getWidth();
	}

	/**
	 * A count above one shows the dots. Zero or one hides them with INVISIBLE, so their area stays
	 * reserved.
	 */
	private void isShowIndicator(){
		if(adapter.getCount()>1){
			mIndicator.setVisibility(View.VISIBLE);
		}else{
			mIndicator.setVisibility(View.INVISIBLE);
		}
	}

	public static ModalSingleDialog newInstance(Context context) {
		return new ModalSingleDialog(context);
	}

	/**
	 * No method undoes this flag. It is applied as setCancelable(false) when the dialog next
	 * starts.
	 */
	public void disableCancel() {
		disableCancel = true;
	}

	public String getContentText() {
		return contentText;
	}

	public String getTitleText() {
		return titleText;
	}

	public String getmNegativeButton() {
		return mNegativeButton;
	}

	public String getmPositiveButton() {
		return mPositiveButton;
	}

	/**
	 * Each start inflates and fills a new layout from the current fields, so configure the dialog
	 * before calling show().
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
		// This divider is hidden only together with the positive button.
		final View verView = contentView
				.findViewById(R.id.popup_diver);
		//设置取消键
		if (!TextUtils.isEmpty(mPositiveButton)) {
			// The positive label is shown on popup_dialog_button_cancel. With no label, that view
			// and the divider are removed from the layout with GONE.
			textCancel.setText(mPositiveButton);
			textCancel.setVisibility(View.VISIBLE);
			textCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Calls the per-button listener and then the shared callback, skipping
					// whichever is null. The dialog stays open unless one of them closes it.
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
			// The negative label is shown on popup_dialog_button_ok. A null or empty label hides
			// just this view.
			textOK.setText(mNegativeButton);
			textOK.setVisibility(View.VISIBLE);
			textOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order matches the positive button: per-button listener first, then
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

		// The title and content views belong to the dialog layout, not to the pages, so they do
		// not change as the user swipes.
		TextView txtTitle = (TextView)contentView.findViewById(R.id.title);
		TextView txtContent = (TextView)contentView.findViewById(R.id.content);
		// TextUtils.isEmpty is true for both null and "", so either value hides the title with
		// GONE.
		if(!TextUtils.isEmpty(titleText)) {
			txtTitle.setText(titleText);
			txtTitle.setVisibility(View.VISIBLE);
		}else{
			txtTitle.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(contentText)) {
			txtContent.setText(contentText);
			txtContent.setVisibility(View.VISIBLE);
		}else{
			txtContent.setVisibility(View.GONE);
		}

		ViewPager mRecycleView = (ViewPager) contentView.findViewById(R.id.viewPager);
		mIndicator = (CirclePageIndicator1) contentView.findViewById(R.id.pageIndicator);
		if(adapter!=null){
			mRecycleView.setAdapter(adapter);
		}else{
			new Exception("adapter is empty");
		}
		// Binds the indicator after the adapter is set, then decides its visibility from the image
		// count.
		mIndicator.setViewPager(mRecycleView);
		isShowIndicator();
		setContentView(contentView);
		// Runs after setContentView: the width comes from gePopupWidth and the height wraps the
		// content.
		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.width = gePopupWidth();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	/**
	 * Must be called before show(), because the adapter gets no change notification.
	 */
	public void setAdvList(ArrayList<MulModal> advList){
		this.advList = advList;
	}

	public void setBtns(List<String> btns){
		this.btns = btns;
	}

	/**
	 * Stored for the next onStart. Null or empty hides the content view.
	 */
	public void setContentText(String content){
		contentText = content;
	}

	/**
	 * Chainable. The layout id is used at the next inflate in onStart.
	 */
	public ModalSingleDialog setLayoutRes(int res){
		mLayoutResId = res;
		return this;
	}

	/**
	 * Label and listener are stored together. An empty label hides the button even if a listener
	 * is set.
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

	public ModalSingleDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
		mPromptButtonClickedListener = listener;
		return this;
	}

	/**
	 * Stored for the next onStart. Null or empty hides the title view.
	 */
	public void setTitleText(String title){
		titleText = title;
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
			// Reads advList each time, so the count reflects whatever list was set before the
			// pager asked.
			return advList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages use their own root view as the key object, so reference equality identifies
			// them.
			return view==object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			String url = advList.get(position).getIconUrl();
			// Pages inflate the image-only item layout and carry no text of their own.
			View view = getLayoutInflater().inflate(R.layout.aws_dialog_modalsingle_pageritem, null);

			final ImageView imageView  = (ImageView) view.findViewById(R.id.imageview);
			// Added to the container before the load is started. destroyItem removes this same
			// view.
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Center-crop scaling and disk caching of both source and transformed images (ALL),
			// with a cross-fade when the image arrives.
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
			// Removes the view that instantiateItem returned for this position.
			container.removeView((View)object);

		}
	}
}
