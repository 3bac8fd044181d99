/*
 * Lets the user pick contacts from a department tree, either several at once or just one, and
 * returns them as a parcelable list in the "beans" extra with RESULT_OK. onCreate reads the locked
 * user ids and the single-mode flag from the intent. initData then sets up the selection
 * collections, and init builds the home fragment, the breadcrumb bar and the search list. Opening
 * a department pushes a ChildSelectFragment onto the fragment back stack and adds a breadcrumb
 * tab, and a back stack listener drops tabs as levels are popped. The selection lives in both
 * contactBeanList (order, result) and contactBeanMap (lookup by user id), and the fragments reach
 * both through the public accessors.
 */
package com.evvalio.apps.taskmgt.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.ContactBean;
import com.evvalio.apps.taskmgt.android.model.DepartmentBean;
import com.evvalio.apps.taskmgt.android.model.NavBarBean;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.NavBarAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.SortSelectAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.listener.NavBarOnDeleteListener;
import com.evvalio.apps.taskmgt.android.ui.fragment.ChildSelectFragment;
import com.evvalio.apps.taskmgt.android.ui.fragment.HomeSelectFragment;
import com.evvalio.byod.portal.modelkit.widget.CHorizontalView;
import com.evvalio.apps.taskmgt.android.ui.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the delete listener to every breadcrumb bean, and shares its selection state with the
 * home and child fragments through the getters and setters below.
 */
public class MulSelectActivity extends BaseActivity implements NavBarOnDeleteListener {

	/**
	 * Set from the MODE_SINGLE intent extra; when true, the first contact chosen ends the activity
	 * with a one-element result.
	 */
	private boolean isSingle = false;
	
	private Context mContext;
	
	private Button okButton;
	private TextView countText;
	
	/**
	 * Ordered selection that is returned as the "beans" extra; it holds at most one entry per user
	 * id, because addSelectBean removes any earlier bean with that id before appending.
	 */
	private ArrayList<ContactBean> contactBeanList;
	/**
	 * Same selection keyed by user id, used for quick "is selected" checks; addSelectBean and
	 * removeSelectBean update it together with contactBeanList.
	 */
	private Map<String, ContactBean> contactBeanMap;
	/**
	 * User ids that cannot be toggled, built from the "disSelectBean" extra with each id stored as
	 * both key and value, so only containsKey matters.
	 */
	private HashMap<String, String> disSelectBeanMap;

	/**
	 * Breadcrumb bar whose adapter holds a home tab followed by one tab per child level on the
	 * back stack.
	 */
	CHorizontalView navBar;
	private NavBarAdapter adapter;
	private Toolbar mToolbar;
	/**
	 * Confirm item from the options menu, assigned in onCreateOptionsMenu; the selection methods
	 * enable and show it together with okButton.
	 */
	MenuItem menuItem;

	private CProgressDialog progressDialog;
	private ChildSelectFragment curChildFragment;
	
	private ListView searchList;
	private EditText editText;
	private HomeSelectFragment fragment;
	/**
	 * Back stack size seen at the previous change, so the listener can work out how many levels
	 * were just popped.
	 */
	private int stackCount;

	/**
	 * Intent extra key for a boolean that switches the screen to single selection.
	 */
	public static final String MODE_SINGLE = "mode_single";
	
	/**
	 * Appends a breadcrumb tab and selects it, so the bar moves to the newest level.
	 */
	private void addTab(String text, boolean check) {
		NavBarBean bean = new NavBarBean();
		bean.setTitle(text);
		bean.setOnDeleteListener(this);
		// The bar is revealed only once it already holds a tab, so adding the home tab alone
		// leaves it hidden until the first department tab follows it.
		if (navBar.getAdapter().getCount() != 0
				&& navBar.getVisibility() != View.VISIBLE)
			navBar.setVisibility(View.VISIBLE);
		((NavBarAdapter) navBar.getAdapter()).addItem(bean);
		// After the add, count minus one is the new tab; with home plus two departments there are
		// three tabs and index 2 is selected.
		navBar.setSelection(navBar.getAdapter().getCount() - 1);
	}

