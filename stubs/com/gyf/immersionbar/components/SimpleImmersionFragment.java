// Stand-in for ImmersionBar's fragment base (com.gyf.immersionbar.components, not usable from the
// served AndroidX builds): a support Fragment that runs initImmersionBar() whenever it becomes visible.
package com.gyf.immersionbar.components;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class SimpleImmersionFragment extends Fragment {

    public abstract void initImmersionBar();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !isHidden()) {
            initImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null) {
            initImmersionBar();
        }
    }
}
