/*
 * Lets the user pick group members to remove and returns the picks to the caller. The member list
 * arrives as the "beans" intent extra and is sorted. It is shown in a full list and in a
 * search-result list, each with its own adapter. Both adapters are given one remove list and one
 * remove map, so a pick made in either view is seen by both. Row taps arrive as event-bus messages
 * handled by onGroupEvent, which updates both adapters and the counter. The OK button sends the
 * main adapter's remove list back as the "beans" result.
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
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsContactSelectAdapter;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 群成员删除页面
 */
public class AwsGroupMemberDelActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView titleText;
    private Context mContext;
    private TextView countText;
    private RecyclerView rv;
    private AwsContactSelectAdapter adapter;
    ArrayList<ContactBean> models;
    EditText searchEditText;
    LinearLayout searchLay;
    private RecyclerView search_rv;
    ArrayList<ContactBean> searchModels;
    private AwsContactSelectAdapter searchAdapter;
    TextView searchEmptyText;
    private Button okButton;
    /**
     * Created in onCreate before initViews reads its size for the counter, then handed to both
     * adapters in setupRecyclerView as their shared selection state.
     */
    private ArrayList<ContactBean> removeBeans;
    private Map<String,ContactBean> removeMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aws_activity_group_membersdel);

        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.fitsSystemWindows(false);
        mImmersionBar.init();
        removeBeans = new ArrayList<>();
        removeMaps = new HashMap<>();
        mContext = AwsGroupMemberDelActivity.this;
        // toolbar 初始化
        ActionBar actionBar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        actionBar.setTitle("");
        titleText = (TextView)findViewById(R.id.common_title);
        titleText.setText(mContext.getString(R.string.del_group_member));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Control初始化
        initViews();
        // initViews must run first, because initData ends in setupRecyclerView, which uses the
        // recycler views found there. Registering with the event bus only after this means
        // onGroupEvent never meets null adapters.
        initData();
        // the member rows report a tap through the event bus (onGroupEvent)
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus stops delivering events to this finished activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the empty-result text instead of the search list when the last search matched no one.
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
     * Switches between the full list (off) and the search panel (on). Turning search on also hides
     * the empty text until changeSearchEmpty decides again.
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

    /**
     * Delivered on the main thread, so views and adapters are touched directly. Only events with
     * action "GroupMembersSelect" and a ContactBean object are acted on.
     * "GroupMembersSelectDelete" drops the member from the selection and "GroupMembersSelectAdd"
     * adds it, in both adapters, and then the counter and button are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupEvent(MessageStringEvent event){
        if(event.getAction().equals("GroupMembersSelect")) {
            if (event.getEvent().equals("GroupMembersSelectDelete")) {
                if(event.getEventObject() != null && event.getEventObject() instanceof ContactBean) {
                    ContactBean bean = (ContactBean) event.getEventObject();
                    adapter.removeSelectBean(bean);
                    searchAdapter.removeSelectBean(bean);
                    updateSelectView();
                }
            } else if (event.getEvent().equals("GroupMembersSelectAdd")) {
                if(event.getEventObject() != null && event.getEventObject() instanceof ContactBean) {
                    ContactBean bean = (ContactBean) event.getEventObject();
                    adapter.addSelectBean(bean);
                    searchAdapter.addSelectBean(bean);
                    updateSelectView();
                }
            }
        }
    }

    /**
     * Copies the "beans" extra into models and replaces the title set in onCreate with the
     * all-members label plus a count, e.g. 12 members give the label followed by (12). Without the
     * extra, finish() only schedules closing: the method still goes on to setupRecyclerView, which
     * then supplies an empty models list.
     */
    private void initData(){
        Intent intent = getIntent();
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
                    // The keyboard's search action or Enter runs the search and hides the
                    // keyboard, and returning true consumes the key. An empty box still searches
                    // here, and an empty keyword matches every member, since every name starts
                    // with the empty string.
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
                // Each edit re-runs the search live. Clearing the box returns to the full list
                // instead of searching.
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
        okButton = (Button)findViewById(R.id.ok_button);
        countText = (TextView)findViewById(R.id.count);
        countText.setText(removeBeans.size()+"");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result is the main adapter's remove list, stored under the same "beans" key
                // the member list arrived with.
                data.putParcelableArrayListExtra("beans",adapter.getRemoveBeans());
                setResult(RESULT_OK,data);
                finish();
            }
        });
    }

    /**
     * Builds searchModels in two passes over models. Names starting with the keyword come first;
     * then, from the remaining members, names that only contain it are added, so no member is
     * added twice. E.g. keyword "ann" over annie, joann and bob yields annie, then joann, and
     * drops bob. Matching is case-sensitive. The later sortData reorders by preSpell initial, and
     * because the sort is stable, prefix matches stay ahead only among members with the same
     * initial.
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

    public void updateSelectView(){
        // The counter shows the size of the main adapter's remove list. The OK button is enabled
        // only while removeBeans holds at least one member, and only the main list is redrawn
        // here.
        countText.setText(adapter.getRemoveBeans().size()+"");
        if(removeBeans.size()>0){
            okButton.setEnabled(true);
        }else{
            okButton.setEnabled(false);
        }
        adapter.notifyDataSetChanged();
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
        // Both adapters receive the same removeBeans and removeMaps references, which is what lets
        // a pick made in one view show in the other.
        adapter = new AwsContactSelectAdapter(this);
        adapter.setRemoveBeans(removeBeans);
        adapter.setRemoveMaps(removeMaps);
        // models is sorted in place before the adapter gets it, so the full list appears in
        // comparator order.
        sortData(models);
        adapter.setDataList(models);
        rv.setAdapter(adapter);
        searchAdapter = new AwsContactSelectAdapter(this);
        searchAdapter.setRemoveBeans(removeBeans);
        searchAdapter.setRemoveMaps(removeMaps);
        searchAdapter.setDataList(searchModels);
        search_rv.setAdapter(searchAdapter);
    }

    /**
     * Sorts in place with the comparator below; Collections.sort is stable, so members that
     * compare equal keep their current order.
     */
    public static void sortData(ArrayList<ContactBean> beans){
        Collections.sort(beans,comparator);

    }

    /**
     * Puts DepartmentBean items before any other item. ContactBeans are then ordered by the first
     * character of preSpell alone, with a null or empty preSpell sorting ahead of a present one,
     * and any other pair ties. E.g. "abc" vs "xyz" compares "a" with "x" and gives a negative
     * value, while "ab" vs "ac" ties at 0.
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
                // c1 and c2 mark a missing preSpell with 1, so the branches below can tell which
                // side lacks one.
                if(((ContactBean) o1).getPreSpell()==null||((ContactBean) o1).getPreSpell().length()<1){
                    c1 = 1;
                }
                if(((ContactBean) o2).getPreSpell()==null||((ContactBean) o2).getPreSpell().length()<1){
                    c2 = 1;
                }
                if(c1 == 0&&c2 == 0){
                    return (((ContactBean) o1).getPreSpell()).substring(0,1).compareTo(((ContactBean) o2).getPreSpell().substring(0,1));
                }else{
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

    /**
     * Exposes the map shared with both adapters.
     */
    public Map<String, ContactBean> getRemoveMaps() {
        return removeMaps;
    }
}
