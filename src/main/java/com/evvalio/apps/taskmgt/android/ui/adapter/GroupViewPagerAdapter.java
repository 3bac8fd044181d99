/*
 * Feeds a ViewPager one fragment and one title per ViewPagerGroupModel, reading both from the
 * model list by position. Pages that hold a GroupProjectFragment are reported as changed whenever
 * the pager asks, so the pager rebuilds them after notifyDataSetChanged.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.model.ViewPagerGroupModel;
import com.evvalio.apps.taskmgt.android.ui.fragment.GroupProjectFragment;

import java.util.List;

public class GroupViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference; getCount treats null as zero pages.
     */
    private List<ViewPagerGroupModel> models;

    FragmentManager fm;

    public GroupViewPagerAdapter(FragmentManager fm, List<ViewPagerGroupModel> models) {
        super(fm);
        this.models = models;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // An IllegalStateException raised while the base class removes a page is printed and
        // swallowed, so the pager carries on.
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException handled) {
            handled.printStackTrace();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return models.get(position).getFagment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return models.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {

        // Compares exact class names, so only GroupProjectFragment itself matches, not subclasses.
        // POSITION_NONE makes the pager discard and recreate that page on each data change; other
        // fragments keep the base behaviour.
        if (object.getClass().getName().equals(GroupProjectFragment.class.getName())) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }
}
