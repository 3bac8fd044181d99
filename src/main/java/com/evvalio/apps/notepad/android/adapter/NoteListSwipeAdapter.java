/*
 * Extends the note list adapter with swipe-to-reveal rows. Open and closed state is tracked by the
 * swipe library's BaseAdapterSwipeHelper, to which the item-manager methods delegate, and every
 * row gets a delete button handler. Deleting a note that was never uploaded, or one already
 * waiting to sync a state change, only moves it to the local trash. Any other note is flagged as a
 * pending state change, trashed locally, passed to notifiNoteDataChanged and then sent through
 * RequestHelper, whose success reply marks it synchronized and is saved locally.
 */
package com.evvalio.apps.notepad.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.notepad.android.R;
import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.notepad.android.http.RequestHelper;
import com.evvalio.apps.notepad.android.util.DBUtil;
import com.evvalio.apps.notepad.android.util.NoteChangeObserved;
import com.evvalio.apps.notepad.android.util.ToastUtil;
import com.evvalio.apps.notepad.android.util.Util;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;

import java.util.List;

public class NoteListSwipeAdapter extends NoteListAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

	/**
	 * Built with this adapter so it can track which positions and SwipeLayouts are open.
	 */
	protected com.daimajia.swipe.adapter.BaseAdapterSwipeHelper mItemManger = new com.daimajia.swipe.adapter.BaseAdapterSwipeHelper(this);

	public NoteListSwipeAdapter(Context context) {
		super(context);
	}

	@Override
	public void onBindView(final NoteListAdapter.ViewHolder holder, NoteBean bean, int position) {
		super.onBindView(holder, bean, position);
	}

	public void openItem(int position) {
		mItemManger.openItem(position);
	}

	public void closeItem(int position) {
		mItemManger.closeItem(position);
	}

	public void closeAllExcept(SwipeLayout layout) {
		mItemManger.closeAllExcept(layout);
	}

	public void closeAllItems() {
		mItemManger.closeAll();
	}

	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same id, so the position argument is ignored.
		return R.id.swipe;
	}

	public void setMode(com.daimajia.swipe.mode.SwipeMode mode) {
		mItemManger.setMode(mode);
	}

	public com.daimajia.swipe.mode.SwipeMode getMode() {
		return mItemManger.getMode();
	}

	public List<Integer> getOpenItems() {
		return mItemManger.getSelectedPositions();
	}

	public List<SwipeLayout> getOpenLayouts() {
		return mItemManger.getOpenLayouts();
	}

	public boolean isOpen(int position) {
		return mItemManger.isOpen(position);
	}

	public void removeShownLayouts(SwipeLayout layout) {
		mItemManger.removeOpenLayout(layout);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notepad_item_note, parent, false));
		SwipeLayout swipeLayout = (SwipeLayout) viewHolder.getView().findViewById(getSwipeLayoutResourceId(viewType));
		swipeLayout.addSwipeListener(new com.daimajia.swipe.SimpleSwipeListener() {
			@Override
				public void onOpen(SwipeLayout layout) {
				}
		});
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean superToDo) {
	}
});
		viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Reads the position at click time; onBindView refreshes it on each bind, so a
				// recycled row deletes the note it now shows.
				final NoteBean noteBean = getItemObject(viewHolder.position);
				System.out.println("delete:"+viewHolder.position);
				if(noteBean.getSynchornization().equals(NoteBean.State_update_new_note)){
					deleteLocal(noteBean);
				}else{
					if(noteBean.getSynchornization().equals(NoteBean.State_update)&&noteBean.getModifitype().equals(NoteBean.TYPE_STATE))
						deleteLocal(noteBean);
					else{
						// The flags are set before upDateNote so that call receives the pending
						// state-change marker.
						noteBean.setSynchornization(NoteBean.State_update);
						noteBean.setModifitype(NoteBean.TYPE_STATE);
						DBUtil.upDateNote(MyApplication.getInstance(), noteBean);
						DBUtil.moveNoteToTrash(MyApplication.getInstance(), noteBean.getId());
						Util.notifiNoteDataChanged(noteBean,NoteChangeObserved.ChangedNote.STATE_DELETED);
						// On success the note is marked synchronized, the reply is saved locally
						// and observers are notified with STATE_CHANGED_MUTIL.
						RequestHelper.moveNoteToTrash(MyApplication.getInstance(), noteBean.getId(), new BackGroundAslpCallBack(MyApplication.getInstance()) {
							@Override
							public void onSuccess(String result) {
								DBUtil.setSynchronized(MyApplication.getInstance(), noteBean.getId());
								Util.saveNoteTolocal(MyApplication.getInstance(),result);
								Util.notifiNoteDataChanged(null,NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
							}
						});
					}
					// Runs after both inner branches, so a pending note removed through
					// deleteLocal gets this toast as well as the one from deleteLocal.
					ToastUtil.showToast(view.getContext(), "成功移到回收站 ");
				}
			}
		});
		return viewHolder;
	}
	/**
	 * Trashes a note locally with no server request, resets its state to synchronized on the
	 * object and calls notifiNoteDataChanged with STATE_DELETED.
	 */
	private void deleteLocal(NoteBean noteBean){
		noteBean.setSynchornization(NoteBean.State_synchronized);
		DBUtil.moveNoteToTrash(MyApplication.getInstance(), noteBean.getId());
		ToastUtil.showToast(MyApplication.getInstance(), "删除成功!");
		Util.notifiNoteDataChanged(noteBean,NoteChangeObserved.ChangedNote.STATE_DELETED);
		
	}
	
}
