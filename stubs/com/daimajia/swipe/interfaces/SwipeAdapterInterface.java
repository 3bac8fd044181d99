// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served by any registry), in the form the
// project's own com.daimajia.swipe.adapter helpers use: the swipe layout's id per row, and the mode and
// open-row state that the helpers keep for the adapter.
package com.daimajia.swipe.interfaces;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.mode.SwipeMode;

import java.util.Collections;
import java.util.List;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);

    void setMode(SwipeMode mode);

    SwipeMode getMode();

    List<SwipeLayout> getOpenLayouts();

    /** Open positions (Multiple mode) or the one open position (Single mode); an adapter that
     *  leaves this to a helper reports none itself. */
    default List<Integer> getSelectedPositions() {
        return Collections.emptyList();
    }
}
