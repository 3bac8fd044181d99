/*
 * Lists local notes in a pull-to-refresh list, read from the database 20 at a time, with a local
 * text search and a server sync. Pull-down syncs with the server. Pull-up loads the next local
 * page, or the next search results while a search key is set. From init until onDestroyView the
 * fragment observes note-change notifications and patches or reloads the adapter. The field start
 * and the static SearchTask.position hold the read offsets for paging and searching. Tapping a row
 * opens NoteDisplayActivity.
 */
package com.evvalio.apps.notepad.android;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.adapter.BaseAdapter;
import com.evvalio.apps.notepad.android.adapter.NoteListSwipeAdapter;
import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.notepad.android.http.RequestHelper;
import com.evvalio.apps.notepad.android.util.DBUtil;
import com.evvalio.apps.notepad.android.util.ListViewAnimationHelper;
import com.evvalio.apps.notepad.android.util.NoteChangeObserved;
import com.evvalio.apps.notepad.android.util.PreferenceHelper;
import com.evvalio.apps.notepad.android.util.StringUtil;
import com.evvalio.apps.notepad.android.util.Util;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class NoteListFragment extends BaseProgressFragment
		implements AdapterView.OnItemClickListener, Observer {

	/**
	 * 新建
	 */
	protected final int REQUEST_CREATE = 1;

	/**
	 * 编辑
	 */
	protected final int REQUEST_EDIT = 2;

	/**
	 * 列表
	 */
	protected PullToRefreshListView pullToRefreshListView;

	/**
	 * 适配器
	 */
	protected BaseAdapter adApdapter;

	/**
	 * 查询开始位置
	 */
	protected int start = 0;

	/**
	 * 每页长度
	 */
	protected final int limit = 20;

	private ListViewAnimationHelper animationHelper;

    /**
     * 本地读取数据
     *
     * @param isOn 是否追加在数据头部
     */
    protected void loadformLocal(boolean isOn) {

            // isOn false is a full reload, which resets the offset and re-enables "more data".
            // true continues from start.
            if (!isOn) {
                start = 0;
                pullToRefreshListView.setHasMoreData(true);
            }
            List<NoteBean> noteBeans = DBUtil.getNoteBeans(getActivity(), start, limit);

            if (noteBeans != null) {
                if (isOn) {
                    adApdapter.add(noteBeans, 0);
                } else {
                    adApdapter.setData(noteBeans);
                }
                // Example with 45 notes: the first load reads 20 (start 20) and pull-up reads 20
                // more (start 40). The next read returns 5, which is fewer than 20, so the list
                // stops offering more and start ends at 45. A null result leaves start and the
                // more-data flag unchanged.
                start += noteBeans.size();

                if (noteBeans.size() < limit) {
                    pullToRefreshListView.setHasMoreData(false);
                }
            }
            // An empty adapter shows the empty message with no retry listener.
            if (adApdapter.getCount() > 0) {
                if (!isContentShown())
                    setContentShown(true);
            } else {
                setEmptyMessage("暂无数据");
                setEmpty(null);
            }

        // Both refresh indicators close after 200 ms whichever one triggered the load, so neither
        // keeps spinning.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
            }
        }, 200);

    }

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are not used to refresh the list. It follows the note-change notifications
		// handled in update.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @return 返回的adapter必须继承{@link BaseAdapter}
	 */
	protected android.widget.BaseAdapter onCreateAdapter() {
		
		// The cast in init needs this adapter to be the package's BaseAdapter, which
		// NoteListSwipeAdapter is used as.
		return new NoteListSwipeAdapter(getActivity());
	}

	@Override
	public View onSetContantView(LayoutInflater inflater, ViewGroup container) {
		
		return inflater.inflate(R.layout.notepad_view_list, container,false);
	}

	@Override
	public int getLoadingView() {
		return R.id.list;
	}

	// 下接列表监听
	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down always syncs with the server, even while a search is active.
            synNotes(getActivity());
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // searchKey stays set after a search, so pull-up keeps fetching search results until a
            // search with an empty key is run.
            if(!StringUtil.isEmpty(searchKey)){
                search(searchKey);
            }else {
                loadformLocal(true);
            }

		}
	};

	private String searchKey;


	protected EditText editText;

	/**
	 * 初始化
	 */
	private void init() {


        // Paired with the unregister call in onDestroyView.
        Util.registerNoteChange(this);


		pullToRefreshListView = (PullToRefreshListView) getView()
				.findViewById(R.id.list);

		adApdapter = (BaseAdapter) onCreateAdapter();

		// 设置刷新模式
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setScrollLoadEnabled(false);

		pullToRefreshListView.getRefreshableView().setAdapter(adApdapter);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(onRefreshListener);
		// 初始化列表
		animationHelper = new ListViewAnimationHelper(adApdapter,
                pullToRefreshListView.getRefreshableView());

		editText = ((EditText) getView().findViewById(R.id.serchEdit));
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on the IME search action or an Enter key event. event can be null for
				// editor actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 在本地笔记中搜索
					searchKey = v.getText().toString();
                    // A new search resets the shared scan offset and clears the list, so results
                    // start from the first note.
                    SearchTask.setReLoad();
                    adApdapter.clear();
                    setLoading();
                    search(searchKey);
					((InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(editText.getWindowToken(),
									0);

					// Returning true consumes the action.
					return true;
				}
				return false;
			}
		});

		final View activityRootView = getActivity().findViewById(
				android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// heightDiff is the gap between the window root and content heights. For
						// example, root 1920 and content 1850 give 70, which is at most 100, so
						// focus is cleared.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();
						System.out.println(activityRootView.getRootView()
								.getHeight()
								+ ":"
								+ activityRootView.getHeight());
						// 软键盘收起时取消搜索框焦点
						if (heightDiff <= 100) {
                            editText.clearFocus();
						}
					}
				});


		// 设置上一次刷新时间
		Date date = PreferenceHelper.getLastUpdateTime();
		// The label shows the stored last sync time only when one exists.
		if (date != null) {
			pullToRefreshListView.setLastUpdatedLabel(StringUtil
					.longToDateTime(date));
		}
		// Loads the first page once the views and listeners are set.
		loadformLocal(false);
		
	}

	@Override
	public void onDestroyView() {
        Util.unregisterNoteChange(this);
		super.onDestroyView();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), NoteDisplayActivity.class);
		// The row item must be a Parcelable NoteBean. Request code 2 has the same value as
		// REQUEST_EDIT.
		intent.putExtra(NoteBean.class.getSimpleName(),
				(Parcelable) parent.getAdapter().getItem(position));
		startActivityForResult(intent, 2);
	}

	/**
	 * 搜索 (分段进行搜索 由AsyncTask提供搜索)
	 *
	 * @param key 搜索关键字
	 */
	protected void search(String key) {
        new SearchTask() {
            @Override
            protected void onProgressUpdate(NoteBean... values) {
                if (adApdapter != null) {
                    // Each match is added as soon as it is published, so results appear while the
                    // scan goes on; content is shown at the first match.
                    adApdapter.add(values[0], 0);
                }
                if (adApdapter.getCount() > 0) {
                    if (!isContentShown())
                        setContentShown(true);
                }
            }

            @Override
            protected void onPostExecute(List<NoteBean> result) {
                pullToRefreshListView.onPullUpRefreshComplete();
                if (adApdapter.getCount() > 0) {
                    if (!isContentShown())
                        setContentShown(true);
                } else {
                    // When nothing matched, the empty message's click reloads the unfiltered first
                    // page.
                    setEmptyMessage("没有找到相关数据");
                    setEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoading();
                            loadformLocal(false);
                        }
                    });
                }
            }
        }.execute(key, start + "", 20 + "");

	}


	/**
	 * 异步同步笔记
	 *
	 * @param context
	 */
	public void synNotes(final Context context) {
		// The stored last update time is sent along with the request.
		RequestHelper.getNoteList(context, "2", null, null,
				PreferenceHelper.getLastUpdateTime(),
				new BackGroundAslpCallBack(context) {

					@Override
					public void onFinish() {
						// Indicators close here as well as in onSuccess.
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
					}

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						// A multi-note change is broadcast only when saving the response returns
						// true, and it leads this fragment to reload its first page through
						// update.
						if (Util.saveNoteTolocal(MyApplication.getInstance(), s)) {
							Util.notifiNoteDataChanged(null,
									NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
						}
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
						// Read again after saving, so the label shows the value stored after this
						// sync.
						Date date = PreferenceHelper.getLastUpdateTime();
						if (date != null) {
							pullToRefreshListView
                                    .setLastUpdatedLabel(StringUtil.longToDateTime(date));
						}
					}
				});
	}
	@Override
	public void update(final Observable observable, Object data) {
		NoteChangeObserved.ChangedNote note = (NoteChangeObserved.ChangedNote) data;
		final NoteBean newNote = note.getNote();
			if (adApdapter != null) {
				if (newNote != null) {
					// ADD inserts with index -1. CHANGED and DELETED scan for the first row with
					// the same id and replace or remove it; a note not in the list is ignored.
					if (note.getState() == NoteChangeObserved.ChangedNote.STATE_ADD) {
						adApdapter.add(newNote, -1);
						if (!isContentShown()) {
							setContentShown(true);
                        }
					} else if (note.getState() == NoteChangeObserved.ChangedNote.STATE_CHANGED
							|| note.getState() == NoteChangeObserved.ChangedNote.STATE_DELETED) {
						// 更新笔记
						for (int i = 0; i < adApdapter.getCount(); i++) {
							if (((NoteBean) adApdapter.getItemObject(i)).getId()
									.equals(newNote.getId())) {
								if (note.getState() == NoteChangeObserved.ChangedNote.STATE_CHANGED) {
									adApdapter.replaceData(i, newNote);

								} else {
									adApdapter.remove(newNote);
								}
								break;
							}
						}
					}
				} else {
					// 如果是多条更新的时候

					if (note.getState() == NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL) {
						// A multi-note change with no note reloads from the first page, replacing
						// later pages and any search results shown.
						loadformLocal(false);
					}
				}

			}


	}

	/**
	 * 搜索任务
	 */
	abstract static class SearchTask
			extends AsyncTask<String, NoteBean, List<NoteBean>> {


        /**
         * Static, so every SearchTask instance shares one database offset. It persists between
         * scans until setReLoad resets it, which lets pull-up resume where the last scan stopped.
         */
        protected static int position = 0;


        /**
         * 如果是第二次搜索
         */
        public static void setReLoad() {
            position = 0;

        }

		@Override
		protected List<NoteBean> doInBackground(String... params) {
			String key = params[0];
			// The page size comes from params[2].
			int limit = Integer.parseInt(params[2]);
			List<NoteBean> result = new ArrayList<NoteBean>();

			// Scans full pages from position, keeping notes whose content contains the key
			// (case-sensitive String.contains), until at least limit matches are collected or a
			// short page is read. Example with limit 20: page one has 8 matches and page two has
			// 15, so the loop stops with 23 results and position at 40. A later page of 12 rows
			// ends the scan with position moved by 12.
			while (result.size() < limit) {
				List<NoteBean> list = DBUtil.getNoteBeans(
						MyApplication.getInstance(), position, limit);
				for (int i = 0; i < list.size(); i++) {
					NoteBean noteBean = list.get(i);
					if (noteBean.getNoteContent().contains(key)) {
						result.add(noteBean);
						publishProgress(noteBean);
					}
				}
				// 如果读取的数据小于页码跳出循环
				if (list.size() < limit) {
					position += list.size();
					break;
				}
				// 每循环一次移动读取位置
				position += limit;
			}


			// Every match in this list was already published one by one; onPostExecute uses it
			// only after the scan ends.
			return result;
		}

		@Override
		protected abstract void onProgressUpdate(NoteBean... values);

		@Override
		protected abstract void onPostExecute(List<NoteBean> result);
	}


}
