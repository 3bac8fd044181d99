/*
 * One method for each button of the mobile-data warning.
 */
package com.evvalio.byod.portal.modelkit.common.listener;

/**
 * Answer of the "you are on mobile data" question before a download (DialogUtil.showNetDialog).
 */
public interface DialogCallBack {
    void onContinueButton();

    void onCancelButton();
}
