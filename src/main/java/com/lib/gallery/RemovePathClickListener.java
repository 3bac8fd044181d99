package com.lib.gallery;

import android.view.View;

class RemovePathClickListener implements View.OnClickListener {
    final MultiActivity activity;
    final String path;
    RemovePathClickListener(MultiActivity activity, String path)
    {
        this.activity = activity;
        this.path = path;
    }
    
    /**
     * The grid, once it has its adapter, is redrawn after removal to reflect the change.
     */
    public void onClick(View v) {
    	activity.removePath(path);
        if (activity.gridViewAdapter != null) {
            activity.gridViewAdapter.notifyDataSetChanged();
        }
        
    }
}
