/*
 * Handles drag-to-reorder and swipe-to-remove for a RecyclerView backed by an AppRecylerAdapter,
 * with only banner, category and margin holders locked in getMovementFlags and canDropOver. The
 * flag rules and color handling match the edit variant. onMove refuses category items and moves
 * between different categories. It then persists each adjacent swap through LocalAppManager before
 * making the same swap in the in-memory list. While the worktab preference equals "1",
 * onSelectedChanged also switches the adapter into edit mode.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.itemtouch;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.AppRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.BgabannerViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CategoryViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.MarginViewholder;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PreferenceHelper;

import java.util.Collections;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Cast to AppRecylerAdapter in onMove, onSwiped and onSelectedChanged's edit-mode check.
     */
    RecyclerView.Adapter mAdapter;
    /**
     * When false, every holder gets no movement flags and canDropOver refuses.
     */
    boolean isDrag = true;
    /**
     * Checked by onMove as well as isItemViewSwipeEnabled.
     */
    boolean isSwipeEnable;

    public ItemTouchHelperCallback(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        isSwipeEnable = true;
    }

    public ItemTouchHelperCallback(RecyclerView.Adapter adapter, boolean isSwipe) {
        mAdapter = adapter;
        isSwipeEnable = isSwipe;
    }

    /**
     * Only the dragged holder's type decides here; target-side rules live in onMove.
     */
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        //不同的布局，不允许拖放操作;
        if (current instanceof BgabannerViewholder) return false;
        if (current instanceof CategoryViewholder) return false;
        if (current instanceof MarginViewholder) return false;
        if (!isDrag) return false;

        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!isDrag) return 0;
        //不同的布局，不允许拖放操作;
        if (viewHolder instanceof BgabannerViewholder) return 0;
        if (viewHolder instanceof CategoryViewholder) return 0;
        if (viewHolder instanceof MarginViewholder) return 0;

        // Grid layouts get four-way drag and no swipe; other layouts drag vertically and swipe
        // horizontally.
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
        // Swipe being off also blocks reordering in this callback.
        if (!isSwipeEnable) return false;
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        AppItem fromItem = ((AppRecylerAdapter) mAdapter).getAppItems().get(fromPosition);
        AppItem targetItem = ((AppRecylerAdapter) mAdapter).getAppItems().get(toPosition);
        // Besides this prefix test on both items, a move is rejected when the two items'
        // categories differ (compared with equals on the dragged item's category), so items only
        // shift within their own section.
        if (fromItem.getRecylerItemType().startsWith("CAT_") || targetItem.getRecylerItemType().startsWith("CAT_")) {//分类项不参与移动
            return false;
        }
        // 只允许在同一分类内移动
        if (!fromItem.getCategory().equals(targetItem.getCategory())) {
            return false;
        }

        if (fromPosition < toPosition) {// 将列表循环，交换位置
            for (int i = fromPosition; i < toPosition; i++) {// 交换数据
                // The store is called with the items at i+1 and i before Collections.swap, so it
                // sees the order before each step; moving 2 to 4 stores swaps for (3,2) and then
                // (4,3).
                LocalAppManager.getInstance().swapAppItems(MyApplication.getInstance(), ((AppRecylerAdapter) mAdapter).getAppItems().get(i + 1), ((AppRecylerAdapter) mAdapter).getAppItems().get(i));
                Collections.swap(((AppRecylerAdapter) mAdapter).getAppItems(), i, i + 1);
            }
        } else {
            // For an upward move, 4 to 2 stores (3,4) and then (2,3) before each in-memory swap.
            for (int i = fromPosition; i > toPosition; i--) {
                LocalAppManager.getInstance().swapAppItems(MyApplication.getInstance(), ((AppRecylerAdapter) mAdapter).getAppItems().get(i - 1), ((AppRecylerAdapter) mAdapter).getAppItems().get(i));
                Collections.swap(((AppRecylerAdapter) mAdapter).getAppItems(), i, i - 1);
            }
        }

        // 更新UI
        mAdapter.notifyItemMoved(fromPosition, toPosition);
        // The new order is persisted through LocalAppManager one adjacent swap at a time, matching
        // the shifts above.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Any active gesture makes the background transparent until clearView paints it white.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(0);

        }

        // 工作台模式下，拖动时进入编辑状态
        if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("1")) {
            // In worktab mode, picking up an item opens edit mode, and only when the adapter is
            // not already editing, so openEdit is not repeated on each state change.
            if (mAdapter != null && mAdapter instanceof AppRecylerAdapter) {
                if (!((AppRecylerAdapter) mAdapter).isEdit()) {
                    ((AppRecylerAdapter) mAdapter).openEdit();
                }
            }

        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The removal is announced before the item leaves the list, both at this position.
        final int swipePosition = viewHolder.getAdapterPosition();
        mAdapter.notifyItemRemoved(swipePosition);
        ((AppRecylerAdapter) mAdapter).getAppItems().remove(swipePosition);
    }

    /**
     * Read on each later flag and drop check.
     */
    public void setDrag(boolean isDrag) {
        this.isDrag = isDrag;
    }

    /**
     * Also controls whether onMove reorders.
     */
    public void setSwipeEnable(boolean isSwipeEnable) {
        this.isSwipeEnable = isSwipeEnable;
    }
}
