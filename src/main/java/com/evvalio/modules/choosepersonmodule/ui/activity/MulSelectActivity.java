/*
 * Runs a contact picker that lets the user select one or many people by browsing departments or by
 * searching the server. A home fragment stays in the container without a back-stack entry, and
 * each opened department adds a ChildSelectFragment on top of the back stack. A breadcrumb bar
 * mirrors that stack: one tab per level, with a Home tab first. The chosen people live in an
 * ordered list plus a map keyed by userId, and they go back to the caller as the "beans" extra.
 * onCreate must read the intent extras first, then build the views, then the selection state
 * (initData), then the fragments and listeners (configViews).
 */
package com.evvalio.modules.choosepersonmodule.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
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

import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.CustomContactItem;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.byod.portal.modellib.model.NavBarBean;
import com.evvalio.byod.portal.modelkit.common.adapter.NavBarAdapter;
import com.evvalio.modules.choosepersonmodule.ui.adapter.SortSelectAdapter;
import com.evvalio.modules.choosepersonmodule.ui.fragment.ChildSelectFragment;
import com.evvalio.modules.choosepersonmodule.ui.fragment.HomeSelectFragment;
import com.evvalio.byod.portal.modellib.model.NavBarOnDeleteListener;
import com.evvalio.byod.portal.modelkit.widget.CHorizontalView;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;

import app.res.Anim;
import app.res.Color2;
import app.res.DrawableCommon;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.MenuRes;
import app.res.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragments read and change the selection through the public getters and
 * addSelectBean/removeSelectBean, so this activity owns the one copy of selection state for the
 * whole picker.
 */
public class MulSelectActivity extends BaseActivity implements NavBarOnDeleteListener
{
	/**
	 * Intent extra key for a boolean. When it is true, the first contact picked is returned at
	 * once and the activity finishes.
	 */
	public static final String MODE_SINGLE = "mode_single";

	private NavBarAdapter adapter;
	/**
	 * Ordered selection, sent back as the "beans" result. It always changes together with
	 * contactBeanMap, and each userId appears at most once.
	 */
	private ArrayList<ContactBean> contactBeanList;
	/**
	 * Lookup of selected contacts by userId, used to test membership and toggle a contact.
	 */
	private Map<String, ContactBean> contactBeanMap;
	private Context context;

	private TextView countText;
	private ChildSelectFragment curChildFragment;
	private EditText editText;
	/**
	 * UserIds taken from the "disSelectBean" extra, each stored as both key and value. In multi
	 * mode, tapping such a contact in the search list changes nothing.
	 */
	private HashMap<String, String> disSelectBeanMap;
	private HomeSelectFragment fragment;
	private boolean isSingle = false;

	private Button okButton;
	private CProgressDialog progressDialog;
	private ListView searchList;

	/**
	 * Back-stack depth at the last change. The stack listener compares it with the new depth to
	 * know how many breadcrumb tabs to drop.
	 */
	private int stackCount;
	CHorizontalView navBar;
	private TextView closeText;
	private Toolbar toolbar;
	private TextView titleText;
	private Context mContext;
	MenuItem menuItem;


	@Override
	public void onDelete(NavBarBean bean)
	{
		

	}

	/**
	 * Appends a breadcrumb tab and selects it. On the first addChild, the Home tab goes into an
	 * empty adapter and the bar stays hidden; the department tab then finds one item and shows the
	 * bar.
	 */
	private void addTab(String name, boolean isHome)
	{
		NavBarBean bean = new NavBarBean();
		bean.setTitle(name);
		bean.setOnDeleteListener(this);
		if ((navBar.getAdapter().getCount() != 0) && (navBar.getVisibility() != View.VISIBLE))
		{
			navBar.setVisibility(View.VISIBLE);
		}
		((NavBarAdapter) navBar.getAdapter()).addItem(bean);
		navBar.setSelection(navBar.getAdapter().getCount() - 1);
	}

	private void configViews()
	{
		init();
	}

