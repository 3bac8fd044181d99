/*
 * A single callback that a picker adapter fires with the tapped row's ContactBean.
 */
package com.evvalio.modules.choosepersonmodule.ui.listener;

import com.evvalio.modules.choosepersonmodule.model.ContactBean;

/**
 * Taps on a person row of the picker lists.
 */
public interface OnUserClickListener {
    void onUserClick(ContactBean user);
}
