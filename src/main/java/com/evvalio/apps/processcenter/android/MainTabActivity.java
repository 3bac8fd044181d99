/*
 * Hosts the task center's four tab lists (to-do, history, unread, notifications) in one body
 * container and keeps the title bar and tab highlights in step with the tab on screen. onCreate
 * reads the login and watermark extras, shows the to-do tab on a fresh start and starts an
 * asynchronous load that reports to ButtonsLoadCallback. Tab clicks set index, swap fragments
 * through replace and mark the clicked tab selected. Results from other screens and resumes are
 * passed to the fragment in the body as filter or refresh calls. The four tab fragments are cached
 * by class name, which is also their fragment tag, so a restored activity can find them again.
 */
package com.evvalio.apps.processcenter.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.adapter.PopMenuAdapter;
import com.evvalio.apps.processcenter.android.listener.ItemClickListener;
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.OptionItem;
import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.apps.processcenter.android.tasklist.HistoryTaskListFragment;
import com.evvalio.apps.processcenter.android.tasklist.NoticeTaskListFragment;
import com.evvalio.apps.processcenter.android.tasklist.ResultCodes;
import com.evvalio.apps.processcenter.android.tasklist.TodoTaskListFragment;
import com.evvalio.apps.processcenter.android.tasklist.UnreadNoticeTaskListFragment;
import com.evvalio.apps.processcenter.android.widget.BottomMenu;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.MenuActionListener;
import com.evvalio.apps.processcenter.android.widget.PopupMenu;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.byod.portal.http.HttpClient;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.cn.watermark.MarkConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：应用首页
 */