	/**
	 * Closes the search overlay, shows the fragment container again and clears the query. The
	 * adapter refreshes redraw check marks, because selections made in search change the shared
	 * map.
	 */
	private void hideSearchView()
	{
		findViewById(IdRes.list_search).setVisibility(View.GONE);
		findViewById(IdRes.view_container).setVisibility(View.VISIBLE);
		editText.setText("");
		if (fragment != null)
		{
			if (fragment.getContentAdapter() != null)
			{
				fragment.getContentAdapter().notifyDataSetChanged();
			}
		}
		if (curChildFragment != null)
		{
			if (curChildFragment.getAdapter() != null)
			{
				curChildFragment.getAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * Wires the search box, the search-result clicks, the breadcrumb bar, the back-stack sync and
	 * keyboard detection, and adds the home fragment.
	 */
	private void init()
	{
		FragmentManager fm = getSupportFragmentManager();
		editText = (EditText) findViewById(IdRes.serchEdit);
		editText.clearFocus();
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{

				// IME actions often arrive with a null event, so a search runs either on the
				// search action or on a real Enter key. The keyboard is then hidden.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
				{
					String key = v.getText().toString();
					search(key);
					((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		// A single adapter instance is captured by the click listener below, and search() later
		// fills the same one through searchList.getAdapter().
		final SortSelectAdapter searchAdapter = new SortSelectAdapter(this);
		searchList = (ListView) findViewById(IdRes.list_search).findViewById(IdRes.list_child);
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Results mix ContactBean and DepartmentBean items, so the item type decides
				// between a select toggle and navigation.
				Object object = searchAdapter.getItem(position);
				if (object instanceof ContactBean)
				{
					ContactBean bean = (ContactBean) object;
					if (!isSingle)
					{
						// The toggle uses map membership: if the contact is absent it is added, if
						// present it is removed. Disselected ids are skipped entirely.
						if (!disSelectBeanMap.containsKey(bean.getUserId()))
						{
							if (!contactBeanMap.containsKey(bean.getUserId()))
							{
								addSelectBean(bean);
								searchAdapter.notifyDataSetChanged();
							}
							else
							{
								removeSelectBean(bean);
								searchAdapter.notifyDataSetChanged();
							}
						}
					}
					else
					{
						// In single mode the previous choice is dropped and this contact alone is
						// returned to the caller.
						contactBeanList.clear();
						addSelectBean(bean);
						Intent data = new Intent();
						data.putParcelableArrayListExtra("beans", contactBeanList);
						setResult(RESULT_OK, data);
						finish();
					}
				}
				else if (object instanceof DepartmentBean)
				{
					// 初始首次进入搜索，新添加fragment不检索集合是空
					if (fm.getBackStackEntryCount() == 0)
					{
						// With an empty back stack the home fragment is current, so the department
						// can be pushed from it right away.
						addChild(fm.findFragmentByTag("home"), (DepartmentBean) object);
						hideSearchView();
					}
					else
					{
						// 第二次进入搜索，首先添加监听，回退至本页面，再添加新页面，显示新页面
						final Object object1 = object;
						// popBackStack is asynchronous, so this one-shot listener waits until the
						// depth reaches zero before it pushes the department from home. It then
						// removes itself so later stack changes don't trigger it again.
						fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
						{
							@Override
							public void onBackStackChanged()
							{
								if (fm.getBackStackEntryCount() == 0)
								{
									addChild(fm.findFragmentByTag("home"), (DepartmentBean) object1);
									hideSearchView();
									fm.removeOnBackStackChangedListener(this);
								}
							}
						});
						// Queues one pop per entry so the stack unwinds all the way to the home
						// fragment.
						for (int i = fm.getBackStackEntryCount() ; i > 0 ; i--)
						{
							fm.popBackStack();
						}
					}
				}
			}
		});

		navBar = (CHorizontalView) findViewById(IdRes.navBar);
		// The bar starts hidden with an empty tab list. Tabs are only added by addChild.
		navBar.setVisibility(View.GONE);
		adapter = new NavBarAdapter(MulSelectActivity.this);

		ArrayList<NavBarBean> beans = new ArrayList<NavBarBean>();
		adapter.setData(beans);
		navBar.setAdapter(adapter);
		// The home fragment is added without addToBackStack, so depth 0 always means home is
		// showing.
		stackCount = fm.getBackStackEntryCount();

		// 监听页面回退（一次后退）
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
		{
			@Override
			public void onBackStackChanged()
			{
				NavBarBean navBarBean;
				// 当页面后退时底部导航删除相应的item
				if (stackCount > fm.getBackStackEntryCount())
				{
					// When the stack shrinks by n entries, the n trailing tabs are removed. For
					// example, stackCount 3 and a new depth of 1 removes two tabs. Popping back to
					// home leaves only the Home tab, so the next addChild doesn't add Home a
					// second time.
					for (int i = stackCount - fm.getBackStackEntryCount() ; i > 0 ; i--)
					{
						adapter.removeItem(adapter.getCount() - 1);
					}
					navBarBean = (NavBarBean) adapter.getItem(adapter.getCount() - 1);
				}

				// Saves the new depth for the next comparison. The bar is hidden at home even
				// though the Home tab stays in the adapter.
				stackCount = fm.getBackStackEntryCount();
				if (stackCount == 0)
				{
					navBar.setVisibility(View.GONE);
				}
				else
				{
					navBar.setVisibility(View.VISIBLE);
					navBarBean = (NavBarBean) adapter.getItem(adapter.getCount() - 1);
				}
			}
		});
		FragmentTransaction transaction = fm.beginTransaction();
		fragment = new HomeSelectFragment();
		// Tag "home" is how the department-navigation paths find this fragment again.
		transaction.add(IdRes.view_container, fragment, "home");
		transaction.show(fragment);
		transaction.commit();

		navBar.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// search view在显示状态时
				if ((position != adapter.getCount()) && (searchList.getVisibility() == View.VISIBLE))
				{
					hideSearchView();
				}
				NavBarAdapter ada = (NavBarAdapter) parent.getAdapter();
				// Tab position p matches stack depth p, so count - (p + 1) pops are queued. For
				// example, with 4 tabs, tapping position 1 pops twice and leaves Home plus the
				// first department. The stack listener then trims the tabs.
				for (int count = ada.getCount() ; count > position + 1 ; count--)
				{
					fm.popBackStack();
				}
				ada.notifyDataSetChanged();
				if (adapter.getCount() == 1)
				{
					navBar.setVisibility(View.GONE);
				}
			}
		});
		final View activityRootView = findViewById(android.R.id.content);

