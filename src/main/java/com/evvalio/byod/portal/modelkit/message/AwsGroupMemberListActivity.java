/*
 * Shows all members of a group with a live name search. The member list arrives as the "beans"
 * intent extra, is sorted, and is shown in a full list. Search results go to a second list with
 * its own adapter, and typing switches between the two views. Optional extras set a "tran" mode on
 * both adapters and, through a GroupModel, the manager id the adapters are given.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsContactAdapter;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 群成员展示页面
 */
public class AwsGroupMemberListActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView titleText;
    private Context mContext;
    private TextView countText;
    private RecyclerView rv;
    private AwsContactAdapter adapter;
    ArrayList<ContactBean> models;
    EditText searchEditText;
    LinearLayout searchLay;
    private RecyclerView search_rv;
    ArrayList<ContactBean> searchModels;
    private AwsContactAdapter searchAdapter;
    TextView searchEmptyText;
    boolean isTran=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aws_activity_group_members);

        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.fitsSystemWindows(false);
        mImmersionBar.init();

        mContext = AwsGroupMemberListActivity.this;
        // toolbar 初始化
        ActionBar actionBar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        actionBar.setTitle("");
        titleText = (TextView)findViewById(R.id.common_title);
        titleText.setText(mContext.getString(R.string.all_group_member));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Control初始化
        initViews();
        // initViews must run first, because initData ends in setupRecyclerView, which uses the
        // recycler views found there, and then configures the adapters it creates.
        initData();


    }
    /**
     * Shows the empty-result text in place of the search list when the last search found no one.
     */
    private void changeSearchEmpty(){
        if(searchModels.size()==0){
            searchEmptyText.setVisibility(View.VISIBLE);
            search_rv.setVisibility(View.GONE);
        }else{
            searchEmptyText.setVisibility(View.GONE);
            search_rv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between the full list (off) and the search panel (on). Turning search on hides the
     * empty text until changeSearchEmpty runs.
     */
    private void changeSearchable(boolean isOn){
        if(isOn) {
            rv.setVisibility(View.GONE);
            searchLay.setVisibility(View.VISIBLE);
            search_rv.setVisibility(View.VISIBLE);
            searchEmptyText.setVisibility(View.GONE);
        }else{
            searchLay.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }
    }



    private void initData(){
        Intent intent = getIntent();
        // Read before setupRecyclerView, which hands it to both adapters; it defaults to false.
        isTran = intent.getBooleanExtra("tran",false);
        // With the extra, the title gets the member count, e.g. 8 members give the label followed
        // by (8). Without it, finish() only schedules closing: the code still goes on,
        // setupRecyclerView supplies an empty models list, and the title keeps the plain label.
        if(intent.hasExtra("beans")){
            models = new ArrayList<>();
            ArrayList<ContactBean> beans = intent.getParcelableArrayListExtra("beans");
            for(ContactBean bean:beans){
                models.add(bean);
            }
            titleText.setText(mContext.getString(R.string.all_group_member)+"("+models.size()+")");
        }else{
           finish();
        }

        setupRecyclerView();

        // Runs after setupRecyclerView because it configures both adapters created there. The
        // group owner is used when set, otherwise the creating user; if both are empty, no manager
        // id is set.
        if(intent.hasExtra("model")){
            GroupModel groupModel = intent.getParcelableExtra("model");
            if(groupModel != null) {
                if (TextUtils.isEmpty(groupModel.getOwner())) {
                    if (!TextUtils.isEmpty(groupModel.getCreateUser())) {
                        adapter.setManagerId(groupModel.getCreateUser());
                        searchAdapter.setManagerId(groupModel.getCreateUser());
                    }
                } else {
                    if (!TextUtils.isEmpty(groupModel.getOwner())) {
                        adapter.setManagerId(groupModel.getOwner());
                        searchAdapter.setManagerId(groupModel.getOwner());
                    }
                }
            }
        }

    }

    private void initViews(){
        rv = (RecyclerView)findViewById(R.id.recyclerview);
        searchEditText = (EditText)findViewById(R.id.serchEdit);
        search_rv = (RecyclerView)findViewById(R.id.search_recyclerview);
        searchLay=(LinearLayout)findViewById(R.id.search_lay);
        searchEmptyText=(TextView)findViewById(R.id.empty);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(v.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
                            0);
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit searches live, and an emptied box returns to the full list without
                // searching.
                if(s.length()>0){
                    search(s.toString());
                }else{
                    changeSearchable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Two passes over models: names starting with the keyword are taken first, then names that
     * only contain it are taken from the remaining members, so no one is added twice. E.g. keyword
     * "ann" over annie, joann and bob yields annie, then joann. Matching is case-sensitive, and
     * the later sortData reorders by preSpell initial; because the sort is stable, prefix matches
     * stay ahead only among members with the same initial.
     */
    private void search(String keyword){
        ArrayList<ContactBean> submodels =new ArrayList<>();
        submodels.addAll(models);
        searchModels.clear();;
        searchAdapter.clearDatas();
        for(int i=0;i<models.size();i++){
            ContactBean bean = models.get(i);
            if(bean.getUserName().startsWith(keyword)){
                searchModels.add(bean);
                submodels.remove(bean);
            }
        }
        for(int i=0;i<submodels.size();i++){
            ContactBean bean = submodels.get(i);
            if(bean.getUserName().contains(keyword)){
                searchModels.add(bean);
            }
        }
        sortData(searchModels);
        changeSearchable(true);
        searchAdapter.setDataList(searchModels);
        changeSearchEmpty();

    }

    private void setupRecyclerView(){
        rv.setLayoutManager(new LinearLayoutManager(this));
        search_rv.setLayoutManager(new LinearLayoutManager(this));
        if(models==null){
            models = new ArrayList<ContactBean>();
        }
        if(searchModels==null){
            searchModels = new ArrayList<ContactBean>();
        }
        // The full list is sorted in place before the adapter gets it, and both adapters receive
        // the same tran mode.
        adapter = new AwsContactAdapter(this);
        sortData(models);
        adapter.setDataList(models);
        adapter.setTranMode(isTran);
        rv.setAdapter(adapter);
        searchAdapter = new AwsContactAdapter(this);
        searchAdapter.setDataList(searchModels);
        searchAdapter.setTranMode(isTran);
        search_rv.setAdapter(searchAdapter);
    }

    /**
     * Stable in-place sort using the comparator below.
     */
    public static void sortData(ArrayList<ContactBean> beans){
        Collections.sort(beans,comparator);

    }

    /**
     * Puts DepartmentBean items first. ContactBeans are then ordered by the first character of
     * preSpell only, with a null or empty preSpell sorting ahead of a present one, and other pairs
     * tie. E.g. "abc" vs "xyz" gives a negative value, while "ab" vs "ac" gives 0.
     */
    public static Comparator<Object> comparator = new Comparator<Object>(){
        public int compare(Object o1, Object o2) {
            if(o1 instanceof DepartmentBean){
                if(!(o2 instanceof DepartmentBean)){
                    return -1;
                }
            }
            if(o2 instanceof DepartmentBean){
                if(!(o1 instanceof DepartmentBean)){
                    return 1;
                }
            }
            if(o2 instanceof ContactBean&&o1 instanceof ContactBean){
                int c1 = 0,c2 = 0;
                if(((ContactBean) o1).getPreSpell()==null||((ContactBean) o1).getPreSpell().length()<1){
                    c1 = 1;
                }
                if(((ContactBean) o2).getPreSpell()==null||((ContactBean) o2).getPreSpell().length()<1){
                    c2 = 1;
                }
                if(c1 == 0&&c2 == 0){
                    return (((ContactBean) o1).getPreSpell()).substring(0,1).compareTo(((ContactBean) o2).getPreSpell().substring(0,1));
                }else{
                    // Reached when at least one side lacks a preSpell: both lacking ties,
                    // otherwise the side without one comes first.
                    if(c1==c2){
                        return 0;
                    }else if(c1 == 0){
                        return 1;
                    }else{
                        return -1;
                    }
                }
            }
            return 0;
        }
    };
}
