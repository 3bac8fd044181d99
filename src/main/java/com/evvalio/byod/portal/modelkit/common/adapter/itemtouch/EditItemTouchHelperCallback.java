/*
 * Drives drag-to-reorder and swipe-to-remove for a RecyclerView whose adapter must be an
 * AppCustomRecylerAdapter, since onMove and onSwiped cast it to reach its item list.
 * getMovementFlags and canDropOver refuse banner, category, margin and desk holders, and refuse
 * every holder while isDrag is false. Other holders get four-way drag with no swipe in a grid, or
 * vertical drag plus horizontal swipe in any other layout. onMove also rejects items by type
 * prefix, shifts the backing list one adjacent swap at a time, then notifies the adapter and calls
 * its swapItem. The item background is cleared while a gesture is active and painted white when it
 * ends.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.itemtouch;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evvalio.byod.portal.modelkit.common.adapter.AppCustomRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AppCustomDeskViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.BgabannerViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CategoryCustomViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CategoryFirstCustomViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CategoryViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.MarginCustomViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.MarginViewholder;
import com.evvalio.byod.portal.modellib.model.AppItem;

import java.util.Collections;

/**
 * RecyclerView拖动和滑动侦听
 */
public class EditItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Held as a plain Adapter, but onMove and onSwiped cast it to AppCustomRecylerAdapter, so any
     * other adapter type fails with ClassCastException on the first move or swipe.
     */
    RecyclerView.Adapter mAdapter;
    /**
     * Starts true; when false, getMovementFlags returns 0 for every holder, so nothing can be
     * picked up.
     */
    boolean isDrag = true;
    /**
     * Read by isItemViewSwipeEnabled and also checked at the top of onMove, so clearing it stops
     * reordering here as well as swiping.
     */
    boolean isSwipeEnable;

    /**
     * Swipe is on by default with this constructor.
     */
    public EditItemTouchHelperCallback(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        isSwipeEnable = true;
    }

    public EditItemTouchHelperCallback(RecyclerView.Adapter adapter, boolean isSwipe) {
        mAdapter = adapter;
        isSwipeEnable = isSwipe;
    }

    /**
     * Only the type of the dragged holder is checked, not the target's; any holder that passes
     * these checks and has isDrag set is left to the base class decision.
     */
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        //不同的布局，不允许拖放操作;
        if (current instanceof BgabannerViewholder) return false;
        if (current instanceof CategoryViewholder) return false;
        if (current instanceof CategoryCustomViewholder) return false;
        if (current instanceof MarginViewholder) return false;
        if (current instanceof MarginCustomViewholder) return false;
        if (current instanceof AppCustomDeskViewholder) return false;
        if (current instanceof CategoryFirstCustomViewholder) return false;
        if (!isDrag) return false;

        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
    }

    /**
     * A result of 0 means ItemTouchHelper will neither drag nor swipe this holder.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!isDrag) return 0;
        //不同的布局，不允许拖放操作;
        if (viewHolder instanceof BgabannerViewholder) return 0;
        if (viewHolder instanceof CategoryViewholder) return 0;
        if (viewHolder instanceof CategoryCustomViewholder) return 0;
        if (viewHolder instanceof MarginViewholder) return 0;
        if (viewHolder instanceof MarginCustomViewholder) return 0;
        if (viewHolder instanceof AppCustomDeskViewholder) return 0;
        if (viewHolder instanceof CategoryFirstCustomViewholder) return 0;

        // A grid lets items move in all four directions and turns swipe off, which keeps
        // horizontal drags from being read as swipes.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags =
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                            | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isSwipeEnable;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false leaves both the list and the views unchanged.
        if (!isSwipeEnable) return false;
        // Adapter positions index getAppItems directly, so the list must stay aligned with the
        // adapter's positions.
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        AppItem fromItem = ((AppCustomRecylerAdapter) mAdapter).getAppItems().get(fromPosition);
        AppItem targetItem = ((AppCustomRecylerAdapter) mAdapter).getAppItems().get(toPosition);
        // Prefix checks cover both ends: a move is refused if either the dragged item or the one
        // under it is a category, first-category or APP_ item.
        if (fromItem.getRecylerItemType().startsWith("CAT_") || targetItem.getRecylerItemType().startsWith("CAT_")) {//分类项不参与移动
            return false;
        }
        if (fromItem.getRecylerItemType().startsWith("first_cat_") || targetItem.getRecylerItemType().startsWith("first_cat_")) {//分类项不参与移动
            return false;
        }

        if (fromItem.getRecylerItemType().startsWith("APP_") || targetItem.getRecylerItemType().startsWith("APP_")) {//APP_类型项不参与移动
            return false;
        }
        // Moving from 2 to 5 swaps (2,3), (3,4), (4,5): the item at 2 ends at 5 and the items from
        // 3 to 5 each shift up by one, rather than just trading places with the target.
        if (fromPosition < toPosition) {// 将列表循环，交换位置
            for (int i = fromPosition; i < toPosition; i++) {// 交换数据
                Collections.swap(((AppCustomRecylerAdapter) mAdapter).getAppItems(), i, i + 1);
            }
        } else {
            // Moving from 5 to 2 swaps (5,4), (4,3), (3,2), so the items from 2 to 4 shift down by
            // one.
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(((AppCustomRecylerAdapter) mAdapter).getAppItems(), i, i - 1);
            }
        }

        // 更新UI
        mAdapter.notifyItemMoved(fromPosition, toPosition);
        ((AppCustomRecylerAdapter) mAdapter).swapItem(fromItem, toPosition - 1);
        // Before this, notifyItemMoved animates the move and the adapter's swapItem receives the
        // moved item with toPosition - 1; returning true tells ItemTouchHelper the move took
        // effect.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Any active drag or swipe sets the color int 0, which is fully transparent; clearView
        // later restores white.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(0);

        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // notifyItemRemoved runs before the item is removed from the list, using the same position
        // for both.
        final int swipePosition = viewHolder.getAdapterPosition();

        mAdapter.notifyItemRemoved(swipePosition);
        ((AppCustomRecylerAdapter) mAdapter).getAppItems().remove(swipePosition);

    }

    /**
     * Takes effect on the next getMovementFlags or canDropOver call.
     */
    public void setDrag(boolean isDrag) {
        this.isDrag = isDrag;
    }

    /**
     * Affects both swiping and onMove.
     */
    public void setSwipeEnable(boolean isSwipeEnable) {
        this.isSwipeEnable = isSwipeEnable;
    }
}
