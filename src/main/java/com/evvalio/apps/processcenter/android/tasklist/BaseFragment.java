/*
 * Base fragment that inflates its layout and runs initViews only on the first onCreateView of each
 * instance, then returns the same root view on later calls, keeping the views and their state.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            initViews(rootView);
        } else {
            // A reused root can still be attached to its previous container; removing it first
            // lets the framework add it again without a "child already has a parent" error.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);
}
