// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): the builder that hands back a
// custom popup ready to show.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The popup is returned untouched. The builder's options are not applied to it, as they
         * are in the library.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
