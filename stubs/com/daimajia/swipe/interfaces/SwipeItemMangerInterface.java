// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served by any registry): what an adapter
// that tracks its open rows offers.
package com.daimajia.swipe.interfaces;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.mode.SwipeMode;

import java.util.List;

public interface SwipeItemMangerInterface {
    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    void removeShownLayouts(SwipeLayout layout);

    boolean isOpen(int position);

    SwipeMode getMode();

    void setMode(SwipeMode mode);
}