public class MainTabActivity extends BaseFragmentActivity implements MenuActionListener, View.OnClickListener,
        ItemClickListener {

    /**
     * Request code checked in onActivityResult; a result with this code carries search filters or
     * a keyword for the list on screen.
     */
    private final static int REQUEST_CODE_SEARCH = 1;
    /**
     * Deselects all four tab views; every tab switch calls this before selecting the new tab, so
     * at most one tab stays highlighted.
     */
    private final void clearSelected() {
        findViewById(IdRes.action_todo_task).setSelected(false);
        findViewById(IdRes.action_history_task).setSelected(false);
        findViewById(IdRes.action_unread).setSelected(false);
        findViewById(IdRes.action_notification).setSelected(false);
    }

    /**
     * The tab fragment now attached; replace and onRestoreInstanceState set it, and the title-bar
     * logic branches on its type.
     */
    Fragment curFragment;

    BottomMenu menu;
    String[] btns;
    PopMenuAdapter btnAdapter;
    View actionMenu;
    /**
     * Position in mTextviewArray of the title to show: 0 to-do, 1 history, 2 unread, 3
     * notifications; it must be set before replace reads it.
     */
    int index = 0;

    /**
     * Tab fragments this instance created, keyed by class name; it starts empty after a restore,
     * so replace falls back to the fragment manager.
     */
    private HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();
    private int[] mTextviewArray = new int[]{StringIds.tab_todo_task, StringIds.tab_history_task, StringIds.tab_unread,
            StringIds.tab_notification};
    private View mViewTab;

    EditText txtSearch;
    private ImageView leftText;

    /**
     * Registers the sid and cookie listeners first, then creates the task with the user id, user
     * name and a request body that is an empty JSON object, URL-encoded.
     */
    private void gettask(){
        JSONObject obj = new JSONObject();
        AslpUtil.setAslpSidUpdateListener(new MainTabSidUpdateListener(MainTabActivity.this));
        AslpUtil.setCookieListener(new MainCookieListener(MainTabActivity.this));
        String asc = "";
        try {
            // UTF-8 is always supported, so the catch is not expected to run; if it did, asc would
            // stay the empty string.
            asc = URLEncoder.encode(obj.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        AslpAsyncTask task = AslpUtil.createAslpTask(MainTabActivity.this
                , AppConfig.getInstance().getUserId()
                , "com.evvalio.apps.processcenter.android"
                , "aslp://com.evvalio.apps.workbench/MobileExtensionASLP"
                , asc
                , AppConfig.getInstance().getUserName());
        task.setCallBack(new ButtonsLoadCallback(MainTabActivity.this,MainTabActivity.this));
        task.execute();
    }

    /**
     * 初始化函数
     */
    private void init() {
        // Wires the four tabs and the action-menu button to onClick; it runs on a fresh start and
        // again after a restore.
        this.mViewTab = findViewById(IdRes.view_tab);
        this.titleBar.setTitle(this.mTextviewArray[this.index]);
        findViewById(IdRes.action_todo_task).setOnClickListener(this);
        findViewById(IdRes.action_history_task).setOnClickListener(this);
        findViewById(IdRes.action_unread).setOnClickListener(this);
        findViewById(IdRes.action_notification).setOnClickListener(this);
        this.actionMenu = findViewById(IdRes.action_menu);
        this.actionMenu.setOnClickListener(this);
    }

    CTitleBar titleBar;
    ImageView iconAdd;
    List<OptionItem> btnModels = new ArrayList<OptionItem>();
    List<OptionItem> bottomBtnModels = new ArrayList<OptionItem>();

    /**
     * Reads the login extras from the launching intent and hands them to AppConfig, keeping copies
     * so onSaveInstanceState can save them.
     */
    private void initView() {
        this.titleBar = (CTitleBar) findViewById(IdRes.titleBar);
        String domain = getIntent().getStringExtra("domain");
        String token = getIntent().getStringExtra("token");
        String cookie = getIntent().getStringExtra("cookie");
        String username = getIntent().getStringExtra("username");
        AppConfig.getInstance().setLoginInfo(domain, token, cookie , username);
        // These copies are what onSaveInstanceState writes and onRestoreInstanceState gives back
        // to AppConfig after the process is recreated.
        this.domain = getIntent().getStringExtra("domain");
        this.token = getIntent().getStringExtra("token");
        this.cookie = getIntent().getStringExtra("cookie");
        this.userName = getIntent().getStringExtra("username");
        // The watermark marks and text color are set only when the intent carries them; otherwise
        // the earlier values stay.
        if(getIntent().hasExtra("marks")){
            PlatformInfo.getInstance().setMarks(getIntent().getStringArrayListExtra("marks"));
        }
        if(getIntent().hasExtra("markColor")){
            MarkConst.markTextColor  = getIntent().getStringExtra("markColor");
        }
        TextView lblFilter = (TextView) findViewById(IdRes.lblFilter);
        iconAdd = (ImageView) findViewById(IdRes.icon_add);

        lblFilter.setOnClickListener(new FilterClickListener(MainTabActivity.this));

        txtSearch = (EditText) findViewById(IdRes.txtSearch);
        txtSearch.setOnEditorActionListener(new SearchEditorActionListener(MainTabActivity.this));

        leftText = (ImageView) findViewById(IdRes.drawerleft);
        leftText.setOnClickListener(new ShowPopupClickListener(MainTabActivity.this));
    }

    private String domain, token, userName, cookie;

    /**
     * Runs one option: its value names the action, matched ignoring case, and its label holds the
     * URL; a null value, an empty label or any other action does nothing.
     */
    final void requestButton(OptionItem model) {
        if (model.getValue() != null) {
            String action = model.getValue();
            if (action.equalsIgnoreCase("openUrl")) {
                if (TextUtils.isEmpty(model.getLabel())) {
                    return;
                }
                try {
                    Intent intent = new Intent();
                    // When the URL has a sid query parameter, every occurrence of that old sid
                    // text in the URL is replaced with the portal's current sid before the page
                    // opens.
                    String sid = Uri.parse(model.getLabel()).getQueryParameter("sid");
                    if (sid == null) {
                        intent.setData(Uri.parse(model.getLabel()));
                    } else {
                        intent.setData(Uri.parse(model.getLabel().replaceAll(sid, PortalEnv.getInstance().getSid())));
                    }
                    intent.setClass(getApplicationContext(), ActivityCordovaWeb.class);
                    intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                    intent.putExtra(ActivityWeb.TAG_TITLE, "");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getApplicationContext(), model.getLabel());
                }
            } else if (action.equalsIgnoreCase("refreshTodoTask")) {
                if (TextUtils.isEmpty(model.getLabel())) {
                    return;
                }
                MyApplication context = MyApplication.getInstanceRef().get();
                // Sends a GET to the label URL; the callback gets the request-error text ahead of
                // time so it can show it if the request fails.
                HttpClient.get(
                        model.getLabel(),
                        new RefreshListCallback(MainTabActivity.this, MainTabActivity.this, context.getString(StringIds.p_req_error)));
            }
        }

    }

    private PopupMenu addMenu;

    /**
     * The popup is built once, on the first call, with whatever btns holds then; later calls only
     * toggle it open or shut beside the title bar's more button.
     */
    final void showAddMenu() {
        if (addMenu == null) {
            addMenu = new PopupMenu(this, (int) getResources().getDimension(ResourceIds.popMenuWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            addMenu.setMenuItems(btns);
            addMenu.setListBackground(DrawableIds.drawable_bg_gary_corn);
            addMenu.setPadding(2);
            addMenu.setOnSelectedListener(new TabSelectListener(MainTabActivity.this));
        }
        addMenu.toggle(titleBar.getRightImgMoreButton(),-10 ,0);
    }

    private void showBottomMenu() {
        Integer[] resids = {DrawableIds.tabbar_compose_icon_add_enable, DrawableIds.tabbar_compose_icon_add_enable,
        DrawableIds.tabbar_compose_icon_add_enable,DrawableIds.tabbar_compose_icon_add_enable};
        String strTitles[] = getResources().getStringArray(ArrayResIds.strings_task_status);
        // The menu is built once, and only when there is at least one bottom option; with none
        // this method does nothing.
        if (menu == null && bottomBtnModels.size() > 0) {
            menu = new BottomMenu(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menu.setMenuData(bottomBtnModels);
            menu.setListBackground(getResources().getColor(ColorRes.transparent));
            menu.setPadding(2);
            menu.setOnSelectedListener(new MenuSelectListener(MainTabActivity.this));
        }
        if (bottomBtnModels.size() > 0) {
            menu.toggle(this.actionMenu, true);
        }
    }

    private AlertDialog.Builder builder;

    /**
     * The builder is reused, but title, message and OK button are set again on every call, and
     * each show() opens a new dialog.
     */
    final void showErrorMessageDialog(String msg) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        MyApplication context = MyApplication.getInstanceRef().get();
        builder.setTitle(context.getString(StringIds.p_error_tips));
        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(StringIds.button_ok), new DismissClickListener(MainTabActivity.this));
        builder.show();
    }

    /**
     * With one option its key becomes the text of the single right button; with more, the overflow
     * icon is shown instead; with none and isShow true, visibility is left as it was.
     */
    private void showTitleRight(boolean isShow) {
        if (isShow) {
            if (this.btnModels.size() == 1) {
                this.titleBar.getRightButton().setText(this.btnModels.get(0).getKey());
                this.titleBar.getRightImgMoreButton().setVisibility(View.GONE);
                this.titleBar.getRightButton().setVisibility(View.VISIBLE);
            } else if (this.btnModels.size() > 1) {
                this.titleBar.getRightButton().setVisibility(View.GONE);
                this.titleBar.getRightImgMoreButton().setVisibility(View.VISIBLE);
            }
        } else {
            this.titleBar.getRightButton().setVisibility(View.GONE);
            this.titleBar.getRightImgMoreButton().setVisibility(View.GONE);
        }
    }

    /**
     * Only for the to-do tab: while canLoadMore() is true, the back button gives way to the close
     * text and the batch button appears only if tasks are loaded; otherwise the normal back button
     * returns.
     */
    public void changeBtn() {
        if (curFragment instanceof TodoTaskListFragment) {
            boolean canLoadMore = ((TodoTaskListFragment) curFragment).canLoadMore();
            ArrayList<TodoTask> models = ((TodoTaskListFragment) curFragment).getTodoTasks();
            if (canLoadMore) {
                if (!models.isEmpty()) {
                    titleBar.getBtnMulText().setVisibility(View.VISIBLE);
                } else {
                    titleBar.getBtnMulText().setVisibility(View.GONE);
                }
                titleBar.getLeftButton().setVisibility(View.GONE);
                titleBar.getBtnLeftCloseText().setVisibility(View.VISIBLE);
            } else {
                titleBar.getBtnMulText().setVisibility(View.GONE);
                titleBar.getBtnLeftCloseText().setVisibility(View.GONE);
                titleBar.getLeftButton().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void clickItem() {
        if (menu != null) {
            menu.dismiss();
        }
    }

    @Override
    public void clickPos(int position) {
        menu.dismiss();
        OptionItem servicePrimalitysModel = bottomBtnModels.get(position);
        requestButton(servicePrimalitysModel);
    }

    /**
     * Sets the listeners for all title-bar buttons; the batch button is hidden unless the to-do
     * tab is current.
     */
    @Override
    public void initializeTitleBar(Context context) {
        this.titleBar = (CTitleBar) findViewById(IdRes.titleBar);
        this.titleBar.setTitle(this.mTextviewArray[this.index]);
        // 创建标题栏
        this.titleBar.setLeftButtonImage(DrawableIds.ic_back1);
        this.titleBar.getLeftButton().setOnClickListener(new BackButtonClickListener(MainTabActivity.this));
        this.titleBar.getRightButton().setVisibility(View.GONE);
        this.titleBar.getRightButton().setOnClickListener(new FirstButtonClickListener(MainTabActivity.this));
        this.titleBar.getRightImgMoreButton().setOnClickListener(new AddMenuClickListener(MainTabActivity.this));
        if (!(curFragment instanceof TodoTaskListFragment)) {
            titleBar.getBtnMulText().setVisibility(View.GONE);
        }
        this.titleBar.getBtnMulText().setOnClickListener(new BatchTaskClickListener(MainTabActivity.this));
        this.titleBar.getBtnLeftCloseText().setOnClickListener(new MainTabCancelClickListener(MainTabActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            ArrayList owners = data.getParcelableArrayListExtra("owners");
            String startDate = data.getStringExtra("startDate");
            String endDate = data.getStringExtra("endDate");
            String title = data.getStringExtra("title");

            ((ResultCodes) getSupportFragmentManager().findFragmentById(IdRes.view_body)).setFilter(owners,
                    title, startDate, endDate);
        } else if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_CANCELED) {
            // A cancelled search still brings back the typed keyword, and the list reloads with
            // that keyword alone.
            String keyWords = data.getStringExtra("title");
            ResultCodes fragment = (ResultCodes) getSupportFragmentManager().findFragmentById(IdRes.view_body);
            if (fragment != null) {
                fragment.setTitleAndRefresh(keyWords);
            }

        } else if (resultCode == ResultCodes.requestCode) {
            ((ResultCodes) getSupportFragmentManager().findFragmentById(IdRes.view_body)).refreshWithDelay();
        }
    }

    /*
     * @Desc 返回键被按下时的处理
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // While the to-do list reports canLoadMore(), back turns that off and restores the title
        // buttons instead of leaving the activity.
        if (curFragment instanceof TodoTaskListFragment && ((TodoTaskListFragment) curFragment).canLoadMore()) {
            ((TodoTaskListFragment) curFragment).setLoading(false);
            changeBtn();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        // With exactly one bottom option it runs at once; otherwise the menu opens, and with none
        // nothing happens.
        if (v.getId() == IdRes.action_menu) {
            if (bottomBtnModels.size() == 1) {
                requestButton(bottomBtnModels.get(0));
            } else {
                showBottomMenu();
            }
        } else if (v.getId() == IdRes.action_todo_task) {
            // index is set before replace because replace uses it to choose the title.
            index = 0;
            replace(TodoTaskListFragment.class);
            clearSelected();
            v.setSelected(true);
            showTitleRight(true);
        } else if (v.getId() == IdRes.action_history_task) {
            index = 1;
            replace(HistoryTaskListFragment.class);
            clearSelected();
            v.setSelected(true);
            showTitleRight(false);
        } else if (v.getId() == IdRes.action_unread) {
            index = 2;
            replace(UnreadNoticeTaskListFragment.class);
            clearSelected();
            v.setSelected(true);
            showTitleRight(false);
        } else if (v.getId() == IdRes.action_notification) {
            index = 3;
            replace(NoticeTaskListFragment.class);
            clearSelected();
            v.setSelected(true);
            showTitleRight(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main_tab);
        AslpAsyncTask.trustCertHosts(getApplicationContext());

        initView();

        // After recreation the fragment manager brings the fragments back and
        // onRestoreInstanceState sets curFragment and the listeners, so the initial tab is only
        // set up on a fresh start.
        if (savedInstanceState == null) {
            init();
            findViewById(IdRes.action_todo_task).setSelected(true);
            replace(TodoTaskListFragment.class);
        }
        // The option load runs on every creation, restored or not.
        gettask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((ResultCodes) getSupportFragmentManager().findFragmentById(IdRes.view_body)).refreshWithDelay();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved value is the fragment's class name, which replace used as its tag, so this
        // lookup finds the restored fragment.
        this.curFragment = getSupportFragmentManager().findFragmentByTag(savedInstanceState.getString("curFragment"));
        if (this.curFragment != null) {
            // Login data goes back into AppConfig only when the fragment is found; otherwise tabs
            // and listeners are left unset.
            AppConfig.getInstance().setLoginInfo(savedInstanceState.getString("domain")
                    , savedInstanceState.getString("token")
                    , savedInstanceState.getString("cookie")
                    , savedInstanceState.getString("username"));
            this.clearSelected();
            if (this.curFragment instanceof TodoTaskListFragment) {
                this.index = 0;
                findViewById(IdRes.action_todo_task).setSelected(true);
            } else if (this.curFragment instanceof HistoryTaskListFragment) {
                this.index = 1;
                findViewById(IdRes.action_history_task).setSelected(true);
            } else if (this.curFragment instanceof UnreadNoticeTaskListFragment) {
                this.index = 2;
                findViewById(IdRes.action_unread).setSelected(true);
            } else if (this.curFragment instanceof NoticeTaskListFragment) {
                this.index = 3;
                findViewById(IdRes.action_notification).setSelected(true);
            }
            this.init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag belongs to the portal's application object; when set, the current tab reloads,
        // and the to-do tab also drops the canLoadMore state.
        if (com.evvalio.byod.portal.modelkit.application.MyApplication.getInstance().isCurFormRefrush()) {
            if (this.curFragment instanceof TodoTaskListFragment) {
                ((TodoTaskListFragment) this.curFragment).refreshWithDelay();
            } else if (this.curFragment instanceof HistoryTaskListFragment) {
                ((HistoryTaskListFragment) this.curFragment).refreshWithDelay();
            } else if (this.curFragment instanceof UnreadNoticeTaskListFragment) {
                ((UnreadNoticeTaskListFragment) this.curFragment).refreshWithDelay();
            } else if (this.curFragment instanceof NoticeTaskListFragment) {
                ((NoticeTaskListFragment) this.curFragment).refreshWithDelay();
            }
            if (curFragment instanceof TodoTaskListFragment) {
                ((TodoTaskListFragment) curFragment).setLoading(false);
                changeBtn();
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The class name is stored because it equals the tag given in replace.
        outState.putString("curFragment", this.curFragment.getClass().getName());
        outState.putString("domain",domain);
        outState.putString("token",token);
        outState.putString("cookie",cookie);
        outState.putString("username",userName);
    }

    /**
     * Detaches the current tab fragment, then reuses the cached or manager-held instance of clazz,
     * or creates and adds a new one tagged with its class name; detach keeps each fragment for
     * later attach.
     */
    public void replace(Class<? extends Fragment> clazz) {
        this.titleBar.setTitle(this.mTextviewArray[this.index]);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        if (this.curFragment != null) {
            trans.detach(this.curFragment);
        }
        Fragment fragment = this.fragments.get(clazz.getName());
        if (fragment == null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                // The match is on exact class, so a subclass of clazz is not reused.
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment f = fragments.get(i);
                    if (f.getClass() == clazz) {
                        fragment = f;
                        break;
                    }
                }
            }
        }
        if (fragment == null) {
            fragment = Fragment.instantiate(this, clazz.getName());
            trans.add(IdRes.view_body, fragment, clazz.getName());
            this.fragments.put(clazz.getName() , fragment);
        } else {
            trans.attach(fragment);
        }
        this.curFragment = fragment;
        trans.commit();
        // Title buttons follow the new tab; unlike changeBtn, the batch button is shown whenever
        // canLoadMore() is true, even with no tasks loaded.
        if (!(curFragment instanceof TodoTaskListFragment)) {
            titleBar.getBtnMulText().setVisibility(View.GONE);
            titleBar.getBtnLeftCloseText().setVisibility(View.GONE);
            titleBar.getLeftButton().setVisibility(View.VISIBLE);
        } else {
            boolean isLoadMore = ((TodoTaskListFragment) curFragment).canLoadMore();
            if (isLoadMore) {
                titleBar.getBtnMulText().setVisibility(View.VISIBLE);
                titleBar.getLeftButton().setVisibility(View.GONE);
                titleBar.getBtnLeftCloseText().setVisibility(View.VISIBLE);
            } else {
                titleBar.getBtnMulText().setVisibility(View.GONE);
                titleBar.getBtnLeftCloseText().setVisibility(View.GONE);
                titleBar.getLeftButton().setVisibility(View.VISIBLE);
            }
        }


    }

}
