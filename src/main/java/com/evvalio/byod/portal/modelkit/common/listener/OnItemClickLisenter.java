/*
 * Receives only the clicked row's index, not the item itself.
 */
package com.evvalio.byod.portal.modelkit.common.listener;

/**
 * Click on a row of the address/place lists of the map screens.
 */
public interface OnItemClickLisenter {
    void onItemClick(int position);
}
