// Stand-in for the CJT camera view library (com.cjt2325.cameralibrary, not served by any registry): a tap
// on one of the camera view's buttons.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
