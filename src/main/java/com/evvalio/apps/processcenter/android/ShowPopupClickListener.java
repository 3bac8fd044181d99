/*
 * On each click, builds a new MenuPopupView in the clicked view's context, registers it with an
 * XPopup builder as a custom popup, and shows it.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

import com.evvalio.apps.processcenter.android.widget.MenuPopupView;
import com.lxj.xpopup.core.BasePopupView;

class ShowPopupClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    ShowPopupClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.lxj.xpopup.XPopup.Builder popupBuilder = new com.lxj.xpopup.XPopup.Builder(v.getContext());
        BasePopupView popView = new MenuPopupView(v.getContext());
        popupBuilder.asCustom(popView);
        popView.show();

    }
}
