package com.daimajia.swipe.adapter;

import android.widget.BaseAdapter;

/**
 * SwipeAdapterHelper的BaseAdapter实现
 */
public class BaseAdapterSwipeHelper extends SwipeAdapterHelper
{
    protected BaseAdapter adapter;

    /**
     * The super constructor rejects a null adapter or one that does not implement
     * SwipeAdapterInterface.
     */
    public BaseAdapterSwipeHelper(BaseAdapter adapter)
    {
        super(adapter);
        this.adapter = adapter;
    }

    /** The swipe layout id of a row, as the adapter (a SwipeAdapterInterface, checked in the constructor) gives it. */
    @Override
    public int getSwipeLayoutResourceId(int position)
    {
        return ((com.daimajia.swipe.interfaces.SwipeAdapterInterface) adapter).getSwipeLayoutResourceId(position);
    }
}
