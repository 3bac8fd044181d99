/*
 * Shows one text label chosen by the integer "flag" argument: 0 gives the messages label, and any
 * other value gives the contacts label.
 */
package com.evvalio.apps.taskmgt.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.NavBarBean;
import com.evvalio.apps.taskmgt.android.ui.adapter.listener.NavBarOnDeleteListener;

public class ContactFragment extends Fragment implements NavBarOnDeleteListener{

	private View mView;
	private int flag = 0;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments must hold an Integer under "flag"; a missing bundle or key throws here,
		// because the null result cannot be unboxed.
		flag = (int) getArguments().get("flag");
		TextView mText = (TextView) mView.findViewById(R.id.fra_text);
		if(flag == 0){
			mText.setText("消息");
		}else{
			mText.setText("联系人");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so that onActivityCreated, which runs after this, can find the label.
		mView = inflater.inflate(R.layout.taskmgt_fragment_text, container, false);
		return mView;
	}


	@Override
	public void onDelete(NavBarBean navBarBean) {

	}
}
