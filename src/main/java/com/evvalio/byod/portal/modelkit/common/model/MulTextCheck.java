/*
 * Mutable option state; checked starts false, so every option is unticked until set.
 */
package com.evvalio.byod.portal.modelkit.common.model;

/**
 * One option of the JS API's multi-select list: its label and whether it is ticked.
 */
public class MulTextCheck {
    /**
     * The field and its accessors keep the spelling "lable".
     */
    private String lable;
    private boolean checked;

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