		//监听键盘事件
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Treats a gap of more than 100 pixels between the root view and the content view
				// as the soft keyboard being open.
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				System.out.println(activityRootView.getRootView().getHeight() + ":" + activityRootView.getHeight());
				if (heightDiff > 100)
				{
					// 键盘弹出处理
					if (searchList.getVisibility() == View.VISIBLE)
					{
						// The alphabet side bar is hidden while typing in search and shown again
						// when the keyboard closes.
						findViewById(IdRes.list_search).findViewById(IdRes.sidrbar).setVisibility(View.INVISIBLE);
					}
					if (null != curChildFragment)
					{
						// The child fragment's bar visibility follows PlatformInfo.isOrder() in
						// both keyboard states.
						if (PlatformInfo.getInstance().isOrder())
						{
							curChildFragment.setBarVisibility(View.VISIBLE);
						}
						else
						{
							curChildFragment.setBarVisibility(View.GONE);
						}
					}
				}
				else
				{
					// 键盘收起处理
					if (searchList.getVisibility() == View.VISIBLE)
					{
						findViewById(IdRes.list_search).findViewById(IdRes.sidrbar).setVisibility(View.VISIBLE);
					}

					if (null != curChildFragment)
					{
						if (PlatformInfo.getInstance().isOrder())
						{
							curChildFragment.setBarVisibility(View.VISIBLE);
						}
						else
						{
							curChildFragment.setBarVisibility(View.GONE);
						}
					}
					// Clears focus once the keyboard closes, so the search box stops holding the
					// cursor.
					editText.clearFocus();
				}
			}
		});
	}

	/**
	 * Creates the selection collections and the OK button, then loads any preselected contacts. It
	 * relies on isSingle already being read from the intent.
	 */
	private void initData()
	{
		contactBeanList = new ArrayList<ContactBean>();
		contactBeanMap = new HashMap<String, ContactBean>();
		okButton = (Button) findViewById(IdRes.ok_button);
		countText = (TextView) findViewById(IdRes.count);
		countText.setText("" + contactBeanList.size());
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent data = new Intent();
				data.putParcelableArrayListExtra("beans", contactBeanList);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		Intent intent = getIntent();
		if (intent.hasExtra("selectBean"))
		{
			ArrayList<ContactBean> list = intent.getParcelableArrayListExtra("selectBean");
			if ((null != list) && (list.size() > 0))
			{
				for (ContactBean bean : list)
				{
					// Single mode does not call addSelectBean here, because that method finishes
					// the activity. Each preselected contact instead replaces the previous one, so
					// only the last one is kept.
					if (isSingle)
					{
						contactBeanList.clear();
						contactBeanMap.put(bean.getUserId(), bean);
						contactBeanList.add(bean);
						countText.setText("" + contactBeanList.size());
					}
					else
					{
						// menuItem is still null here because the options menu is not created yet,
						// which is why addSelectBean checks it for null.
						addSelectBean(bean);
					}
				}
			}
		}
		// The OK button is enabled only when the preselection left at least one contact.
		if (contactBeanList.size() > 0)
		{
			okButton.setEnabled(true);
		}
		else
		{
			okButton.setEnabled(false);
		}
	}

	private void initViews()
	{
		toolbar = (Toolbar) findViewById(IdRes.toolbar);
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null)
		{
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			// 启动应用程序图标的向上导航功能
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		toolbar.setNavigationIcon(DrawableCommon.ic_back1);
		titleText = (TextView) findViewById(IdRes.common_title);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The toolbar back arrow first closes an open search overlay, and only then falls
				// through to normal back handling.
				if (findViewById(IdRes.list_search).getVisibility() == View.VISIBLE)
				{
					hideSearchView();
				}
				else
				{
					onBackPressed();
				}
			}
		});
		closeText = (TextView) toolbar.findViewById(IdRes.close_text1);
		closeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Finishes without calling setResult, so the caller gets the default cancelled
				// result.
				finish();
			}
		});
	}

	/**
	 * Sends the token and query as a URI-encoded JSON body through AslpUtil.requestAslp. onStart
	 * shows the progress dialog. Every error path dismisses it and shows a toast. onSuccess fills
	 * the search overlay and shows it.
	 */
	private void search(final String searchValue)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("sid", PlatformInfo.getInstance().getToken());
			jsonObject.put("searchValue", searchValue);
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// The request may come back with a refreshed session id. A non-empty one replaces the
		// stored token for later calls.
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener()
		{
			@Override
			public void onUpdate(String sid, String os)
			{

				if (!TextUtils.isEmpty(sid))
				{
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});
		AslpUtil.requestAslp(
			 this,
			 PlatformInfo.getInstance().getDomain(),
			 "com.evvalio.apps.entaddress",
			 "aslp://com.evvalio.apps.entaddress/searchDepartmentsAndContacts",
			 Uri.encode(jsonObject.toString()),
			 PlatformInfo.getInstance().getToken(),
			 new AslpCallBack()
			 {
				 @Override
				 public void onUpdateLoadProgressChanged(int i)
				 {
				 }

				 @Override
				 public void onError(AslpError aslpError)
				 {
					 dismissProgressDialog();
					 Throwable throwable = aslpError.getCause();
					 Context context = getApplicationContext();
					 if (null != throwable)
					 {
						 // Matches on the exact class name, so a subclass such as an SSLException
						 // takes the generic branch and shows aslpError's message. It does not get
						 // the IOException text.
						 String msg = throwable.getClass().getName();
						 if (msg.equals("java.io.IOException"))
						 {
							 // For IOException and ConnectException, the exception message picks a
							 // more specific toast. Any other message falls back to the generic
							 // network-failure text.
							 if (throwable.getMessage() != null && throwable.getMessage().contains("was not verified"))
							 {
								 Toast.makeText(context, context.getString(StringResources.msg_exception_host), Toast.LENGTH_SHORT).show();
							 }
							 else
							 {
								 Toast.makeText(context, context.getString(StringResources.msg_network_fail), Toast.LENGTH_SHORT).show();
							 }
						 }
						 else if (msg.equals("java.net.ConnectException"))
						 {
							 if (throwable.getMessage() != null && throwable.getMessage().contains("Connection refused"))
							 {
								 Toast.makeText(context, context.getString(StringResources.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
							 }
							 else if (throwable.getMessage() != null && throwable.getMessage().contains("connect failed"))
							 {
								 Toast.makeText(context, context.getString(StringResources.msg_exception_failconnect), Toast.LENGTH_SHORT).show();
							 }
							 else if (throwable.getMessage() != null && throwable.getMessage().contains("Connection timed out"))
							 {
								 Toast.makeText(context, context.getString(StringResources.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
							 }
							 else
							 {
								 Toast.makeText(context, context.getString(StringResources.msg_network_fail), Toast.LENGTH_SHORT).show();
							 }
						 }
						 else if (msg.equals("java.net.UnknownHostException"))
						 {
							 Toast.makeText(context, context.getString(StringResources.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
						 }
						 else if (msg.equals("java.net.SocketTimeoutException"))
						 {
							 Toast.makeText(context, context.getString(StringResources.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
						 }
						 else
						 {
							 Toast.makeText(context, aslpError.getMessage(), Toast.LENGTH_SHORT).show();
						 }
					 }
					 else
					 {
						 Toast.makeText(context, aslpError.getMessage(), Toast.LENGTH_SHORT).show();
					 }
				 }

				 @Override
				 public void onCancelled()
				 {

				 }

				 @Override
				 public void onFailer(int httpCode, String returnStr)
				 {
					 dismissProgressDialog();
					 Toast.makeText(MulSelectActivity.this, returnStr, Toast.LENGTH_SHORT).show();
				 }

				 @Override
				 public void onStart()
				 {
					 showProcessDialog();
				 }

				 @Override
				 public void onSuccess(String returnStr)
				 {
					 // Contacts and departments go into one list so they can be sorted and shown
					 // together in one adapter.
					 ArrayList<Object> list = new ArrayList<>();
					 ContactBean bean;
					 DepartmentBean dept;
					 try
					 {
						 JSONObject resultJson = new JSONObject(returnStr);
						 JSONObject jsonObject = resultJson.getJSONObject("data");
						 JSONArray jsonArray = jsonObject.getJSONArray("contacts");
						 for (int i = 0 ; i < jsonArray.length() ; i++)
						 {
							 JSONObject contactObject = (JSONObject) jsonArray.get(i);
							 bean = new ContactBean();
							 // getString throws if a key is missing, and the catch below then
							 // drops the whole response. The overlay is not shown, and the dialog
							 // is still dismissed in finally.
							 bean.setDepartmentId(contactObject.getString("departmentId"));
							 bean.setDepartmentName(contactObject.getString("departmentName"));
							 bean.setEmail(contactObject.getString("email"));
							 bean.setIsOnline(contactObject.getString("isOnline"));
							 bean.setMobile(contactObject.getString("mobile"));
							 bean.setOfficeTel(contactObject.getString("officeTel"));
							 bean.setPhotoLastModified(contactObject.getString("photoLastModified"));
							 bean.setPositionName(contactObject.getString("positionName"));
							 bean.setPositionNo(contactObject.getString("positionNo"));
							 bean.setPreSpell(contactObject.getString("preSpell"));
							 bean.setUniqueId(contactObject.getString("uniqueId"));
							 if (contactObject.has("userId"))
							 {
								 bean.setUserId(contactObject.getString("userId"));
							 }
							 // When a contact has both "userId" and "user", the "user" value wins
							 // because it is assigned last.
							 if(contactObject.has("user"))
							 {
								 bean.setUserId(contactObject.getString("user"));
							 }
							 bean.setUserName(contactObject.getString("userName"));
							 bean.setUserPhoto(contactObject.getString("userPhoto"));
							 if(contactObject.has("customInfo"))
							 {
								 // customInfo is parsed with fastjson into CustomContactItem
								 // objects, and only when the key is present.
								 List<CustomContactItem> lst = JSON.parseArray(contactObject.getString("customInfo"), CustomContactItem.class);
								 bean.setCustomInfo(lst);
							 }
							 list.add((Object) bean);
						 }
						 // jsonObject is reused for each department, so the "data" object is no
						 // longer reachable after this point.
						 jsonArray = jsonObject.getJSONArray("departments");

						 for (int i = 0 ; i < jsonArray.length() ; i++)
						 {
							 jsonObject = jsonArray.getJSONObject(i);
							 dept = new DepartmentBean();
							 dept.setId(jsonObject.getString("id"));
							 dept.setName(jsonObject.getString("name"));
							 dept.setCounts(jsonObject.getString("counts"));
							 list.add(dept);
						 }
						 ChildSelectFragment.sortData(list);
						 ((SortSelectAdapter) searchList.getAdapter()).setData(list);
						 ((SortSelectAdapter) searchList.getAdapter()).setDepartmentTitle(context.getString(StringResources.dept_text));
						 // The overlay replaces the fragment container only after parsing
						 // succeeds.
						 findViewById(IdRes.view_container).setVisibility(View.GONE);
						 findViewById(IdRes.list_search).setVisibility(View.VISIBLE);
						 SideBar sideBar = (SideBar) findViewById(IdRes.list_search).findViewById(IdRes.sidrbar);
						 sideBar.setTextView((TextView) findViewById(IdRes.list_search).findViewById(IdRes.dialog));
						 sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
						 {

							 @Override
							 public void onTouchingLetterChanged(String s)
							 {
								 // 该字母首次出现的位置    
								 int position = ((SortSelectAdapter) searchList.getAdapter()).getPositionForSection(s.charAt(0));
								 // -1 means no entry starts with the touched letter, so the list
								 // is left where it is.
								 if (position != -1)
								 {
									 searchList.setSelection(position);
								 }

							 }
						 });
					 }
					 catch (Exception e)
					 {
						 e.printStackTrace();
					 }
					 finally
					 {
						 dismissProgressDialog();
					 }
				 }
			 }
		);
	}

	private void showProcessDialog()
	{
		// A new dialog is created only when none is showing, so repeated onStart calls don't stack
		// dialogs.
		if (null == progressDialog || !progressDialog.isShowing())
		{
			progressDialog = CProgressDialog.show(mContext, mContext.getString(StringResources.contact_loading_text), true);
		}
	}

	/**
	 * Pushes a department level. The current fragment is detached and stays on the back stack
	 * under its tag, and the child gets the depth before this commit as its tag. For example, the
	 * first push from home is tagged "0". The commit is asynchronous, so the depth is read before
	 * it applies.
	 */
	public void addChild(Fragment from, DepartmentBean bean)
	{
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		System.out.println(from.getTag());
		transaction.addToBackStack(from.getTag());
		transaction.detach(from);

		ChildSelectFragment childFragment = new ChildSelectFragment();
		childFragment.setData(bean);
		transaction.add(IdRes.view_container, childFragment, manager.getBackStackEntryCount() + "");
		transaction.attach(childFragment);
		transaction.show(childFragment);
		transaction.commit();
		// The Home tab is created only once, when the bar has no tabs at all.
		if (navBar.getAdapter().getCount() == 0)
		{
			addTab(this.getResources().getString(StringResources.item_in_nav_home_title), true);
		}
		addTab(bean.getName(), false);
	}

	/**
	 * Adds or re-adds a contact. The map entry for the userId is replaced, and any list entry with
	 * the same id is removed before appending, so reselecting moves the contact to the end. In
	 * single mode this returns the result and finishes. In multi mode it refreshes the count, the
	 * OK button and the menu item.
	 */
	public void addSelectBean(ContactBean bean)
	{
		if (isSingle)
		{
			contactBeanList.clear();
		}
		contactBeanMap.put(bean.getUserId(), bean);
		Iterator<ContactBean> iterator = contactBeanList.iterator();
		while (iterator.hasNext())
		{
			ContactBean tempBean = iterator.next();
			if (tempBean.getUserId().equals(bean.getUserId()))
			{
				iterator.remove();
			}
		}
		contactBeanList.add(bean);
		countText.setText("" + contactBeanList.size());
		if (!isSingle)
		{
			if (contactBeanList.size() > 0)
			{
				okButton.setEnabled(true);
				if(menuItem != null)
				{
					menuItem.setEnabled(true);
					menuItem.setVisible(true);
				}
			}
			else
			{
				okButton.setEnabled(false);
				if(menuItem != null)
				{
					menuItem.setEnabled(false);
					menuItem.setVisible(false);
				}
			}
			// Triggers onCreateOptionsMenu again, which sets the menu item state from the list
			// size.
			supportInvalidateOptionsMenu();
		}
		else
		{
			Intent data = new Intent();
			data.putParcelableArrayListExtra("beans", contactBeanList);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	public void dismissProgressDialog()
	{
		if ((null != progressDialog) && (progressDialog.isShowing() == true))
		{
			progressDialog.dismiss();
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// Every exit, whether with a result or by closing, plays the slide-to-right transition.
		overridePendingTransition(Anim.in_from_left, Anim.out_to_right);
	}

	/**
	 * Returns the live map itself, so a caller's changes alter the selection directly.
	 */
	public Map<String, ContactBean> getContactBeanMap()
	{
		return contactBeanMap;
	}

	public ChildSelectFragment getCurChildFragment()
	{
		return curChildFragment;
	}

	public HashMap<String, String> getDisSelectBeanMap()
	{
		return disSelectBeanMap;
	}

	public boolean isSingle()
	{
		return isSingle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		int screenLayout = getResources().getConfiguration().screenLayout;
		// The screen-size bits of screenLayout are compared with SCREENLAYOUT_SIZE_LARGE. Anything
		// smaller is a phone and is locked to portrait, which is set before super.onCreate so the
		// window starts in that orientation.
		boolean isPad = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		if(!isPad)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_choose_person);
		context = this;
		AslpAsyncTask.trustCertHosts(this);
		PlatformInfo.getInstance().setSslTrust(true);
		// Stores any non-empty refreshed session id as the current token for later requests.
		AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener()
		{
			@Override
			public void onUpdate(String sid, String os)
			{

				if (!TextUtils.isEmpty(sid))
				{
					PlatformInfo.getInstance().setToken(sid);
				}
			}
		});

		Intent intent = getIntent();
		// Built before initData and init, because the search click handler reads it.
		disSelectBeanMap = new HashMap<String, String>();
		if (intent.hasExtra("disSelectBean"))
		{
			ArrayList<String> list = intent.getStringArrayListExtra("disSelectBean");
			if ((null != list) && (list.size() > 0))
			{
				for (String userId : list)
				{
					disSelectBeanMap.put(userId, userId);
				}
			}
		}
		// Must be set before initData, whose handling of preselected contacts depends on the mode.
		isSingle = intent.getBooleanExtra(MODE_SINGLE, false);
		mContext = this;
		ActionBar actionBar = setBlueUpToolBar();
		initViews();

		if (actionBar != null)
		{
			if (intent.hasExtra("title"))
			{
				titleText.setText(intent.getStringExtra("title"));
			}
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		boolean colorChange = false;
		if (intent.hasExtra("colorStatus") && intent.hasExtra("colorPrimary"))
		{
			String colorStatus = intent.getStringExtra("colorStatus");
			String colorPrimary = intent.getStringExtra("colorPrimary");
			// Custom colors apply only when both extras are present and both start with "#".
			// Otherwise the black defaults are used.
			if (colorStatus.startsWith("#") && colorPrimary.startsWith("#"))
			{
				updateColor(colorStatus, colorPrimary);
				colorChange = true;
			}
		}
		if (!colorChange)
		{
			updateColor(Color2.colorStatus_black, Color2.colorPrimary_black);
		}
		// initData creates the collections and the OK button that init's listeners and
		// addSelectBean use, so it runs first.
		initData();
		configViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.menu_choose_member, menu);
		// The confirm item and the OK button are enabled only in multi mode with a non-empty
		// selection. Single mode hides the item because one tap already returns.
		menuItem = menu.findItem(IdRes.action_sure);
		if (!isSingle)
		{
			if (contactBeanList.size() > 0)
			{
				okButton.setEnabled(true);
				menuItem.setEnabled(true);
				menuItem.setVisible(true);
			}
			else
			{
				okButton.setEnabled(false);
				menuItem.setEnabled(false);
				menuItem.setVisible(false);
			}
		}
		else
		{
			okButton.setEnabled(false);
			menuItem.setEnabled(false);
			menuItem.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While search is visible, any key closes the overlay and the event is consumed. Otherwise
		// it goes to the default handling.
		if (findViewById(IdRes.list_search).getVisibility() == View.VISIBLE)
		{
			hideSearchView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// Returns the current ordered selection under "beans", the same as the OK button.
		if (id == IdRes.action_sure)
		{
			Intent data = new Intent();
			data.putParcelableArrayListExtra("beans", contactBeanList);
			setResult(RESULT_OK, data);
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Removes every list entry with this userId and the map entry. It resets the OK label and
	 * updates the counts. It uses menuItem without a null check, so it expects onCreateOptionsMenu
	 * to have run.
	 */
	public void removeSelectBean(ContactBean bean)
	{
		contactBeanMap.remove(bean.getUserId());
		Iterator<ContactBean> iterator = contactBeanList.iterator();
		while (iterator.hasNext())
		{
			ContactBean tempBean = iterator.next();
			if (tempBean.getUserId().equals(bean.getUserId()))
			{
				iterator.remove();
			}
		}
		countText.setText("" + contactBeanList.size());
		okButton.setText(getResources().getString(StringResources.default_over));
		if (!isSingle)
		{
			if (contactBeanList.size() > 0)
			{
				okButton.setEnabled(true);
				menuItem.setEnabled(true);
				menuItem.setVisible(true);
			}
			else
			{
				menuItem.setEnabled(false);
				menuItem.setVisible(false);
				okButton.setEnabled(false);
			}
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Replaces the map reference that membership checks use, and does not touch contactBeanList.
	 */
	public void setContactBeanMap(Map<String, ContactBean> contactBeanMap)
	{
		this.contactBeanMap = contactBeanMap;
	}

	public void setCurChildFragment(ChildSelectFragment curChildFragment)
	{
		this.curChildFragment = curChildFragment;
	}

	/**
	 * Replaces the set of ids that search-result clicks ignore.
	 */
	public void setDisSelectBeanMap(HashMap<String, String> disSelectBeanMap)
	{
		this.disSelectBeanMap = disSelectBeanMap;
	}

	/**
	 * Only changes the flag. Button and menu states change on the next selection or menu rebuild.
	 */
	public void setSingle(boolean isSingle)
	{
		this.isSingle = isSingle;
	}

	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		// Below API 17, a right-to-left slide transition is applied after each launch.
		if(Build.VERSION.SDK_INT < 17)
		{
			overridePendingTransition(Anim.in_from_right, Anim.out_to_left);
		}
	}

	private void updateColor(int colorStatus, int colorPrimary)
	{
	}

	private void updateColor(String colorStatus, String colorPrimary)
	{
	}
}
