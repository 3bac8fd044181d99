package com.evvalio.apps.processcenter.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.adapter.OperateModelAdapter;
import com.evvalio.apps.processcenter.android.tasklist.ApprovalRecordFragment;
import com.evvalio.apps.processcenter.android.tasklist.FormDataFragment;
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.OperateModel;
import com.evvalio.apps.processcenter.android.model.OtherOperateModel;
import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.model.TaskActivity;
import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.apps.processcenter.android.model.TransactOperateModel;
import com.evvalio.apps.processcenter.android.model.UserTask;
import com.evvalio.apps.processcenter.android.util.NextStepLoader;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.MenuActionListener;
import com.evvalio.apps.processcenter.android.widget.ItemPopupMenu.ItemSelectListener;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class FormTabActivity extends BaseFragmentActivity implements MenuActionListener,
        AdapterView.OnItemClickListener {

    /**
     * Default display, taken in onCreate; showDialog uses its width as the menu view's minimum
     * width.
     */
    private Display display;
    /**
     * Screen density from initView; onItemClick and hiddenSign use it to turn 100 dp into the
     * collapsed dialog height in pixels.
     */
    private float density;
    private LayoutInflater layoutInflater;
    private Dialog dialog;
    /**
     * Top-level and sub-menu grids; both exist only after showDialog has built the dialog.
     */
    private GridView mGridView, mGridViewPlus;
    /**
     * Container of the sub-menu row; its visibility is how the click logic tells whether a
     * sub-menu is open.
     */
    private LinearLayout mUpViewPlus;
    private View mLinePlus;
    private HorizontalScrollView mHorizontalViewPlus;
    Task task;

    /**
     * Set on each menu click so the back key can step through its history.
     */
    private WebView mWebView;

    /**
     * 菜单
     */
    private OperateModelAdapter gridAdapterPlus;
    /**
     * Created empty in initView; showDialog and onItemClick index it by grid position, so its
     * order must match the grid.
     */
    ArrayList<OperateModel> optModels;
    /**
     * Sub-items parsed from the style of the last clicked top-level item.
     */
    private ArrayList<OperateModel> sonModels;

    /**
     * 详情页面
     */
    private FragmentTabHost mTabHost;

    /** Fragment数组 */
    private Class<?> fragmentArray[] = { FormDataFragment.class, ApprovalRecordFragment.class };

    /** Tab标签文字 */
    private String mTextviewArray[] = { "表单数据", "审批记录" };
    private View clickModelView; // 非子菜单按钮
    private String clickModelId; // 非子菜单按钮id
    CTitleBar titleBar;

    ArrayList<String> items;

    /**
     * Consumes every back key event, both down and up, so the default back handling never runs.
     * Only the first, non-repeated press acts: it steps the WebView back if it has history,
     * otherwise it finishes. Holding the key sends events with a repeat count above 0, and these
     * are swallowed without effect.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }
        // Other keys are handed to the superclass.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reads task's title, so task must already be set. The right text button is set GONE, but a
     * to-do task still gets its label and click listener. The more button shows only when
     * AppConfig enables it, yet it always gets its listener.
     */
    @Override
    public void initializeTitleBar(Context context) {
        titleBar = (CTitleBar) this.findViewById(IdRes.titleBar);
        titleBar.setTitle(task.getTitle());
        titleBar.setLeftButtonImage(DrawableIds.ic_back1);
        titleBar.getLeftButton().setOnClickListener(new FormTabFinishListener(this));
        titleBar.getRightButton().setVisibility(View.GONE);
        titleBar.setRightImgMoreImage(DrawableIds.earth);
        if (AppConfig.getInstance().isMoreEnabled()) {
            titleBar.getRightImgMoreButton().setVisibility(View.VISIBLE);
        }
        titleBar.getRightImgMoreButton().setOnClickListener(new MoreClickListener(this));
        if (task instanceof TodoTask) {
            titleBar.getRightButton().setText("操作");
            titleBar.getRightButton().setOnClickListener(new FormTabJumpClickListener(this));
        }
    }

    ItemSelectListener onItemSelect = new FormTabListener(this);

    /**
     * The layout must be in place before initView, which finds the tab host and its content
     * container by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_form_tab);
        // 获取屏幕
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        initView();
    }

    /**
     * Builds one tab per entry of fragmentArray, labelled from mTextviewArray at the same index,
     * so the two arrays must keep the same length and order.
     */
    private void initView() {
        // 获得屏幕密度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        task = getIntent().getParcelableExtra("task");
        layoutInflater = LayoutInflater.from(FormTabActivity.this);
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must run before any addTab; realtabcontent is the container that holds the tab
        // fragments.
        mTabHost.setup(this, getSupportFragmentManager(), IdRes.realtabcontent);
        int count = fragmentArray.length;
        // 添加标签页
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
            // getChildAt(i) reaches the right tab because the tab just added is the i-th child of
            // the tab widget.
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(DrawableIds.bg_selector_tab);
        }
        mTabHost.setOnTabChangedListener(new TabChangeListener(this));

        optModels = new ArrayList<OperateModel>();
        sonModels = new ArrayList<OperateModel>();
        if (task instanceof TodoTask) {
            gettask();
        }
        
    }


    /**
     * Package-level entry that runs an item's operation through startNext.
     */
    final void continueMenuItemOnclick(final OperateModel operateModel, int position) {
        startNext(operateModel);
    }

    /*
     * 以动画显示子菜单
     */
    private void dialogSunMenuShow() {
        // 动画
        Animation animation = AnimationUtils.loadAnimation(this, AnimResIds.in_from_bottom);
        // Called by initDialogSonMenu once the sub-menu grid has been filled.
        mUpViewPlus.startAnimation(animation);
        mUpViewPlus.setVisibility(View.VISIBLE);
    }

    /**
     * 获取待办的下一步
     * 
     */
    final void getNext() {
        final ArrayList nextSteps = new ArrayList();
        TodoTask todoTask = (TodoTask)task;
        NextStepLoader.fetchNextActivities(this, nextSteps, todoTask, true, new ShowNextDialogTask(this, nextSteps));
    }

    /**
     * 选择下一步节点
     */
    final void showNextDialog(ArrayList<TaskActivity> activities) {
        // Adds one radio button per candidate activity and keeps the activity as the button's tag,
        // so TaskConfirmListener can get the choice back from the radio group. The dialog is not
        // cancelable, so the next-step button is the way out. An empty list shows a dialog with no
        // options.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(LayoutIds.activity_select_next, null);
        RadioGroup radioGroup = (RadioGroup) layout.findViewById(IdRes.radioGroup);
        for (TaskActivity activity : activities) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(activity.getName());
            radioButton.setTag(activity);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT));
            radioGroup.addView(radioButton);
        }
        builder.setView(layout);
        builder.setPositiveButton("下一步", new TaskConfirmListener(this, layout, radioGroup));
        builder.setCancelable(false);
        builder.show();
        builder.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * index must be valid for mTextviewArray.
     */
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(LayoutIds.item_tab_text, null);
        TextView textView = (TextView)view.findViewById(IdRes.textview);
        textView.setText(mTextviewArray[index]);
        return view;
    }

    /**
     * Clearing the field makes the next showDialog rebuild the menu from the current optModels. A
     * dialog that exists but is not showing is left as it is.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Builds the bottom menu dialog only when none exists, then collapses any open sub-menu before
     * showing it, so reopening always starts at the top-level row.
     */
    public void showDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.menu_dialog, null);
            view.setMinimumWidth(display.getWidth());
            dialog = new Dialog(this, StyleResourceIds.process_custom_dialog);
            dialog.setContentView(view);
            mGridView = (GridView)dialog.findViewById(IdRes.menu_gridview);
            mGridViewPlus = (GridView)dialog.findViewById(IdRes.menu_gridview_plus);
            mLinePlus = dialog.findViewById(IdRes.menu_line_plus);
            mHorizontalViewPlus = (HorizontalScrollView)dialog.findViewById(IdRes.menu_scoll_layout_plus);
            mUpViewPlus = (LinearLayout)dialog.findViewById(IdRes.menu_scoll_layout_up);
            // 往gridview添加数据
            BaseAdapter gridAdapter = new OperateModelAdapter(FormTabActivity.this, optModels);
            // The adapter wraps optModels, so the columns reflect what the list holds when the
            // dialog is built.
            mGridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            // 动态设置GridView的宽度，从而改变列数
           
            int colSize = optModels.size();
            DisplayMetrics dm = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density2 = dm.density;
            // 每列宽度100
            int defaultWidth = (int)(100 * colSize * density2);

            // The dialog height is the 100 dp row plus 10 dp. For example, at density 2 with three
            // items the grid is 600 px wide and the dialog is 220 px tall.
            int height = (int)((10 + 100) * density2);
            // The grid is given a fixed width of 100 dp per item so every item gets its own column
            // side by side.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(defaultWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.CENTER_VERTICAL;
            mGridView.setLayoutParams(params2);
            // 列宽
            mGridView.setColumnWidth((int)(90 * density2));
            // 间距
            mGridView.setHorizontalSpacing(5);
        
            mGridView.setStretchMode(GridView.NO_STRETCH);
            // One column per item keeps all operations on one row; an empty optModels gives a
            // zero-width grid.
            mGridView.setNumColumns(colSize);

            Window window = dialog.getWindow();
            // Bottom-left gravity with zero offsets places the dialog flush on the screen's bottom
            // edge.
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

            WindowManager.LayoutParams params = window.getAttributes();
            // 设置x,y坐标
            params.x = 0;
            params.y = 0;
            params.height = height;

            window.setAttributes(params);
            // The divider line is stretched to the full screen width only when the items are
            // narrower than the screen. For example, a 1080 px screen with two items at density 3
            // gives a 600 px grid, so the divider becomes 1080 px.
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)mLinePlus.getLayoutParams();

            int width = dm.widthPixels;
            if (width > defaultWidth) {
                params3.width = width;
            }
            mLinePlus.setLayoutParams(params3);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            // Top-level clicks are routed to this activity's onItemClick.
            mGridView.setOnItemClickListener(this);
        }

        hiddenSign();
        dialog.show();

    }

    /**
     * 菜单项点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Receives clicks from both grids. OtherOperateModel items are sub-entries parsed from a
        // parent's style; any other type is a top-level item. The 100 dp value is the collapsed
        // dialog height.
        int height = (int) (100 * density);

        // Stored in the field so dispatchKeyEvent can use the same WebView.
        mWebView = (WebView) findViewById(IdRes.webview);
        OperateModel model = (OperateModel) parent.getAdapter().getItem(position);
        // Sub-entry: close the open row, clear the parent's highlight, dismiss the menu, then
        // prepare the WebView and run the operation.
        if (model instanceof OtherOperateModel) {
            if (mUpViewPlus.getVisibility() == View.VISIBLE) {

                dialog.findViewById(IdRes.menu_line_plus).setVisibility(View.INVISIBLE);
                if (clickModelView != null) {
                    clickModelView.findViewById(IdRes.item_sign).setVisibility(View.INVISIBLE);
                    clickModelView.findViewById(IdRes.item_icon).setPressed(false);
                    clickModelView.findViewById(IdRes.item_icon).setSelected(false);
                }
                mUpViewPlus.setVisibility(View.GONE);
                Window window = dialog.getWindow();

                window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                WindowManager.LayoutParams params = window.getAttributes();
                // 设置x,y坐标
                params.x = 0;
                params.y = 0;
                params.height = height;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();

            }

            initWebview(mWebView, model, position);
            startNext(model);
        } else {

            // Top-level item: its style decides whether it opens sub-items.
            sonModels = parseModelStyle(optModels.get(position));
            if (sonModels.size() > 0) {
                // A second click on the parent whose row is open collapses the row and clears its
                // highlight; any other parent rebuilds the row for itself.
                if (clickModelId != null && clickModelId == optModels.get(position).getId() && mUpViewPlus.getVisibility() == View.VISIBLE) {
                    mUpViewPlus.setVisibility(View.GONE);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                    WindowManager.LayoutParams params = window.getAttributes();
                    // 设置x,y坐标
                    params.x = 0;
                    params.y = 0;
                    params.height = height;
                    dialog.findViewById(IdRes.menu_line_plus).setVisibility(View.INVISIBLE);
                    view.findViewById(IdRes.item_icon).setPressed(false);
                    view.findViewById(IdRes.item_icon).setSelected(false);
                    view.findViewById(IdRes.item_sign).setVisibility(View.INVISIBLE);
                    clickModelView = null;
                } else {
                    // Remembered so the next click on this same parent is treated as a collapse.
                    clickModelId = optModels.get(position).getId();
                    initDialogSonMenu(sonModels); // 显示子菜单
                    dialog.findViewById(IdRes.menu_line_plus).setVisibility(View.VISIBLE);
                    view.findViewById(IdRes.item_sign).setVisibility(View.VISIBLE);
                    view.findViewById(IdRes.item_icon).setPressed(true);
                    view.findViewById(IdRes.item_icon).setSelected(true);
                    // Kept so hiddenSign or a sub-entry click can clear this highlight later.
                    clickModelView = view;
                }

            } else {
                // An item without sub-items acts at once, after any open sub-menu is collapsed.
                if (mUpViewPlus.getVisibility() == View.VISIBLE) {
                    hiddenSign();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                }

                initWebview(mWebView, model, position);
               
                startNext(model);
            }

        }
    }

    /**
     * 隐藏操作菜单
     * 
     */
    private void hiddenSign() {
        // Returns the menu to its top-level state: hides the divider, clears the highlighted
        // parent and hides the sub-menu row. It dereferences dialog, so it may only run after
        // showDialog has built it.
        int height = (int) (100 * density);
        dialog.findViewById(IdRes.menu_line_plus).setVisibility(View.INVISIBLE);
        if (clickModelView != null) {
            clickModelView.findViewById(IdRes.item_sign).setVisibility(View.INVISIBLE);
            clickModelView.findViewById(IdRes.item_icon).setPressed(false);
            clickModelView.findViewById(IdRes.item_icon).setSelected(false);
        }
        if (mUpViewPlus != null && mUpViewPlus.getVisibility() == View.VISIBLE)mUpViewPlus.setVisibility(View.GONE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        WindowManager.LayoutParams params = window.getAttributes();
        // 设置x,y坐标
        params.x = 0;
        params.y = 0;
        params.height = height;
    }

    /**
     * 显示子菜单
     * 
     * @param models
     */
    private void initDialogSonMenu(List<OperateModel> models) {
        // Fills the second grid with one 100 dp column per sub-item, slides the row in and
        // enlarges the window to hold both rows. For example, at density 2 height is 220 px, so
        // the window becomes 220*2 + 20 + 30 = 490 px.
        DisplayMetrics dm = new DisplayMetrics();

        int col = models.size();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density2 = dm.density;
        int height = (int) (110 * density2);
        gridAdapterPlus = new OperateModelAdapter(FormTabActivity.this, models);
        mGridViewPlus.setAdapter(gridAdapterPlus);
        gridAdapterPlus.notifyDataSetChanged();
        // 按多个菜单动态设置长度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (100 * col * density2), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.topMargin = 5;
        mGridViewPlus.setLayoutParams(params);
        mGridViewPlus.setColumnWidth((int) (90 * density2));
        // 间距
        mGridViewPlus.setHorizontalSpacing(5);
        // 不拉伸
        mGridViewPlus.setStretchMode(GridView.NO_STRETCH);
        mGridViewPlus.setNumColumns(col);
        // 显示子菜单
        dialogSunMenuShow();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        WindowManager.LayoutParams params2 = window.getAttributes();
        // 设置x,y坐标
        params2.x = 0;
        params2.y = 0;
        params2.height = height * 2 + (int) (10 * density2) + 30;
        window.setAttributes(params2);
        // Sub-entry clicks also reach onItemClick, where they arrive as OtherOperateModel
        // instances.
        mGridViewPlus.setOnItemClickListener(this);

    }

    /**
     * 解析子菜单
     * 
     * @param operateModel
     * @return ArrayList<OperateModel>
     */
    private ArrayList<OperateModel> parseModelStyle(OperateModel operateModel) {

        // A style without | gives an empty list, meaning no sub-menu. With spaces, each
        // space-separated token that contains | becomes one sub-item; without spaces, the whole
        // style becomes a single sub-item. Each sub-item takes the parent's script when it has
        // one. For example, the style "Edit|a.html Log|b.html" gives two sub-items, named Edit and
        // Log.
        ArrayList<OperateModel> models = new ArrayList<OperateModel>();
        if (operateModel.getStyle() != null && operateModel.getStyle().contains("|")) {
            String temmp = operateModel.getStyle();
            if (temmp.contains(" ")) {
                // 有子菜单
                String son[] = temmp.split(" ");
                for (String stemp : son) {
                    if (stemp.contains("|")) {
                        OperateModel op = getOtherForStr(stemp, operateModel.getId());
                        if (operateModel.getScript() != null) {
                            op.setScript(operateModel.getScript());
                        }

                        models.add(op);
                    }
                }
            } else {
                // 无子菜单
                OperateModel op = getOtherForStr(operateModel.getStyle(), operateModel.getId());
                if (operateModel.getScript() != null) {
                    op.setScript(operateModel.getScript());
                }
                models.add(op);
            }
        }

        return models;
    }

    /**
     * 执行菜单操作
     * 
     * @param operateModel
     */
    private void startNext(OperateModel operateModel) {
        // Checks the type first: a transact item opens the comment dialog with no chosen next
        // activity. Otherwise it matches on the id, which must be non-null here. BTN_TRANSACT also
        // opens the comment dialog, and BTN_CIRCULATED opens PassActivity with the task.
        if (operateModel instanceof TransactOperateModel) {
            showSuugestDialog(null);  //处理事项
        }else if (operateModel.getId().equals("BTN_DEL_TASK")) {
            
        }else if (operateModel.getId().equals("BTN_SAVE")) {
            
        }else if (operateModel.getId().equals("BTN_TRANSACT")) {
           showSuugestDialog(null);  //处理事项
        }else if (operateModel.getId().equals("BTN_CIRCULATED")) {
            Intent intent = new Intent(FormTabActivity.this, PassActivity.class);
            intent.putExtra("todoTask", (TodoTask) task);
            startActivity(intent);
        }else if (operateModel.getId().equals("BTN_ADHOC_TASK")) {
            
        }else if (operateModel.getId().equals("BTN_DELEGATE_TASK")) {
            
        }else if (operateModel.getId().equals("BTN_TRANSACTION_URGE")) {
            
        }
    }

    /**
     * Both buttons receive the same nextActivity: skip goes to TaskSubmitClickListener, next step
     * to SubmitClickListener together with the comment field. The dialog is not cancelable, so one
     * of the buttons must be used.
     */
    private void showSuugestDialog(final UserTask nextActivity) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(LayoutIds.view_comment, null);
        dialog.setView(layout);
        final EditText txtComment = (EditText) layout.findViewById(IdRes.txtComment);
        dialog.setNegativeButton("跳过", new TaskSubmitClickListener(this, nextActivity));

        dialog.setPositiveButton("下一步", new SubmitClickListener(this, nextActivity, txtComment));
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BackKeyDismissListener(this));
        dialog.show();
    }


    /**
     * 解析子菜单项，格式为 名称|url
     * 
     * @param menu
     * @param id
     */
    private OtherOperateModel getOtherForStr(String menu, String id) {
        // split takes a regex, so the | is escaped. Part 0 is the name, part 1 the url, and any
        // further parts are ignored. For example, "Doc|x.html|more" gives the name Doc and the url
        // x.html. Trailing empty parts are dropped, so "Doc|" sets no url. Every sub-item carries
        // the parent's id.
        OtherOperateModel otherModel = new OtherOperateModel();
        String effectiveMenu[] = menu.split("\\|");
        otherModel.setId(id);
        for (int i = 0; i < effectiveMenu.length; i++) {

            if (i == 0) {
                // 名
                otherModel.setName(effectiveMenu[i]);
            } else if (i == 1) {
                // url
                otherModel.setUrl(effectiveMenu[i]);
            }
        }

        return otherModel;
    }

    /**
     * Attaches the chrome client and an InterceptWebViewClient bound to the clicked item and its
     * position, then enables JavaScript, file access, zoom and the wide viewport.
     */
    @SuppressWarnings("deprecation")
    private void initWebview(WebView webView, OperateModel operateModel, int item) {
        // 给WebView设置标题(显示网页的加载进度)
        webView.setWebChromeClient(new FormWebChromeClient(this));
        // 设置使WebView可以优化处理WebResourceRequest、WebResourceResponse、登录验证等
        webView.setWebViewClient(new InterceptWebViewClient(this, operateModel, item));

        WebSettings ws = webView.getSettings();

        // 启用JavaScript
        ws.setJavaScriptEnabled(true);
        // 设置可以访问文件
        ws.setAllowFileAccess(true);
        // 设置支持缩放
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // 执行菜单脚本
        if (operateModel.getScript() != null) {
            // No page is loaded here; the script runs against whatever page the WebView currently
            // shows.
            webView.loadUrl("javascript:" + operateModel.getScript());
        }

    }

    /**
     * 跳转页面线程
     */
    Runnable jumpRunnable = new FormTabShowOperateDialogRunnable(this);

    final void SubmitToNext(UserTask nextActivity, String msg) {
        JSONObject json = new JSONObject();
        
        try {
            json.put("processInstId", task.getProcessInstId());
            json.put("taskInstId", ((TodoTask)task).getTaskInstId());
            json.put("commentOption", nextActivity != null ? nextActivity.getCommentOption() : "-");
            json.put("msg", msg != null ? msg : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String returnData = "";
        AslpUtil.setAslpSidUpdateListener(new FormTabSidListener(this));
        AslpUtil.setCookieListener(new FormTabCookieListener(this));
       
        try {
            // Java platforms must support UTF-8, so this encoding does not fail and returnData
            // ends up holding the encoded JSON.
            returnData = URLEncoder.encode(json.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            
            e.printStackTrace();
        }
        AslpAsyncTask addTask = AslpUtil.createAslpTask(this, AppConfig.getInstance().getUserId(),
                "com.evvalio.apps.processcenter.android",
                "aslp://com.evvalio.apps.workbench/UserTaskCommentSaveASLP", returnData,
                AppConfig.getInstance().getUserName());
        addTask.setCallBack(new TabSaveCallback(this,this,StringIds.submit_data));
        addTask.execute();

    }

    /**
     * Same request with no follow-up action.
     */
    private void gettask() {
        gettask(null);
    }

    private void gettask(final Runnable backMethod) {
        if (task instanceof TodoTask) {
            TodoTask taskA = (TodoTask) task;
            JSONObject json = new JSONObject();
            try {
                json.put("sid", AppConfig.getInstance().getUserName());
                json.put("processInstId", taskA.getProcessInstId());
                json.put("taskInstId", taskA.getTaskInstId());
                json.put("activityDefId", taskA.getActivityDefId());
                json.put("openState", taskA.getOpenState());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String returnData = "";
            AslpUtil.setAslpSidUpdateListener(new FormTabSidUpdateListener(this));
            AslpUtil.setCookieListener(new FormTabCookieUpdateListener(this));
           
            try {
                returnData = URLEncoder.encode(json.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                
                e.printStackTrace();
            }
            AslpAsyncTask addTask = AslpUtil.createAslpTask(this, AppConfig.getInstance().getUserId(),
                    "com.evvalio.apps.processcenter.android","aslp://com.evvalio.apps.workbench/FormButtonsASLP", returnData, AppConfig.getInstance().getUserName());
            addTask.setCallBack(new FormTabOperateCallback(this,this,backMethod));
            addTask.execute();
        }
    }

}
