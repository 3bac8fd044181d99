/*
 * Lists notes from the trash table in pages of 20, reusing NoteListFragment's adapter,
 * pull-to-refresh list and empty-state helpers. loadformLocal fills or extends the list from the
 * shared start offset, and onItemClick opens TrashNoteDetailActivity for the tapped note. search
 * runs a background task that scans trash pages for a keyword and streams matches into the
 * adapter. update answers note change notifications, such as those TrashNoteDetailActivity sends
 * after a restore or delete, by reloading the first page.
 */
package com.evvalio.apps.notepad.android;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evvalio.apps.notepad.android.adapter.NoteListAdapter;
import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.util.DBUtil;
import com.evvalio.apps.notepad.android.util.NoteChangeObserved;
import com.evvalio.byod.portal.modelkit.application.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class TrashNoteListFragMent extends NoteListFragment
{
	@Override
	protected BaseAdapter onCreateAdapter()
	{
		
		return  new NoteListAdapter(getActivity());
	}
	@Override
	protected void loadformLocal(boolean loadMore)
	{
		// start is the offset of the next page. Example: a first load of 20 rows sets it to 20; a
		// load-more of 7 rows makes it 27 and, being under 20, turns off further loading.
		if (loadMore==false) 
		{
			start=0;
		}
		List<NoteBean> list=DBUtil.getNoteBeansFromTrash(getActivity(), start, 20);
		start+=list.size();
		if (list.size()<20) 
		{
			pullToRefreshListView.setHasMoreData(false);
		}
		if (list!=null) 
		{
			if (loadMore) 
			{
				adApdapter.add(list, 0);
			}else {
				adApdapter.setData(list);
			}
		}
		
		// With nothing to show, clicking the empty view reloads from the first page.
		if (adApdapter.getCount()>0) 
		{
			if (!isContentShown()) 
			{
				setContentShown(true);
			}
		}else {
			setEmptyMessage("暂无数据");
			setEmpty(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					loadformLocal(false);
				}
			});
		}
		// Both indicators are completed, so whichever pull started this load stops.
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent=new Intent();
		intent.setClass(getActivity(), TrashNoteDetailActivity.class);
		NoteBean noteBean=(NoteBean) parent.getAdapter().getItem(position);
		// This matches the key TrashNoteDetailActivity reads in onCreate.
		intent.putExtra(NoteBean.class.getSimpleName(), (Parcelable)noteBean);
		startActivityForResult(intent, 2);
	}
	@Override
	protected void search(String keyWord) 
	{
		SearchTask searchTask=new SearchTask() 
		{
			@Override
			protected void onProgressUpdate(NoteBean... values) 
			{
				if (adApdapter!=null) 
				{
					adApdapter.add(values[0], 0);
				}
				if (adApdapter.getCount()>0) 
				{
					if (!isContentShown()) 
					{
						setContentShown(true);
					}
				}
			};
			@Override
			protected void onPostExecute(List<NoteBean> result) 
			{
				pullToRefreshListView.onPullUpRefreshComplete();
				if (adApdapter.getCount()>0) 
				{
					if (!isContentShown()) 
					{
						setContentShown(true);
					}
				}else {
					// Clicking the empty view after a search with no results shows the loading
					// state and reloads the whole trash list, with no keyword.
					setEmptyMessage("没有找到相关数据");				
					setEmpty(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							setLoading();
							loadformLocal(false);
						}
					});
				}
			}
		};
		String key=keyWord;
		String index=start+"";
		String limit=20+"";
		searchTask.execute(key,index,limit);	
	}
	
	private static abstract class SearchTask extends NoteListFragment.SearchTask
	{
		
		@Override
		protected List<NoteBean> doInBackground(String... params)
		{
			String keyWord=params[0];		
			int limit=Integer.parseInt(params[2]);
			int i=1;
			ArrayList<NoteBean> result=new ArrayList<NoteBean>();
			// Scan trash pages until enough matches are found or no more pages remain
			while (result.size()<limit) 
			{
				// Page i starts at position+(i-1)*limit, so with position 0 and limit 20 the scan
				// reads rows 0, 20, 40 and so on. Matching is a case-sensitive substring test on
				// the content, and each match is published at once so onProgressUpdate shows it
				// before the scan ends.
				List<NoteBean> list=DBUtil.getNoteBeansFromTrash(MyApplication.getInstance(), position+(i-1)*limit, limit);
				i++;
				for (int j = 0; j < list.size(); j++) 
				{
					NoteBean bean=list.get(j);
					String content=bean.getNoteContent();
					if (content.contains(keyWord)) 
					{
						result.add(bean);
						publishProgress(bean);							
					}
				}
				if (list.size()<limit) 
				{
					break;
				}
			}
			position+=i*limit;
			return result;
		}
	}
	@Override
	public void update(Observable observable, Object data) 
	{
		// The cast needs data to be a ChangedNote. With a note attached, STATE_CHANGED or
		// STATE_DELETED reloads; without one, only STATE_CHANGED_MUTIL does. The detail screen's
		// delete (note attached) and restore (null note) therefore both refresh this list.
		NoteChangeObserved.ChangedNote changedNote=(NoteChangeObserved.ChangedNote) data;
		NoteBean noteBean=changedNote.getNote();
		if (adApdapter!=null) 
		{
			if (noteBean!=null) 
			{
				if (changedNote.getState()==NoteChangeObserved.ChangedNote.STATE_CHANGED || changedNote.getState()==NoteChangeObserved.ChangedNote.STATE_DELETED) 
				{
					loadformLocal(false);
				}
			}else {
				if (changedNote.getState()==NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL) 
				{
					loadformLocal(false);
				}
			}	
		}
		
	}
}
