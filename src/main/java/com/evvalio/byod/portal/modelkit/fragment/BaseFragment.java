package com.evvalio.byod.portal.modelkit.fragment;

import android.support.v4.app.Fragment;

/**
 * Common parent of the portal's tab fragments (the app grid, the progress fragments); they are
 * support fragments hosted by the home screens.
 */
public abstract class BaseFragment extends Fragment {
}
