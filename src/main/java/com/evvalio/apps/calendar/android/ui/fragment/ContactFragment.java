/*
 * Displays one text view whose label depends on the integer "flag" argument: 0 shows the messages
 * label, and any other value shows the contacts label. onCreateView inflates and keeps the view,
 * then onActivityCreated, which runs after it, reads the arguments and sets the text.
 */
package com.evvalio.apps.calendar.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.NavBarBean;
import com.evvalio.apps.calendar.android.ui.listener.NavBarOnDeleteListener;

public class ContactFragment extends Fragment implements NavBarOnDeleteListener {

	private int flag = 0;
	private View mView;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must hold an Integer under "flag"; a missing key yields null, and unboxing
		// it throws.
		flag = (Integer) getArguments().get("flag");
		TextView textview = (TextView) mView.findViewById(R.id.fra_text);
		if (flag == 0) {
			textview.setText("消息");
		} else {
			textview.setText("联系人");
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_text, container, false);
		return mView;
	}

	/**
	 * 表头滑动删除回调事件
	 */
	@Override
	public void onDelete(NavBarBean deleteInfo) {
	}
}
