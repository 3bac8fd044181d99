/*
 * Lets the user search AMap points of interest by keyword and returns the chosen one to the
 * caller. onCreate reads optional latitude, longitude, city and scope extras. It then builds
 * views, the list adapter and listeners in that order, because each step uses what the previous
 * one created. The keyboard's search action runs doSearchQuery, whose asynchronous reply refills
 * the shared mList and toggles the result, empty and loading views. Tapping a row finishes with
 * RESULT_OK and the PoiItem under "searchInfo".
 */
package com.evvalio.byod.portal.modelkit.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsSearchAddressAdapter;
import com.evvalio.byod.portal.modelkit.common.listener.OnItemClickLisenter;
import com.evvalio.byod.portal.modelkit.common.util.SPUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AwsAmapSearchActivity extends BaseActivity {

    private ImageView mIvBack;// 返回
    private EditText mEtSearch;// 搜索框
    private RecyclerView mRecyclerView;
    private View.OnClickListener mOnClickListener;
    private PoiSearch.OnPoiSearchListener mOnPoiSearchListener;
    private AwsSearchAddressAdapter mAwsSearchAddressAdapter;
    /**
     * Shared with the adapter; each matching reply clears and refills it, and item clicks index
     * into it.
     */
    private List<PoiItem> mList;// 搜索到的list
    private PoiSearch mPoiSearch;// 检索对象
    /**
     * Latest query; replies for any other query belong to an older search and are ignored.
     */
    private PoiSearch.Query mQuery;// 检索条件
    private OnItemClickLisenter mOnItemClickLisenter;
    private LinearLayout searchNoneLay;
    private LinearLayout searchLoadingLay;

    /**
     * Filled in onResume from the cached "locationInfo" JSON while still null.
     */
    public AMapLocation location;
    private Gson gson;
    /**
     * Search center from the intent, 0 when the extra is absent.
     */
    private double searchLatitude;
    private double searchLongitude;
    private String cityStr = "";
    /**
     * Used as the bound size in doSearchQuery; -1 when no scope extra is given.
     */
    private int scope = -1;

    private void initDatas() {
        mList = new ArrayList<>();// 搜索到的地址集合
        mAwsSearchAddressAdapter = new AwsSearchAddressAdapter(this, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAwsSearchAddressAdapter);
        gson = new Gson();
    }

    private void initListener() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_back) {// 返回监听
                    finish();
                }
            }
        };
        mIvBack.setOnClickListener(mOnClickListener);
        // 搜索框点击事件：
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search starts when the IME reports a key event or the search action, which
                // may arrive with event == null. Returning false lets the default
                // editor handling continue.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // IME_NULL without a key event does nothing.
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // 搜索，设置POI查询条件
                        closeInput();
                        searchLoadingLay.setVisibility(View.VISIBLE);
                        searchNoneLay.setVisibility(View.GONE);
                        LatLonPoint searchInfo = new LatLonPoint(searchLatitude,
                                searchLongitude);
                        // A point is always built, so a bound applies whenever scope is
                        // non-negative, even when no coordinates were passed.
                        doSearchQuery(mEtSearch.getText().toString(), cityStr, searchInfo);
                    }
                }

                return false;
            }
        });

        mOnItemClickLisenter = new OnItemClickLisenter() {
            @Override
            public void onItemClick(int position) {
                PoiItem info = mList.get(position);
                if (info != null) {
                    Intent intent = new Intent();
                    intent.putExtra("searchInfo", info);
                    // setResult before finish is what hands the chosen item back to the caller.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
        mAwsSearchAddressAdapter.setOnItemClickLisenter(mOnItemClickLisenter);

        mOnPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                searchLoadingLay.setVisibility(View.GONE);
                // Only code 1000 counts as a usable reply; any other code, or a null result, shows
                // the empty view.
                if (i == 1000) {
                    if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                        // A reply to an older query leaves the list unchanged, though the loading
                        // view is already hidden.
                        if (poiResult.getQuery().equals(mQuery)) {// 是否是同一条
                            if (mList != null) {
                                mList.clear();
                            }
                            mList.addAll(poiResult.getPois());
                            if (mAwsSearchAddressAdapter != null) {
                                mAwsSearchAddressAdapter.setList(mList, mEtSearch.getText().toString().trim());
                                mRecyclerView.smoothScrollToPosition(0);
                            }
                            if (poiResult.getPois().isEmpty()) {// 若搜不到地址
                                mRecyclerView.setVisibility(View.GONE);
                                searchNoneLay.setVisibility(View.VISIBLE);
                            } else {
                                searchNoneLay.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        searchNoneLay.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    searchNoneLay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        };
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        searchNoneLay = (LinearLayout) findViewById(R.id.search_none_lay);
        searchLoadingLay = (LinearLayout) findViewById(R.id.search_loading_lay);
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view has focus.
     */
    public void closeInput() {
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (m != null) {
            m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Builds a fresh first-page query of up to 30 items and a new PoiSearch each time, replacing
     * mQuery so that replies to older queries are discarded. Scope 500 limits results to the city
     * and bounds the search with 500 around the point. Scope 0 adds the bound without the city
     * limit, and -1 sets neither.
     */
    protected void doSearchQuery(String keyWord, String city, LatLonPoint location) {
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery = new PoiSearch.Query(keyWord, "", city);
        if (scope > 0) {
            mQuery.setCityLimit(true);
        } else {
            mQuery.setCityLimit(false);
        }
        mQuery.setPageSize(30); // 设置每页最多返回多少条poi item
        mQuery.setPageNum(0);// 设置查第一页
        mPoiSearch = new PoiSearch(this, mQuery);
        mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener);
        if (scope >= 0 && location != null) {
            mPoiSearch.setBound(new PoiSearch.SearchBound(location, scope, true));
        }
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap_search);
        if (getIntent().hasExtra("latitude")) {
            searchLatitude = getIntent().getDoubleExtra("latitude", 0);
        }
        if (getIntent().hasExtra("longitude")) {
            searchLongitude = getIntent().getDoubleExtra("longitude", 0);
        }
        if (getIntent().hasExtra("city")) {
            cityStr = getIntent().getStringExtra("city");
        }
        if (getIntent().hasExtra("scope")) {
            scope = getIntent().getIntExtra("scope", -1);
        }

        // initDatas needs mRecyclerView from initView, and initListener attaches to the adapter
        // that initDatas makes.
        initView();
        initDatas();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPoiSearch != null) {
            mPoiSearch = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // gson is created in initDatas during onCreate, so it exists here; a parse failure only
        // logs and leaves location null.
        if (location == null) {
            //缓存中取location
            String cacheLocation = SPUtils.getString(this, "locationInfo");
            if (!TextUtils.isEmpty(cacheLocation)) {
                try {
                    location = gson.fromJson(cacheLocation, AMapLocation.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
