package com.lib.gallery;

import android.view.View;

class MultiTaskRemovePathClickListener implements View.OnClickListener {
    final MultiTaskMgtActivity activity;
    final String path;
    MultiTaskRemovePathClickListener(MultiTaskMgtActivity activity, String path)
    {
        this.activity = activity;
        this.path = path;
    }
    
    /**
     * The grid, once it has its adapter, is redrawn after removal so its cells reflect the change.
     */
    public void onClick(View v) {
        activity.removePath(path);
        if (activity.gridViewAdapter != null) {
            activity.gridViewAdapter.notifyDataSetChanged();
        }
        
    }
}
