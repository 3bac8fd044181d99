/*
 * Shows a single text label, chosen by the integer "flag" argument: the message text for 0 and the
 * person text for any other value. The label is set in onActivityCreated, after onCreateView has
 * inflated the layout.
 */
package com.evvalio.modules.choosepersonmodule.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.byod.portal.modellib.model.NavBarBean;
import com.evvalio.byod.portal.modellib.model.NavBarOnDeleteListener;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringResources;

public class ContactFragment extends Fragment implements NavBarOnDeleteListener {
    private int flag = 0;//0消息，其他联系人
    private View mView;

    /**
     * Deleting a navigation bar entry has no effect on this fragment.
     */
    @Override
    public void onDelete(NavBarBean bean) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(LayoutRes.fragment_text, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments must hold an Integer under "flag"; missing arguments or a missing key make
        // this line throw.
        flag = (Integer) bundle.get("flag");
        TextView textView = (TextView) mView.findViewById(IdRes.fra_text);
        if (flag == 0) {
            textView.setText(getActivity().getApplicationContext().getString(StringResources.contact_message));
        } else {
            textView.setText(getActivity().getApplicationContext().getString(StringResources.contact_person));
        }

    }
}
