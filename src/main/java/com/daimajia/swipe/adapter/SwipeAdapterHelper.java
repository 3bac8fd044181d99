/*
 * Tracks which rows of a swipe list are open: one position in Single mode or a set of positions in
 * Multiple mode, plus a set of SwipeLayout views that can be closed directly. openItem and
 * closeItem update the position state and then redraw the adapter, so rows can check isOpen while
 * binding. closeAll and closeAllExcept act on the tracked layouts instead. setMode wipes all of
 * this state, so set the mode before opening anything.
 */
package com.daimajia.swipe.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.mode.SwipeMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 实现SwipeAdapterInterface接口
 * 两种adapter的父类
 */
public abstract class SwipeAdapterHelper implements SwipeAdapterInterface
{
    protected BaseAdapter baseAdapter;
    /**
     * Notified only when baseAdapter is null; the constructor shown always sets baseAdapter, so
     * the base adapter is the one redrawn.
     */
    protected RecyclerView.Adapter recyclerAdapter;

    private SwipeMode mode = SwipeMode.Single;
    /**
     * ListView.INVALID_POSITION (-1) marks "nothing open" in Single mode.
     */
    public final int noPosition = ListView.INVALID_POSITION;
    /**
     * Read only in Single mode; selectedPositions is read only in Multiple mode, and each check
     * picks the one for the current mode.
     */
    protected int selectedPosition = noPosition;
    protected Set<Integer> selectedPositions = new HashSet<>();
    protected Set<SwipeLayout> openLayouts = new HashSet<>();

    public SwipeAdapterHelper(BaseAdapter adapter)
    {
        if (adapter == null)
            throw new IllegalArgumentException("Adapter can not be null");
        //实现SwipeAdapterInterface接口
        if (!(adapter instanceof SwipeAdapterInterface))
        {
            throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
        }
        this.baseAdapter = adapter;
    }

    /**
     * Switching mode forgets every open position and tracked layout. No adapter is notified here.
     */
    @Override
    public void setMode(SwipeMode mode)
    {
        this.mode = mode;
        this.selectedPositions.clear();
        this.openLayouts.clear();
        this.selectedPosition = noPosition;
    }

    @Override
    public SwipeMode getMode()
    {
        return mode;
    }

    /**
     * 展开制定位置的item
     *
     * @param position 位置
     */
    public void openItem(int position)
    {
        // Single mode replaces the open position, so opening row 5 while row 2 is open leaves only
        // 5 open for isOpen.
        if (this.mode == SwipeMode.Multiple)
        {
            if (!this.selectedPositions.contains(position))
                this.selectedPositions.add(position);
        } else
        {
            this.selectedPosition = position;
        }
        // The full redraw lets every row rebind and read isOpen; nothing is redrawn if neither
        // adapter is set.
        if (baseAdapter != null)
            baseAdapter.notifyDataSetChanged();
        else if (recyclerAdapter != null)
            recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts()
    {
        return new ArrayList<>(openLayouts);
    }

    /**
     * 移除已经展开的layout
     *
     * @param layout 已经展开的layout
     */
    public void removeOpenLayout(SwipeLayout layout)
    {
        openLayouts.remove(layout);
    }

    /**
     * 确定位置的item是否展开
     *
     * @param position item的位置
     * @return 是否展开
     */
    public boolean isOpen(int position)
    {
        if (mode == SwipeMode.Multiple)
            return selectedPositions.contains(position);
        else
            return selectedPosition == position;
    }

    /**
     * 收起指定位置的item
     *
     * @param position item的位置
     */
    public void closeItem(int position)
    {
        // In Single mode only a matching position is cleared: with row 5 open, closeItem(2)
        // changes nothing but still redraws.
        if (mode == SwipeMode.Multiple)
            selectedPositions.remove(position);
        else if (selectedPosition == position)
            selectedPosition = noPosition;
        if (baseAdapter != null)
            baseAdapter.notifyDataSetChanged();
        else if (recyclerAdapter != null)
            recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public List<Integer> getSelectedPositions()
    {
        List<Integer> poss = new ArrayList<>();

        // Single mode always yields one element, so with nothing open the result is [-1], in a
        // fixed-size list.
        if (mode == SwipeMode.Multiple)
            poss = new ArrayList<>(selectedPositions);
        else
            poss = Arrays.asList(new Integer[]{selectedPosition});

        return poss;
    }

    /**
     * 展开了的item除了指定layout都收起
     */
    public void closeAllExcept(SwipeLayout layout)
    {
        // Only the views close here; the positions stay marked open.
        for (SwipeLayout s : openLayouts)
            if (s != layout)
                s.close();
    }

    /**
     * 收起所有展开了的item
     */
    public void closeAll()
    {
        // Unlike closeItem, no adapter is notified; the tracked layouts are closed directly.
        if (mode == SwipeMode.Multiple)
            selectedPositions.clear();
        else
            selectedPosition = noPosition;
        for (SwipeLayout s : openLayouts)
            s.close();
    }
}
