/*
 * Two callbacks for a department row; AwsChildSelectFragment handles both the same way, by opening
 * the next level.
 */
package com.evvalio.modules.choosepersonmodule.ui.listener;

import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;

/**
 * Taps on a department row of the picker lists: the row itself (pick the department) or its
 * "next level" arrow (open its sub-departments and members).
 */
public interface OnDeptClickListener {
    void onDeptClick(DepartmentBean dept);

    void onNextClick(DepartmentBean dept);
}
