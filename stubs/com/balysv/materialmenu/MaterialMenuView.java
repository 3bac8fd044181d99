// Stand-in for material-menu (com.balysv.materialmenu, not served by any registry): a button that
// shows the system's menu or back-arrow icon for its state.
package com.balysv.materialmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MaterialMenuView extends ImageButton {

    private MaterialMenuDrawable.IconState state = MaterialMenuDrawable.IconState.BURGER;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0);
        setState(state);
    }

    /**
     * Real material-menu draws its own burger, arrow, X and check lines and can animate between
     * them; this stub only swaps in a stock system drawable for each state.
     */
    public void setState(MaterialMenuDrawable.IconState state) {
        this.state = state;
        switch (state) {
            case ARROW:
                setImageResource(android.R.drawable.ic_menu_revert);
                break;
            case X:
                setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                break;
            case CHECK:
                setImageResource(android.R.drawable.checkbox_on_background);
                break;
            default:
                setImageResource(android.R.drawable.ic_menu_sort_by_size);
        }
    }
}
