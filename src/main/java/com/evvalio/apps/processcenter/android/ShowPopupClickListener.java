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
        // Creates a MenuPopupView with the clicked view's context, passes it to popupBuilder, then
        // calls q on it.
        e.o.a.e_2.a_2 popupBuilder = new e.o.a.e_2.a_2(v.getContext());
        BasePopupView popView = new MenuPopupView(v.getContext());
        popupBuilder.a(popView);
        popView.q();

    }
}
