/*
 * A single-method callback; the implementer decides what happens to the closed tab it receives.
 */
package com.evvalio.byod.portal.modellib.model;

/**
 * Implemented by the screens whose navigation bar tabs (NavBarBean) can be closed; onDelete gets the
 * tab being closed.
 */
public interface NavBarOnDeleteListener {
    void onDelete(NavBarBean navBarBean);
}