	private void configViews() {
		init();
	}

	/**
	 * Brings back the browse view after a search. The shared selection may have changed while
	 * searching, so the home and current child adapters are refreshed to redraw their checked
	 * rows.
	 */
	private void hideSearchView() {
		findViewById(R.id.list_search).setVisibility(View.GONE);
		findViewById(R.id.view_container).setVisibility(View.VISIBLE);
		editText.setText("");
		if (fragment != null && fragment.getContentAdapter() != null) {
			fragment.getContentAdapter().notifyDataSetChanged();
		}
		if(curChildFragment!=null && curChildFragment.getAdapter()!=null){
			curChildFragment.getAdapter().notifyDataSetChanged();
		}

	}

	/**
	 * Wires the search box, the search result list, the breadcrumb bar and a keyboard watcher,
	 * then adds the home fragment under the tag "home". It needs the layout already set, since
	 * every view is looked up by id.
	 */
	private void init() {
		final FragmentManager fm = getSupportFragmentManager();
		editText = (EditText) findViewById(R.id.serchEdit);
		editText.clearFocus();
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Both the keyboard's search action and an Enter key start a search; event may be
				// null, so it is checked before its key code is read.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search(v.getText().toString());
					((InputMethodManager) getApplicationContext()
							.getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									editText.getWindowToken(), 0);
					// Returning true consumes the action, so the editor does not also handle it.
					return true;
				}
				return false;
			}
		});
		searchList = (ListView) findViewById(R.id.list_search).findViewById(
				R.id.list_child);
		final SortSelectAdapter searchAdapter = new SortSelectAdapter(this);
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Search rows mix ContactBean and DepartmentBean items, so a click is routed by
				// the item's type.
				final Object object = searchAdapter.getItem(position);
				if (object instanceof ContactBean) {
					ContactBean bean = (ContactBean) object;
					if (!isSingle) {
						// Ids listed in disSelectBeanMap are skipped, so locked contacts cannot be
						// toggled from the search list.
						if (disSelectBeanMap.containsKey(bean.getUserId())) {
						} else {
							// In multi mode a tap toggles the contact: a selected user is removed,
							// an unselected one is added, and the list then redraws its check
							// marks.
							if (contactBeanMap.containsKey(bean.getUserId())) {
								removeSelectBean(bean);
								searchAdapter.notifyDataSetChanged();
							} else {
								addSelectBean(bean);
								searchAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// In single mode the tapped contact becomes the only entry and is returned
						// at once as the result.
						contactBeanList.clear();
						addSelectBean(bean);
						Intent intent = new Intent();
						intent.putParcelableArrayListExtra("beans", contactBeanList);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}

				} else if (object instanceof DepartmentBean) {
					// A department found by search opens as a child of the home fragment. If child
					// levels are already open, the whole stack is popped first, so the breadcrumb
					// starts again from home.
					if (fm.getBackStackEntryCount() == 0) {
						addChild(fm.findFragmentByTag("home"),
								(DepartmentBean) object);
						hideSearchView();
					} else {
						// open the department once the back stack has been emptied
						fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

							@Override
							public void onBackStackChanged() {
								// popBackStack is asynchronous, so the department opens only once
								// a change reports an empty stack; the listener then removes
								// itself so later pops do not open it again.
								if (fm.getBackStackEntryCount() == 0) {
									addChild(fm.findFragmentByTag("home"),
											(DepartmentBean) object);
									hideSearchView();
									fm.removeOnBackStackChangedListener(this);
								}
							}
						});
						// Queues one pop per entry; with two entries, two pops are queued and the
						// listener above waits until the count reaches zero.
						for (int count = fm.getBackStackEntryCount(); count > 0; count--) {
							fm.popBackStack();
						}
					}
				}
			}
		});
		// The bar starts hidden and empty; tabs appear only when a department is opened.
		navBar = (CHorizontalView) findViewById(R.id.navBar);
		navBar.setVisibility(View.GONE);
		adapter = new NavBarAdapter(this);
		ArrayList<NavBarBean> list = new ArrayList<NavBarBean>();
		adapter.setData(list);
		navBar.setAdapter(adapter);
		// Baseline for the listener below, zero on a fresh start.
		stackCount = fm.getBackStackEntryCount();
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

			@Override
			public void onBackStackChanged() {
				// A shrinking back stack means child levels were popped, so one breadcrumb tab per
				// popped level is dropped. Tabs and stack entries stay in step one to one, apart
				// from the leading home tab.
				if (stackCount > fm.getBackStackEntryCount()) {
					// For example, going from 3 entries to 1 removes the last two tabs, leaving
					// home and the first department.
					for (int i = stackCount - fm.getBackStackEntryCount(); i > 0; i--) {
						adapter.removeItem(adapter.getCount() - 1);
					}
					NavBarBean bean = (NavBarBean) adapter.getItem(adapter
							.getCount() - 1);
				}

				// With no child levels left, only the home tab would remain, so the bar is hidden.
				stackCount = fm.getBackStackEntryCount();
				if (stackCount == 0) {
					navBar.setVisibility(View.GONE);
				} else {
					navBar.setVisibility(View.VISIBLE);
					NavBarBean bean = (NavBarBean) adapter.getItem(adapter
							.getCount() - 1);
				}
			}
		});

		// The home fragment is added without addToBackStack, so it is the base that every pop
		// returns to; its "home" tag is how the search handler finds it again.
		FragmentTransaction transaction = fm.beginTransaction();
		fragment = new HomeSelectFragment();
		transaction.add(R.id.view_container, fragment, "home");
		transaction.show(fragment);
		transaction.commit();

		navBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Tapping a tab closes any open search before navigating.
				if (position != adapter.getCount()) {
					if (searchList.getVisibility() == View.VISIBLE)
						hideSearchView();
				}
				NavBarAdapter adapter = (NavBarAdapter) parent.getAdapter();
				int size = adapter.getCount();
				// Pops down to the tapped tab. With tabs home, A, B (size 3), a tap on home
				// (position 0) pops twice and a tap on B pops nothing; the back stack listener
				// then trims the tabs.
				for (int count = size; count > (position + 1); count--) {
					fm.popBackStack();
				}
				adapter.notifyDataSetChanged();
				// Hides the bar when only the home tab is left.
				if (MulSelectActivity.this.adapter.getCount() == 1) {
					navBar.setVisibility(View.GONE);
				}
			}
		});

		final View activityRootView = findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// A gap of more than 100 pixels between the root view height and the
						// content height is taken to mean the soft keyboard is showing; for
						// example 1920 against 1100 gives 820.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();
						System.out.println(activityRootView.getRootView()
								.getHeight()
								+ ":" + activityRootView.getHeight());
						// While the keyboard is up, the letter side bars of the search list and of
						// the current child fragment are hidden. When it goes away they come back
						// and the search box loses focus.
						if (heightDiff > 100) {
							if (searchList.getVisibility() == View.VISIBLE)
								findViewById(R.id.list_search).findViewById(
										R.id.sidrbar).setVisibility(
										View.INVISIBLE);
							if(curChildFragment!=null){
								curChildFragment.setBarVisibility(View.INVISIBLE);
							}
						} else {
							if (searchList.getVisibility() == View.VISIBLE)
								findViewById(R.id.list_search).findViewById(
										R.id.sidrbar).setVisibility(
										View.VISIBLE);
							if(curChildFragment!=null){
								curChildFragment.setBarVisibility(View.VISIBLE);
							}
							editText.clearFocus();
						}
					}
				});
	}

	/**
	 * Creates the empty selection collections and the bottom confirm button. It runs before
	 * configViews, whose handlers read these collections, and the button starts disabled because
	 * nothing is selected yet.
	 */
	private void initData() {
		contactBeanList = new ArrayList<ContactBean>();
		contactBeanMap = new HashMap<String, ContactBean>();

		okButton = (Button) findViewById(R.id.ok_button);
		countText = (TextView) findViewById(R.id.count);
		countText.setText(contactBeanList.size() + "");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The result carries the whole selection list under "beans", in the order the
				// contacts were chosen.
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("beans", contactBeanList);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		if (contactBeanList.size() > 0) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	/**
	 * Runs after onCreate's own action bar setup, so the home icon ends up hidden while the up
	 * arrow stays.
	 */
	private void initViews() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		final ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);

		}

	}

	/**
	 * Sends the search text and the current token to the remote service through AslpUtil. On
	 * success the callback merges the contacts and departments into one sorted list for the search
	 * adapter and swaps the fragment container for the search list.
	 */
	private void search(String str) {
		JSONObject parameter = new JSONObject();
		try {
			// A JSONException here is only printed, and the request still goes out with whatever
			// fields were set.
			parameter.put("sid", PlatformInfo.getInstance().getToken());
			parameter.put("searchValue", str);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 后台更新token时，同步更新客户端存储的token
		AslpSidUpdateListener listener = new AslpSidUpdateListener() {

			@Override
			public void onUpdate(String sid, String mdmEnabled) {
				// An empty sid is ignored, so the stored token is kept.
				if (!TextUtils.isEmpty(sid)) {
					PlatformInfo.getInstance().setToken(sid);
				}

			}
		};
		AslpUtil.setAslpSidUpdateListener(listener);

		// The parameter JSON is URI-encoded before it is passed to the request.
		AslpUtil.requestAslp(this, PlatformInfo.getInstance().getDomain(),
				"com.evvalio.apps.entaddress",
				"aslp://com.evvalio.apps.entaddress/searchDepartmentsAndContacts",
				Uri.encode(parameter.toString()),
				PlatformInfo.getInstance().getToken(), new AslpCallBack() {

					@Override
					public void onCancelled() {
					}

					@Override
					public void onStart() {
						// The loading dialog shown here is dismissed by each outcome callback
						// below.
						showProcessDialog();
					}

					@Override
					public void onSuccess(String data) {
						// Contacts and departments share one Object list, which is why the search
						// click handler branches on type.
						ArrayList<Object> list = new ArrayList<Object>();
						try {
							JSONObject obj = new JSONObject(data);
							JSONObject dataObject = obj
									.getJSONObject("data");
							JSONArray contactBeans = dataObject
									.getJSONArray("contacts");
							// getString throws when a field is missing, which jumps to the catch
							// below and shows the network failure toast instead of partial
							// results.
							for (int i = 0; i < contactBeans.length(); i++) {
								JSONObject contactObject = (JSONObject) contactBeans
										.get(i);
								ContactBean contactBean = new ContactBean();
								contactBean.setDepartmentId(contactObject
										.getString("departmentId"));
								contactBean.setDepartmentName(contactObject
										.getString("departmentName"));
								contactBean.setEmail(contactObject
										.getString("email"));
								contactBean.setIsOnline(contactObject
										.getString("isOnline"));
								contactBean.setMobile(contactObject
										.getString("mobile"));
								contactBean.setOfficeTel(contactObject
										.getString("officeTel"));
								contactBean
										.setPhotoLastModified(contactObject
												.getString("photoLastModified"));
								contactBean.setPositionName(contactObject
										.getString("positionName"));
								contactBean.setPositionNo(contactObject
										.getString("positionNo"));
								contactBean.setPreSpell(contactObject
										.getString("preSpell"));
								contactBean.setUniqueId(contactObject
										.getString("uniqueId"));
								// Either "userId" or "user" is accepted; if both are present,
								// "user" wins because it is set second.
								if (contactObject.has("userId")){
									contactBean.setUserId(contactObject
											.getString("userId"));
								}
								
								if (contactObject.has("user")){
									contactBean.setUserId(contactObject
											.getString("user"));
								}
								contactBean.setUserName(contactObject
										.getString("userName"));
								contactBean.setUserPhoto(contactObject
										.getString("userPhoto"));
								list.add(contactBean);
							}
							JSONArray departmentBeans = dataObject
									.getJSONArray("departments");
							for (int i = 0; i < departmentBeans.length(); i++) {
								JSONObject departmentObject = departmentBeans
										.getJSONObject(i);
								DepartmentBean departmentBean = new DepartmentBean();
								departmentBean.setId(departmentObject
										.getString("id"));
								departmentBean.setName(departmentObject
										.getString("name"));
								departmentBean.setCounts(departmentObject
										.getString("counts"));
								list.add(departmentBean);
							}
							// Sorted by the routine ChildSelectFragment uses, before the adapter
							// and the side bar see the data.
							ChildSelectFragment.sortData(list);
							((SortSelectAdapter)searchList.getAdapter()).setData(list);
							((SortSelectAdapter)searchList.getAdapter()).setDepartmentTitle("部门");
							findViewById(R.id.view_container).setVisibility(
									View.GONE);
							findViewById(R.id.list_search).setVisibility(
									View.VISIBLE);
							// Touching a letter on the side bar jumps the list to that section's
							// first row; -1 means no row has that section, so the list stays where
							// it is.
							SideBar sideBar = (SideBar)findViewById(R.id.list_search).findViewById(R.id.sidrbar);
							sideBar.setTextView((TextView)findViewById(R.id.list_search).findViewById(R.id.dialog));
							sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
								@Override
								public void onTouchingLetterChanged(String s) {
									int position = ((SortSelectAdapter)searchList.getAdapter()).getPositionForSection(s.charAt(0));
									if(position != -1){
										searchList.setSelection(position);
									}
								}
							});
						} catch (Exception e) {
							// Any parse or view error is reported as a network failure, and the
							// finally block closes the dialog on every path.
							e.printStackTrace();
							Toast.makeText(MulSelectActivity.this,
									getString(R.string.msg_network_fail),
									Toast.LENGTH_SHORT).show();
						} finally {
							dismissProgressDialog();
						}
					}

					@Override
					public void onFailer(int errorNo, String strMsg) {
						// The failure message from the service is shown as it is.
						dismissProgressDialog();
						Toast.makeText(MulSelectActivity.this, strMsg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(AslpError error) {
						dismissProgressDialog();
						// The cause is matched by its exact class name, so subclasses of these
						// exceptions fall through to the last branch. For example, an IOException
						// whose message contains "was not verified" gets the host message, and any
						// other IOException gets the network failure message.
						Throwable e = error.getCause();
						Context context = getApplicationContext();
						String msg = null;
						if (e != null) {
							String cls = e.getClass().getName();
							if (cls.equals("java.io.IOException")
									&& e.getMessage() != null
									&& e.getMessage().contains(
											"was not verified")) {
								msg = context.getString(R.string.msg_exception_host);
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							} else if (cls
									.equals("java.io.IOException")) {
								msg = context.getString(R.string.msg_network_fail);
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							} else if (cls
									.equals("java.net.ConnectException")) {

								// A ConnectException is told apart by its message text; a null
								// message or unmatched text gets the general network failure
								// message.
								if (e.getMessage() != null && e.getMessage().contains(
										"Connection refused")) {
									msg = context
											.getString(R.string.msg_exception_reconnect);
									Toast.makeText(context, msg,
											Toast.LENGTH_SHORT).show();
								} else if (e.getMessage() != null && e.getMessage().contains(
										"connect failed")) {
									msg = context
											.getString(R.string.msg_exception_failconnect);
									Toast.makeText(context, msg,
											Toast.LENGTH_SHORT).show();
								} else if (e.getMessage() != null && e.getMessage().contains(
										"Connection timed out")) {
									msg = context
											.getString(R.string.msg_exception_connecttimeout);
									Toast.makeText(context, msg,
											Toast.LENGTH_SHORT).show();
								} else {
									msg = context
											.getString(R.string.msg_network_fail);
									Toast.makeText(context, msg,
											Toast.LENGTH_SHORT).show();
								}

							} else if (cls
									.equals("java.net.UnknownHostException")) {
								msg = context.getString(R.string.msg_exception_unknownhost);
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							} else if (cls
									.equals("java.net.SocketTimeoutException")) {
								msg = context.getString(R.string.msg_exception_connecttimeout);
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							} else {
								// Unmatched causes, and errors without a cause, show the error's
								// own message.
								Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
						}
						
					}

					@Override
					public void onUpdateLoadProgressChanged(int progress) {

					}
				});
	}

	/**
	 * Reuses a dialog that is still showing, so repeated starts do not stack dialogs.
	 */
	private void showProcessDialog() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = CProgressDialog.show(
					mContext, "数据加载中...", true);
		}
	}

	/**
	 * Opens a department one level deeper. The given fragment is detached and a new
	 * ChildSelectFragment added in one back-stacked transaction, so Back or a breadcrumb pop
	 * reattaches the parent. The child's tag is the stack size before the commit, for example "0"
	 * for the first level.
	 */
	public void addChild(Fragment fragment, DepartmentBean bean) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		String tag = fragment.getTag();
		System.out.println(tag);
		transaction.addToBackStack(fragment.getTag());
		transaction.detach(fragment);
		ChildSelectFragment childFragment = new ChildSelectFragment();
		childFragment.setData(bean);
		transaction.add(R.id.view_container, childFragment,
				fm.getBackStackEntryCount() + "");
		transaction.attach(childFragment);
		transaction.show(childFragment);
		transaction.commit();
		// The home tab is created on the first drill-down, then one tab is added per department,
		// which keeps the tab count one above the stack entries.
		if (navBar.getAdapter().getCount() == 0) {
			addTab(getResources().getString(R.string.item_in_nav_home_title), true);
		}
		addTab(bean.getName(), false);
	}

	/**
	 * Adds a contact, or moves it to the end, replacing any bean with the same user id, and
	 * refreshes the count. In single mode the list is cleared first and the activity finishes with
	 * that one bean. Otherwise the confirm button and menu item are enabled whenever something is
	 * selected.
	 */
	public void addSelectBean(ContactBean bean) {
		if (isSingle) {
			contactBeanList.clear();
		}
		contactBeanMap.put(bean.getUserId(), bean);
		// With the list [a, b], adding b again gives [a, b] holding the new b object, and adding c
		// gives [a, b, c].
		Iterator<ContactBean> iterator = contactBeanList.iterator();
		while (iterator.hasNext()) {
			ContactBean next = iterator.next();
			if (next.getUserId().equals(bean.getUserId())) {
				iterator.remove();
			}
		}
		contactBeanList.add(bean);
		countText.setText(contactBeanList.size() + "");
		
		if (isSingle) {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("beans", contactBeanList);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			if (contactBeanList.size() > 0) {
				okButton.setEnabled(true);
				menuItem.setEnabled(true);
				menuItem.setVisible(true);
			} else {
				okButton.setEnabled(false);
				menuItem.setEnabled(false);
				menuItem.setVisible(false);
			}
			// Rebuilds the options menu, and onCreateOptionsMenu reapplies the same state from the
			// list size.
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Does nothing when no dialog exists or it is already closed.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Returns the field itself, so fragments read and change the same map the activity uses.
	 */
	public Map<String, ContactBean> getContactBeanMap() {
		return contactBeanMap;
	}

	public ChildSelectFragment getCurChildFragment() {
		return curChildFragment;
	}

	public HashMap<String, String> getDisSelectBeanMap() {
		return disSelectBeanMap;
	}

	public boolean isSingle() {
		return isSingle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Screens below the large size class are locked to portrait before super.onCreate; large
		// and bigger screens may rotate.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmgtactivity_choose_person);
		Intent intent = getIntent();
		// Created before the extras are read, so it is never null, even without a "disSelectBean"
		// extra.
		disSelectBeanMap = new HashMap<String, String>();
		if (intent.hasExtra("disSelectBean")) {
			ArrayList<String> beans = intent
					.getStringArrayListExtra("disSelectBean");
			if (beans != null && beans.size()>0) {
				for (String bean : beans) {
					disSelectBeanMap.put(bean, bean);
				}
			}
		}

		// The setup steps below run after setContentView, since each one looks up views from that
		// layout.
		isSingle = intent.getBooleanExtra(MODE_SINGLE, false);
		mContext = this;
		final ActionBar bar = setBlueUpToolBar();
		if (bar != null) {
			if(intent.hasExtra("title")){
				bar.setTitle(intent.getStringExtra("title"));
			}
			bar.setDisplayShowHomeEnabled(true);
			bar.setDisplayHomeAsUpEnabled(true);
		}
		initViews();
		initData();
		configViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_choose_member, menu);
		// The item is kept for the selection methods. In single mode both confirm controls stay
		// off, because a tap on a contact returns directly.
		menuItem = menu.findItem(R.id.action_sure);
		if (!isSingle) {
			if (contactBeanList.size() > 0) {
				okButton.setEnabled(true);
				menuItem.setEnabled(true);
				menuItem.setVisible(true);
			} else {
				okButton.setEnabled(false);
				menuItem.setEnabled(false);
				menuItem.setVisible(false);
			}

		} else {
			okButton.setEnabled(false);
			menuItem.setEnabled(false);
			menuItem.setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press while the search list shows closes the search and is consumed, so Back
		// returns to browsing instead of popping a level.
		if (findViewById(R.id.list_search).getVisibility() == View.VISIBLE) {
			hideSearchView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Gives the same result as the bottom confirm button.
		if (id == R.id.action_sure) {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("beans", contactBeanList);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDelete(NavBarBean bean) {

	}

	/**
	 * Removes every bean with the user's id from the list and the map, updates the count, resets
	 * the button label, and disables the confirm controls once nothing remains.
	 */
	public void removeSelectBean(ContactBean bean) {
		contactBeanMap.remove(bean.getUserId());
		Iterator<ContactBean> iterator = contactBeanList.iterator();
		while (iterator.hasNext()) {
			ContactBean next = iterator.next();
			if (next.getUserId().equals(bean.getUserId())) {
				iterator.remove();
			}
		}
		countText.setText(contactBeanList.size() + "");
		okButton.setText(getResources().getString(R.string.default_over));
		if (!isSingle) {
			if (contactBeanList.size() > 0) {
				okButton.setEnabled(true);
				menuItem.setEnabled(true);
				menuItem.setVisible(true);
			} else {
				menuItem.setEnabled(false);
				menuItem.setVisible(false);
				okButton.setEnabled(false);
			}

			supportInvalidateOptionsMenu();
		}
		supportInvalidateOptionsMenu();
	}

	/**
	 * Replaces the shared map without touching contactBeanList, so a caller has to keep the two in
	 * step.
	 */
	public void setContactBeanMap(Map<String, ContactBean> contactBeanMap) {
		this.contactBeanMap = contactBeanMap;
	}

	public void setCurChildFragment(ChildSelectFragment curChildFragment) {
		this.curChildFragment = curChildFragment;
	}

	public void setDisSelectBeanMap(HashMap<String, String> disSelectBeanMap) {
		this.disSelectBeanMap = disSelectBeanMap;
	}

	public void setSingle(boolean isSingle) {
		this.isSingle = isSingle;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
}
