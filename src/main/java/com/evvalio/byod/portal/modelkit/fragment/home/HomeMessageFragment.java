package com.evvalio.byod.portal.modelkit.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.MessageHomeRecAdapter;
import com.evvalio.byod.portal.modellib.http.RongMessageHttps;
import com.evvalio.byod.portal.modellib.listener.GroupInfoCallback;
import com.evvalio.byod.portal.modellib.listener.GroupUserCallback;
import com.evvalio.byod.portal.modellib.listener.UserInfoCallback;
import com.evvalio.byod.portal.modelkit.message.ActivityMessageSystem2;
import com.evvalio.byod.portal.modelkit.message.ActivitySearchMessage;
import com.evvalio.byod.portal.modelkit.message.MessageListActivity;
import com.evvalio.byod.portal.modelkit.widget.MorePopWindow;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.AwsMessage;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.modellib.model.PSModel;
import com.evvalio.byod.portal.util.MessageConvertUtils;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.modules.choosepersonmodule.ui.widget.DialogSheetMenu;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.gyf.immersionbar.ImmersionBar;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeMessageFragment extends SimpleImmersionFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIM.GroupUserInfoProvider, UserInfoCallback, GroupInfoCallback, GroupUserCallback {

    private View mView;
    private Toolbar toolbar;
    private RecyclerView mlistView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MessageHomeRecAdapter adapter;
    private ArrayList<AwsConversation> data;
    private Context mContext;
    private boolean isInit = false;
    DialogSheetMenu menu;
    private FrameLayout divierText;
    TwinklingRefreshLayout refreshLayout;
    MenuItem actionAdd;
    protected final int limit = 200;
    private int resCount = -1;
    protected boolean isEnd;
    protected List<MessageModel> allMessages = new ArrayList();
    protected List<MessageModel> localMessages;
    View addView;
    private Handler handler = new Handler();
    private List<List<AwsConversation>> mass = new ArrayList();
    private boolean isMesSysUpdate = false;
    private boolean isAlreadyCache = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the event bus only once, even if onCreate runs again on the same
        // instance. Unregistering happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // The inflated view is reused across view recreations. Detaching it from its previous
        // parent lets it be attached again without an IllegalStateException.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_message2, null);
            init();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        // init also runs above for a new view. isInit is set at the end of init, so this second
        // call only happens if the first one did not finish.
        if (!isInit) {
            init();
            notifyAdapter();
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        RelativeLayout ll_option = (RelativeLayout) toolbar.findViewById(R.id.ll_option);
        ll_option.setVisibility(View.VISIBLE);
        ImageButton imgBtn_actionbar_search = (ImageButton) toolbar.findViewById(R.id.imgBtn_actionbar_search);
        ImageButton imgBtn_actionbar_option_add = (ImageButton) toolbar.findViewById(R.id.imgBtn_actionbar_option_add);
        imgBtn_actionbar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), ActivitySearchMessage.class);
                startActivity(intent);
            }
        });
        imgBtn_actionbar_option_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MorePopWindow(getActivity()).showPopupWindow(divierText);
            }
        });
        imgBtn_actionbar_search.setVisibility(View.VISIBLE);
        imgBtn_actionbar_option_add.setVisibility(View.VISIBLE);
        return mView;
    }

    /**
     * The refresh is posted so it runs after the current call stack. It does nothing before init
     * has created the adapter.
     */
    public void notifyAdapter() {
        if (adapter != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void init() {
        toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        divierText = (FrameLayout) mView.findViewById(R.id.divier);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setTitle("");
        TextView common_title = (TextView) toolbar.findViewById(R.id.common_title);
        RelativeLayout ll_option = (RelativeLayout) toolbar.findViewById(R.id.ll_option);
        ll_option.setVisibility(View.VISIBLE);
        common_title.setText(getActivity().getString(R.string.message_title));
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mlistView = (RecyclerView) mView.findViewById(R.id.list_message);
        mlistView.setLayoutManager(mLayoutManager);
        refreshLayout = (TwinklingRefreshLayout) mView.findViewById(R.id.refresh);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);


        adapter = new MessageHomeRecAdapter();
        adapter.setmContext(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        mlistView.setAdapter(adapter);
        data = new ArrayList<>();

        // A preference value of "1" means system messages are shown as one aggregated row at index
        // 0, added before any other data. The value "2" is handled by initLocalAppIds as separate
        // system rows.
        if (PreferenceHelper.getSysMessageShow(MyApplication.getInstance()).equals("" + 1)) {

            AwsConversation dataNew = new AwsConversation();
            dataNew.setAwsConversationType(AwsConversationType.AGGREGATION_SYSTEM_MESSAGE);
            data.add(dataNew);
        }

        adapter.setData(data);

        initLocalAppIds();

        // Rong providers and connection are set up only when a Rong app key is configured.
        // Otherwise the list shows only the system conversations.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
            RongIM.setUserInfoProvider(this, true);
            RongIM.setGroupInfoProvider(this, true);
            RongIM.setGroupUserInfoProvider(this, true);

            // Only UNCONNECTED and CONNECTED are handled separately. Every other state, such as
            // connecting, also triggers a new connect with the same callbacks.
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)) {
                // Error code 30015 still leads to loading conversations from Rong without a
                // successful connect. Any other error leaves the list without Rong data.
                AwsClient.connect(getActivity(), new AwsClient.ConnectCallback() {
                    @Override
                    public void onError(AslpError aslpError) {
                        if (aslpError != null && aslpError.getErrorCode() == 30015) {
                            getMesFromRong();
                        }
                    }

                    @Override
                    public void onSuccess(Boolean connected) {
                        if (connected) {
                            // resCount is reset before each full reload after a fresh connection.
                            resCount = -1;
                            getRongImMessage();
                        }
                    }
                });
            } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                getRongImMessage();
            } else {
                AwsClient.connect(getActivity(), new AwsClient.ConnectCallback() {
                    @Override
                    public void onError(AslpError aslpError) {
                        if (aslpError != null && aslpError.getErrorCode() == 30015) {
                            getMesFromRong();
                        }
                    }

                    @Override
                    public void onSuccess(Boolean connected) {
                        if (connected) {
                            resCount = -1;
                            getRongImMessage();
                        }
                    }
                });
            }
        }
        AwsClient.getAwsConversationList(listResultCallback);

        isInit = true;
    }


    /**
     * On success, the aggregation row is refreshed on the handler thread. On error it is refreshed
     * directly on the calling thread.
     */
    AwsClient.ResultCallback<List<AwsConversation>> listResultCallback = new AwsClient.ResultCallback<List<AwsConversation>>() {
        @Override
        public void onSuccess(List<AwsConversation> result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateLastMes();
                }
            });
        }

        @Override
        public void onError(AslpError error) {
            updateLastMes();
        }
    };


    public void batchQueryUserInfo(ArrayList<String> ids) {
        AwsClient.getUsersByIds(ids, new AwsClient.ResultCallback<List<ContactBean>>() {
            @Override
            public void onSuccess(List<ContactBean> result) {
                updateAdapterContact(result);
            }

            @Override
            public void onError(AslpError error) {

            }
        });

    }


    public void updateAdapterContact(List<ContactBean> list) {
        for (ContactBean contactBean : list) {
            if (adapter.getAwsConversationForCid(contactBean.getUserId()) != null) {
                int index = data.indexOf(adapter.getAwsConversationForCid(contactBean.getUserId()));
                if (index != -1) {
                    data.get(index).setTitle(contactBean.getUserName());
                    data.get(index).setPortraitUrl(contactBean.getUserPhoto());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    public void batchQueryGroupInfo(ArrayList<String> ids) {
        AwsClient.getGroupsByIds(ids, new AwsClient.ResultCallback<List<GroupModel>>() {
            @Override
            public void onSuccess(List<GroupModel> result) {
                updateAdapterGroup(result);
            }

            @Override
            public void onError(AslpError error) {

            }
        });

    }


    public void updateAdapterGroup(List<GroupModel> list) {
        for (GroupModel model : list) {
            if (adapter.getAwsConversationForCid(model.getId()) != null) {
                int index = data.indexOf(adapter.getAwsConversationForCid(model.getId()));
                if (index != -1) {
                    data.get(index).setTitle(model.getGroupName());
                    data.get(index).setPortraitUrl(model.getGroupIcon());
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    public void batchQueryPsInfo(ArrayList<String> ids) {
        AwsClient.getPublicServicesByIds(ids, new AwsClient.ResultCallback<List<PSModel>>() {
            @Override
            public void onSuccess(List<PSModel> result) {
                updateAdapterPs(result);
            }

            @Override
            public void onError(AslpError error) {

            }
        });

    }

    public void updateAdapterPs(List<PSModel> psModels) {
        for (PSModel model : psModels) {
            for (AwsConversation na : data) {
                if (MessageConvertUtils.isRong(na) && na.getAwsConversationId().equals(model.getPublicServiceId())) {
                    na.setTitle(model.getName());
                    na.setPortraitUrl(model.getAppMobileLogo());
                    break;
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    //刷新一条会话的未读数和最新消息
    public void refrushRongMesCount(final AwsConversation conversation) {
        boolean isExistList = false;
        //查询是否已在列表中
        for (final AwsConversation mes : data) {
            // Both rows must be Rong conversations. Local system rows with the same id are never
            // touched here.
            if (MessageConvertUtils.isRong(conversation) && MessageConvertUtils.isRong(mes)) {
                if (mes.getAwsConversationId().equals(conversation.getAwsConversationId())) {
                    isExistList = true;
                    AwsClient.ResultCallback countCallback = new AwsClient.ResultCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            mes.setUnreadCount(result);
                            conversation.setUnreadCount(result);

                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onError(AslpError error) {
                            //异常不做处理
                        }
                    };
                    AwsClient.getAwsConversationUnreadCount(conversation.getAwsConversationId(), conversation.getAwsConversationType(), countCallback);

                    // An empty title or portrait on the incoming conversation falls back to the
                    // one already shown, so the list row is not blanked.
                    String nameTitle = conversation.getTitle();
                    if (TextUtils.isEmpty(nameTitle)) {
                        nameTitle = mes.getTitle();
                    }
                    String portrait = conversation.getPortraitUrl();
                    if (TextUtils.isEmpty(portrait)) {
                        portrait = mes.getPortraitUrl();
                    }
                    conversation.setTitle(nameTitle);
                    conversation.setPortraitUrl(portrait);
                    mes.setAwsMessage(conversation.getAwsMessage());
                    mes.setLastTime(conversation.getLastTime());
                    if (conversation.getAwsMessage() != null) {
                        mes.setContent(conversation.getAwsMessage().getMessageContent());
                    }
                    mes.setNotify(conversation.isNotify());
                }
            }
        }
        //不在列表中则去添加
        if (!isExistList) {
            // The add is posted rather than done inline. The surrounding loop iterates data, and
            // changing the list inside it would throw ConcurrentModificationException.
            final List<AwsConversation> resList = new ArrayList<>();
            resList.add(conversation);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updataOrAddConversion(resList, true);
                }
            });
        }

        //聚合系统消息保持在首位，其余会话重新排序
        if (data != null && data.size() > 0 && data.get(0) != null && data.get(0).getAwsConversationType().equals(AwsConversationType.AGGREGATION_SYSTEM_MESSAGE)) {
            AwsConversation aggregationSystemMessage = data.get(0);
            data.remove(0);
            Collections.sort(data, new MessageComparator());
            data.add(0, aggregationSystemMessage);
        } else {
            Collections.sort(data, new MessageCateComparator());
        }


        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                MessageStringEvent msg = new MessageStringEvent("");
                msg.setAction("com.evvalio.byod.portal.other.count");
                EventBus.getDefault().post(msg);
            }
        });
    }

    /**
     * 批量更新或添加融云会话，并统一查询群组、用户和公众号资料
     */
    public void updataOrAddConversion(List<AwsConversation> mList, boolean isPush) {
        if (mList == null) {
            return;
        }
        ArrayList<String> groupList = new ArrayList<>();
        ArrayList<String> pirvateList = new ArrayList<>();
        ArrayList<String> psList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            updataConversation(mList.get(i), isPush);
            // Only group, private and public service conversations are looked up. Other types keep
            // the title they arrived with.
            if (mList.get(i).getAwsConversationType().equals(AwsConversationType.RONG_CONVERSION_GROUP)) {
                groupList.add(mList.get(i).getAwsConversationId());
            } else if (mList.get(i).getAwsConversationType().equals(AwsConversationType.RONG_CONVERSION_PRIVATE)) {
                pirvateList.add(mList.get(i).getAwsConversationId());
            } else if (mList.get(i).getAwsConversationType().equals(AwsConversationType.RONG_APP_PUBLIC_SERVICE)) {
                psList.add(mList.get(i).getAwsConversationId());
            }
        }
        //这里统一查询群组和用户资料
        batchQueryGroupInfo(groupList);
        batchQueryUserInfo(pirvateList);
        batchQueryPsInfo(psList);
    }


    /**
     * 融云全量数据请求
     */
    public void getRongImMessage() {
        // Only CONNECTED and UNCONNECTED are acted on. In other connection states the call does
        // nothing, and it also does nothing while a connect is still in flight.
        if (RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            getMesFromRong();
        } else if (RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)) {
            AwsClient.connect(getActivity(), new AwsClient.ConnectCallback() {
                @Override
                public void onError(AslpError aslpError) {
                    if (aslpError != null && aslpError.getErrorCode() == 30015) {
                        getMesFromRong();
                    }
                }

                @Override
                public void onSuccess(Boolean connected) {
                    if (connected) {
                        resCount = -1;
                        getRongImMessage();
                    }
                }
            });
        }
    }


    public void getMesFromRong() {
        // With the aggregated system row, conversations come from Rong. Otherwise they come from
        // the cached conversation list. Both are sorted with ConversationComparator before
        // merging, although updataConversation re-sorts data afterwards.
        if (PreferenceHelper.getSysMessageShow(MyApplication.getInstance()).equals("" + 1)) {
            AwsClient.getAwsConversationRongList(new AwsClient.ResultCallback<List<AwsConversation>>() {
                @Override
                public void onSuccess(final List<AwsConversation> result) {
                    if (result != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Collections.sort(result, new ConversationComparator());
                                updataOrAddConversion(result, false);
                                MessageStringEvent msg = new MessageStringEvent("");
                                msg.setAction("com.evvalio.byod.portal.other.count");
                                EventBus.getDefault().post(msg);
                                notifyAdapter();
                            }
                        });
                    }
                }

                @Override
                public void onError(AslpError error) {
                }
            });
        } else {
            AwsClient.getCacheAwsConversationList(new AwsClient.ResultCallback<List<AwsConversation>>() {
                @Override
                public void onSuccess(final List<AwsConversation> result) {
                    if (result != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Collections.sort(result, new ConversationComparator());
                                updataOrAddConversion(result, false);
                                MessageStringEvent msg = new MessageStringEvent("");
                                msg.setAction("com.evvalio.byod.portal.other.count");
                                EventBus.getDefault().post(msg);
                                notifyAdapter();
                            }
                        });
                    }
                }

                @Override
                public void onError(AslpError error) {
                }
            });
        }
    }


    /**
     * 单条数据的更新
     *
     * @param isPush 是否是推送过来的消息
     */
    @SuppressLint("NewApi")
    public synchronized void updataConversation(AwsConversation aconversation, boolean isPush) {
        if (adapter == null) {
            return;
        }
        if (data == null) {
            data = new ArrayList<>();
        }

        // 融云数据
        if (MessageConvertUtils.isRong(aconversation)) {
            // A locally stored contact or group supplies the title and avatar first. Conversations
            // that are not found locally keep whatever the server sent until the batch queries in
            // updataOrAddConversion fill them in.
            if (MessageConvertUtils.getRongType(aconversation) != null && MessageConvertUtils.getRongType(aconversation).equals(Conversation.ConversationType.PRIVATE)) {
                ContactBean bean = UserDao.getInstance(mContext).getUserBean(aconversation.getAwsConversationId());
                if (bean != null) {
                    aconversation.setTitle(bean.getUserName());
                    aconversation.setPortraitUrl(bean.getUserPhoto());
                }
            } else if (MessageConvertUtils.getRongType(aconversation) != null && MessageConvertUtils.getRongType(aconversation).equals(Conversation.ConversationType.GROUP)) {
                GroupModel model = GroupDao.getInstance(mContext).getGroupModel(aconversation.getAwsConversationId());
                if (model != null) {
                    aconversation.setTitle(model.getGroupName());
                    aconversation.setPortraitUrl(model.getGroupIcon());
                }
            }
        }


        boolean isExistList = false;
        // Existence is decided through the adapter's id map and then the position in data. A map
        // entry whose object is no longer in data counts as new.
        if (aconversation != null && !TextUtils.isEmpty(aconversation.getAwsConversationId()) && adapter.getAwsConversationForCid(aconversation.getAwsConversationId()) != null) {
            int index = data.indexOf(adapter.getAwsConversationForCid(aconversation.getAwsConversationId()));
            if (index != -1) {
                isExistList = true;
                data.set(index, aconversation);
            }
        }
        // 更新map
        adapter.putAwsConversationToMap(aconversation.getAwsConversationId(), aconversation);

        if (!isExistList) {
            if (MessageConvertUtils.getRongType(aconversation) != null && MessageConvertUtils.getRongType(aconversation).equals(Conversation.ConversationType.PRIVATE)) {
                ContactBean bean = UserDao.getInstance(mContext).getUserBean(aconversation.getAwsConversationId());
                if (bean != null) {
                    aconversation.setTitle(bean.getUserName());
                    aconversation.setPortraitUrl(bean.getUserPhoto());
                }
            } else if (MessageConvertUtils.getRongType(aconversation) != null && MessageConvertUtils.getRongType(aconversation).equals(Conversation.ConversationType.GROUP)) {
                GroupModel model = GroupDao.getInstance(mContext).getGroupModel(aconversation.getAwsConversationId());
                if (model != null) {
                    aconversation.setTitle(model.getGroupName());
                    aconversation.setPortraitUrl(model.getGroupIcon());
                }
            }

            // Pushed conversations that are not pinned are inserted just before the first unpinned
            // Rong row. Pinned ones go to index 1, which leaves index 0 for the aggregation row.
            // The sort that follows settles the final position anyway.
            if (isPush) {
                if (!aconversation.isTop()) {
                    // index stays -1 when no unpinned Rong row exists, and then the conversation
                    // is appended at the end.
                    int index = -1;
                    for (int i = 0; i < data.size(); i++) {
                        if (MessageConvertUtils.isRong(data.get(i))) {
                            AwsConversation conversation = data.get(i);
                            if (conversation != null) {
                                if (!conversation.isTop()) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                    }
                    if (index >= 0) {
                        data.add(index, aconversation);
                    } else {
                        data.add(aconversation);
                    }
                } else {
                    // Index 1 is only valid when the list already has at least one row. An empty
                    // list takes index 0.
                    if (data.size() > 0) {
                        data.add(1, aconversation);
                    } else {
                        data.add(0, aconversation);
                    }
                }
            } else {
                if (aconversation.isTop()) {
                    if (data.size() > 0) {
                        data.add(1, aconversation);
                    } else {
                        data.add(0, aconversation);
                    }
                } else {
                    data.add(aconversation);
                }
            }

            // Unlike the branch below, this sorts the whole list with MessageComparator without
            // setting the aggregation row aside, so that row can move away from index 0 depending
            // on its pin flag and lastTime.
            if (data.get(0) != null && data.get(0).getAwsConversationType().equals(AwsConversationType.AGGREGATION_SYSTEM_MESSAGE)) {
                Collections.sort(data, new MessageComparator());
            } else {
                Collections.sort(data, new MessageCateComparator());
            }

        } else {

            // For an existing conversation, data.set above has already put the new object in its
            // slot. This loop then removes every Rong row with the same id and type, and the last
            // one removed is re-inserted by pin position before the list is re-sorted.
            AwsConversation aconversationOld = null;
            Iterator<AwsConversation> it = data.iterator();
            while (it.hasNext()) {
                AwsConversation mreConversion0 = it.next();
                if (MessageConvertUtils.isRong(mreConversion0)) {
                    if (aconversation.getAwsConversationId().equals(mreConversion0.getAwsConversationId())) {
                        if (aconversation.getAwsConversationType().equals(mreConversion0.getAwsConversationType())) {
                            it.remove();
                            aconversationOld = mreConversion0;
                        }
                    }
                }
            }
            // When no matching row of the same type was found, nothing is re-inserted. The list is
            // then only re-sorted.
            if (aconversationOld != null) {
                if (!aconversation.isTop()) {
                    int index = -1;
                    for (int i = 0; i < data.size(); i++) {
                        if (MessageConvertUtils.isRong(data.get(i))) {
                            AwsConversation conversation = data.get(i);
                            if (conversation != null) {
                                if (!conversation.isTop()) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                    }
                    if (index >= 0) {
                        data.add(index, aconversationOld);
                    } else {
                        data.add(aconversationOld);
                    }
                } else {
                    if (data.size() > 0) {
                        data.add(1, aconversationOld);
                    } else {
                        data.add(0, aconversationOld);
                    }
                }
            }

            // This path does the same as above: the aggregated system row is taken out, the rest
            // are sorted by pin and time, and then it is put back on top.
            if (data.get(0) != null && data.get(0).getAwsConversationType().equals(AwsConversationType.AGGREGATION_SYSTEM_MESSAGE)) {

                AwsConversation aggregationSystemMessage = data.get(0);
                data.remove(0);
                Collections.sort(data, new MessageComparator());
                data.add(0, aggregationSystemMessage);
            } else {
                Collections.sort(data, new MessageCateComparator());
            }

        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public UserInfo getUserInfo(String s) {
        if (s != null) {
            ContactBean bean = UserDao.getInstance(mContext).getUserBean(s);
            if (bean != null) {
                UserInfo userInfo = new UserInfo(s, bean.getUserName(), Uri.parse(bean.getUserPhoto()));
                onUserInfoRefresh(userInfo);
                return userInfo;
            } else {
                //异步请求用户信息
                RongMessageHttps.queryUserInfo(getActivity(), this, this, null, s);
            }
        }
        // When the user is not stored locally, an empty-named placeholder is returned and the real
        // data arrives later through onUserInfoRefresh. A null id returns null.
        return s != null ? new UserInfo(s, "", Uri.parse("")) : null;
    }

    @Override
    public Group getGroupInfo(String s) {
        if (s != null) {
            GroupModel model = GroupDao.getInstance(mContext).getGroupModel(s);
            if (model != null) {
                // The group id is passed as the display name here, so rows refreshed this way show
                // the id until a later update sets the real name.
                Group groupInfo = new Group(s, s, Uri.parse(model.getGroupIcon() == null ? "" : model.getGroupIcon()));
                onGroupInfoRefresh(groupInfo);
                // A lastUpdate of 0 triggers a refresh of the group and its members. The callbacks
                // are empty, so this call only refreshes stored data.
                if (model.getLastUpdate() == 0) {
                    //刷新数据
                    AwsClient.getGroupInfoAndMembers(s, new AwsClient.ResultCallback<GroupModel>() {
                        @Override
                        public void onSuccess(final GroupModel result) {
                        }

                        @Override
                        public void onError(AslpError error) {
                        }
                    });
                }
                return groupInfo;
            } else {
                AwsClient.getGroupInfoAndMembers(s, new AwsClient.ResultCallback<GroupModel>() {
                    @Override
                    public void onSuccess(final GroupModel result) {
                    }

                    @Override
                    public void onError(AslpError error) {

                    }
                });
            }


        }
        return null;
    }


    @Override
    public GroupUserInfo getGroupUserInfo(String s, String s1) {
        if (s1 != null) {
            ContactBean bean = UserDao.getInstance(mContext).getUserBean(s1);
            if (bean != null) {
                GroupUserInfo userInfo = new GroupUserInfo(s, s1, bean.getUserName());
                onGroupUserRefresh(userInfo);
                return userInfo;
            } else {
                //异步请求用户信息
                RongMessageHttps.queryUserInfo(getActivity(), this, this, s, s1);
            }
        }
        // A null is returned when the member is not stored locally, and the asynchronous query
        // fills it in later.
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Old menu items are cleared before the toolbar becomes the action bar again. In this
        // method the up and home buttons are hidden, although init shows them.
        if (toolbar.getMenu() != null) {
            toolbar.getMenu().clear();
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setTitle("");
        TextView common_title = (TextView) toolbar.findViewById(R.id.common_title);
        common_title.setText(getActivity().getString(R.string.message_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_message) {
            new MorePopWindow(getActivity()).showPopupWindow(divierText);

        } else if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getActivity(), ActivitySearchMessage.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStringEvent(final MessageStringEvent event) {

        // The event is already delivered on the main thread. Posting it again defers the handling
        // until after the current dispatch finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event.getAction().equals("com.evvalio.byod.portal.message.system")) {
                    if (event.getEvent().equals("conversion")) {
                        if (event.getEventObject() != null && event.getEventObject() instanceof AwsConversation) {
                            AwsConversation conversation = (AwsConversation) event.getEventObject();
                            if (conversation != null) {
                                refrushRongMesCount(conversation);
                            }
                        }
                    } else if (event.getEvent().equals("remove")) {
                        if (event.getEventObject() != null) {
                            String targetId = (String) event.getEventObject();
                            if (!TextUtils.isEmpty(targetId)) {
                                removeRongConversation(targetId);
                            }
                        }
                    } else if (event.getEvent().equals("update")) {

                        updateLastMes();
                    } else if (event.getEvent().equals("add")) {
                        refrushMes();
                    }
                    // Every system-message event, whichever sub-event it carries, is followed by a
                    // broadcast that asks for the total unread count to be recomputed.
                    MessageStringEvent msg = new MessageStringEvent("");
                    msg.setAction("com.evvalio.byod.portal.other.count");
                    EventBus.getDefault().post(msg);
                } else if (event.getAction().equals("com.evvalio.byod.portal.service.unfollow")) {
                    if (event.getEvent().equals("targetId")) {
                        if (event.getEventObject() != null) {
                            String targetId = (String) event.getEventObject();
                            if (!TextUtils.isEmpty(targetId)) {
                                removeRongConversation(targetId);
                                MessageStringEvent msg = new MessageStringEvent("");
                                msg.setAction("com.evvalio.byod.portal.other.count");
                                EventBus.getDefault().post(msg);
                            }
                        }
                    }
                } else if (event.getAction().equals("com.evvalio.byod.portal.group.top")) { //更新置顶
                    if (event.getEvent().equals("targetId")) {
                        if (event.getEventObject() != null) {
                            String targetId = (String) event.getEventObject();
                            if (!TextUtils.isEmpty(targetId)) {
                                refrushTopList(targetId, AwsConversationType.RONG_CONVERSION_GROUP);

                            }
                        }
                    } else if (event.getEvent().equals("pubId")) {
                        String targetId = (String) event.getEventObject();
                        if (!TextUtils.isEmpty(targetId)) {
                            refrushTopList(targetId, AwsConversationType.RONG_APP_PUBLIC_SERVICE);
                        }
                    } else if (event.getEvent().equals("chatId")) {
                        String targetId = (String) event.getEventObject();
                        if (!TextUtils.isEmpty(targetId)) {
                            refrushTopList(targetId, AwsConversationType.RONG_CONVERSION_PRIVATE);
                        }
                    }
                } else if (event.getAction().equals("com.evvalio.byod.portal.app.fragment.message.action")) {

                    if (event.getEvent().equals("MessageFragmenMenu") && event.getEventObject() != null && event.getEventObject() instanceof Integer) {
                        Integer pos = (Integer) event.getEventObject();
                        showMenuItem(pos);
                    }
                } else if (event.getAction().equals("com.evvalio.byod.portal.message.rong.arrived")) {
                    if (event.getEvent().equals("MessageFragmenArrived") && event.getEventObject() != null && event.getEventObject() instanceof AwsMessage) {
                        AwsMessage message = (AwsMessage) event.getEventObject();
                        final AwsClient.ResultCallback callback = new AwsClient.ResultCallback<AwsConversation>() {
                            @Override
                            public void onSuccess(final AwsConversation result) {
                                ContactBean bean = null;
                                GroupModel model = null;
                                if (result.getAwsConversationType().equals(AwsConversationType.RONG_CONVERSION_PRIVATE)) {
                                    bean = UserDao.getInstance(MyApplication.getInstance()).getUserBean(result.getAwsConversationId());
                                } else if (result.getAwsConversationType().equals(AwsConversationType.RONG_CONVERSION_GROUP)) {
                                    model = GroupDao.getInstance(MyApplication.getInstance()).getGroupModel(result.getAwsConversationId());
                                }
                                if (result != null) {
                                    if (bean != null || model != null) {
                                        updataConversation(result, true);
                                    } else {
                                        List<AwsConversation> mList = new ArrayList<>();
                                        mList.add(result);
                                        updataOrAddConversion(mList, true);
                                    }
                                    MessageStringEvent msg = new MessageStringEvent("");
                                    msg.setAction("com.evvalio.byod.portal.other.count");
                                    EventBus.getDefault().post(msg);
                                }
                            }

                            @Override
                            public void onError(AslpError error) {

                            }
                        };

                        AwsClient.getAwsConversation(message.getAwsConversationId(), message.getAwsConversationType(), callback);
                    }
                } else if (event.getAction().equals("com.evvalio.byod.portal.message.refrush")) {

                    if (event.getEvent().equals("MessageFragmenRefrush")) {
                        // A refresh request runs only while PortalEnv.refresh is set. The other
                        // refresh events always run.
                        if (PortalEnv.refresh) {
                            refrushMes();
                            notifyAdapter();
                        }
                    } else if (event.getEvent().equals("MessageLocalFragmenRefrush")) {
                        refrushLocalMes();
                    } else if (event.getEvent().equals("MessageNotifyFragmenRefrush")) {
                        notifyAdapter();
                    } else if (event.getEvent().equals("MessageGetRongFragmenRefrush")) {
                        getRongImMessage();
                    }

                } else if (event.getAction().equals("com.evvalio.byod.portal.message.LOCAL")) {
                    if (event.getEvent().equals("lists")) {
                        if (adapter != null) {
                            initLocalAppIds();
                        }
                    }
                }
            }
        });

    }

    public void refrushMes() {
        AwsClient.getAwsConversationList(listResultCallback);
    }

    public void onEventMainThread(Event.MessageRecallEvent messageRecallEvent) {
        updataRongLastMessage(messageRecallEvent.getMessageId());
    }

    /**
     * 刷新置顶
     */
    public void refrushTopList(String targetId, AwsConversationType type) {
        AwsClient.getAwsConversation(targetId, type, new AwsClient.ResultCallback<AwsConversation>() {
            @Override
            public void onSuccess(final AwsConversation result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<AwsConversation> list = new ArrayList<>();
                        if (result != null) {
                            list.add(result);
                            updataOrAddConversion(list, false);
                        }
                    }
                });
            }

            @Override
            public void onError(AslpError error) {

            }
        });

    }


    /**
     * 删除一条数据
     */
    public void removeRongConversation(String targetId) {
        Iterator<AwsConversation> it = data.iterator();
        while (it.hasNext()) {
            AwsConversation mreConversion0 = it.next();
            if (MessageConvertUtils.isRong(mreConversion0) && mreConversion0.getAwsConversationId().equals(targetId)) {
                it.remove();
                break;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * For mode "1", copies content, time and unread count from the freshly built aggregation
     * conversation into the existing aggregation row. For mode "2", the system rows are reloaded
     * instead. Other values do nothing.
     */
    public void updateLastMes() {
        if (PreferenceHelper.getSysMessageShow(MyApplication.getInstance()).equals("" + 1)) {
            AwsConversation aggregationConversation = MessageConvertUtils.getAggregationConversation(getActivity());
            if (data != null && data.size() > 0) {
                for (Object obj : data) {
                    if (obj instanceof AwsConversation) {
                        AwsConversation awsConversation = (AwsConversation) obj;
                        if (awsConversation.getAwsConversationType() == AwsConversationType.AGGREGATION_SYSTEM_MESSAGE) {
                            awsConversation.setContent(aggregationConversation.getContent());
                            awsConversation.setLastStrTime(aggregationConversation.getLastStrTime());
                            awsConversation.setLastTime(aggregationConversation.getLastTime());
                            awsConversation.setAwsConversationType(AwsConversationType.AGGREGATION_SYSTEM_MESSAGE);
                            awsConversation.setUnreadCount(aggregationConversation.getUnreadCount());
                            break;
                        }
                    }
                }
            }
            // The count event is sent only while the fragment is attached. The adapter refresh is
            // still posted either way.
            if (getActivity() != null) {
                MessageStringEvent msg = new MessageStringEvent("");
                msg.setAction("com.evvalio.byod.portal.other.count");
                EventBus.getDefault().post(msg);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        } else if (PreferenceHelper.getSysMessageShow(MyApplication.getInstance()).equals("" + 2)) {
            initLocalAppIds();
        }
    }

    public void refreshUnreadMes() {
        AwsClient.getAwsConversationList(listResultCallback);
    }


    public void refrushLocalMes() {
        updateLastMes();
    }

    public synchronized void initLocalAppIds() {


        if (data == null) {
            data = new ArrayList<>();
        }

        if (!PreferenceHelper.getSysMessageShow(MyApplication.getInstance()).equals("" + 1)) {
            // The shared cache list is used at most once, and isAlreadyCache records that it has
            // been consumed. After that, or when no cache exists, the list is fetched fresh from
            // the system-message source.
            if (isAlreadyCache || AwsClient.getInstance().getAwsConversationCacheList() == null) {
                //获取本地系统消息
                AwsClient.getAwsConversationSystemList(new AwsClient.ResultCallback<List<AwsConversation>>() {
                    @Override
                    public void onSuccess(final List<AwsConversation> result) {
                        //返回结果
                        mass.add(result);
                        // While a merge is running, the new result stays in mass and is picked up
                        // by the drain at the end of updateLocalAppIds rather than being merged
                        // twice.
                        if (!isMesSysUpdate) {
                            if (mass.size() > 0) {
                                updateLocalAppIds(mass.get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(AslpError error) {
                    }
                }, true);
            } else {

                mass.add(AwsClient.getInstance().getAwsConversationCacheList());
                if (!isMesSysUpdate) {
                    if (mass.size() > 0) {
                        updateLocalAppIds(mass.get(0));
                    }
                }
                isAlreadyCache = true;
            }
        }
    }


    /**
     * Processes one batch of local system conversations, then drains any batches queued in mass
     * meanwhile. isMesSysUpdate is set first so that an initLocalAppIds callback arriving during
     * this pass only queues its list instead of starting a second merge over the same data.
     */
    public synchronized void updateLocalAppIds(final List<AwsConversation> result) {
        isMesSysUpdate = true;
        if (data.size() > 0) {

            //用map记录服务器返回的会话
            final HashMap<String, AwsConversation> maps = new HashMap<>();

            for (int i = 0; i < result.size(); i++) {
                final AwsConversation appMessage = result.get(i);
                maps.put(appMessage.getAwsConversationId(), appMessage);
                if (adapter.getAwsConversationForCid(appMessage.getAwsConversationId()) != null) {
                    int index = data.indexOf(adapter.getAwsConversationForCid(appMessage.getAwsConversationId()));
                    if (index != -1) {
                        data.set(index, appMessage);
                    }
                } else {
                    data.add(appMessage);
                    adapter.putAwsConversationToMap(appMessage.getAwsConversationId(), appMessage);
                }
            }

            //首条系统消息若已不在服务器返回结果中，则删除
            Iterator<AwsConversation> it = data.iterator();
            if (it.hasNext()) {
                AwsConversation rosconversation = it.next();
                if (rosconversation.getAwsConversationType().equals(AwsConversationType.SYSTEM_MESSAGE)) {
                    if (!maps.containsKey(rosconversation.getAwsConversationId())) {
                        it.remove();
                    }
                }

            }
        } else {
            for (int i = 0; i < result.size(); i++) {
                final AwsConversation appMessage = result.get(i);
                if (adapter.getAwsConversationForCid(appMessage.getAwsConversationId()) != null) {
                    int index = data.indexOf(adapter.getAwsConversationForCid(appMessage.getAwsConversationId()));
                    if (index != -1) {
                        data.set(index, appMessage);
                    }
                } else {
                    data.add(appMessage);
                    adapter.putAwsConversationToMap(appMessage.getAwsConversationId(), appMessage);
                }
            }
        }

        Collections.sort(data, new MessageCateComparator());
        if (getActivity() != null) {
            MessageStringEvent msg = new MessageStringEvent("");
            msg.setAction("com.evvalio.byod.portal.other.count");
            EventBus.getDefault().post(msg);
        }
        if (adapter != null) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                //异常不做处理
            }
        }
        isMesSysUpdate = false;
        // The batch just merged is always at index 0, so it is removed before recursing. The next
        // queued batch, if any, is then processed in arrival order until mass is empty.
        mass.remove(0);
        if (mass.size() > 0) {
            updateLocalAppIds(mass.get(0));
        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // position indexes data directly, so the rows shown must stay in the same order as data.
        AwsConversation conversation = data.get(position);
        if (conversation.getAwsConversationType().equals(AwsConversationType.AGGREGATION_SYSTEM_MESSAGE)) {
            Intent intent = new Intent(getActivity(), ActivityMessageSystem2.class);
            getActivity().startActivityForResult(intent, 10001);
        } else if (MessageConvertUtils.isRong(conversation)) {
            if (!TextUtils.isEmpty(conversation.getTitle())) {
                AwsClient.startAwsConversation(getActivity(), conversation.getAwsConversationId(), conversation.getTitle(), conversation.getAwsConversationType());
            } else {
                AwsClient.startAwsConversation(getActivity(), conversation.getAwsConversationId(), "", conversation.getAwsConversationType());
            }
        } else if (conversation.getAwsConversationType().equals(AwsConversationType.SYSTEM_MESSAGE)) {
            AwsConversation mReConversation = data.get(position);
            Intent intent = new Intent(getActivity(), MessageListActivity.class);
            intent.putExtra("message", mReConversation);
            startActivityForResult(intent, MESSAGE_Aggregation_REQUEST_CODE);

        }
    }

    private final static int MESSAGE_Aggregation_REQUEST_CODE = 10002;

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        if (MessageConvertUtils.isRong(data.get(i))) {
            showMenuItem(i);
        }
        // Returning true consumes the long press, so onItemClick does not fire as well.
        return true; //如果不是true单击也会触发 onItemClick
    }

    public void showMenuItem(final int pos) {
        // Both the aggregated row and local system rows have no delete menu.
        if (data.get(pos).getAwsConversationType().equals(AwsConversationType.AGGREGATION_SYSTEM_MESSAGE)) {
            return;
        }
        if (data.get(pos).getAwsConversationType().equals(AwsConversationType.SYSTEM_MESSAGE)) {
            return;
        }
        menu = new DialogSheetMenu(getActivity());
        menu.builder().setCancelable(true).setCanceledOnTouchOutside(true);
        menu.addSheetItem(getString(R.string.portal_entrust_del), null, new DialogSheetMenu.OnSheetItemClickListener() {
            @Override
            public void onClick(int index) {
                AwsClient.ResultCallback callback = new AwsClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // pos was captured when the menu opened. If data changes before the server
                        // confirms the delete, this removes whatever row is now at that index.
                        data.remove(pos);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                MessageStringEvent msg = new MessageStringEvent("");
                                msg.setAction("com.evvalio.byod.portal.other.count");
                                EventBus.getDefault().post(msg);
                            }
                        });
                    }

                    @Override
                    public void onError(AslpError error) {
                    }
                };
                final AwsConversation removeObject = data.get(pos);
                if (removeObject != null) {
                    AwsClient.removeAwsConversation(removeObject.getAwsConversationId(), removeObject.getAwsConversationType(), callback);
                }
            }
        });
        menu.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onUserInfoRefresh(UserInfo userInfo) {
        boolean isEx = false;
        for (AwsConversation mreConversion : data) {
            if (MessageConvertUtils.isRong(mreConversion)) {
                // Conversation ids are URI-decoded before comparing, because Rong user ids are
                // matched against the decoded form.
                if (Uri.decode(mreConversion.getAwsConversationId()).equals(userInfo.getUserId())) {
                    isEx = true;
                    mreConversion.setTitle(userInfo.getName());
                    mreConversion.setPortraitUrl(userInfo.getPortraitUri().toString());
                }
            }
        }
        if (isEx) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onGroupInfoRefresh(Group group) {
        boolean isEx = false;
        for (AwsConversation mreConversion : data) {
            if (MessageConvertUtils.isRong(mreConversion)) {
                if (mreConversion.getAwsConversationId().equals(group.getId())) {
                    isEx = true;
                    mreConversion.setTitle(group.getName());
                    mreConversion.setPortraitUrl(group.getPortraitUri().toString());

                }
            }
        }
        if (isEx) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onGroupUserRefresh(GroupUserInfo groupUserInfo) {
        boolean isEx = false;
        for (AwsConversation mreConversion : data) {
            if (MessageConvertUtils.isRong(mreConversion)) {
                if (Uri.decode(mreConversion.getAwsConversationId()).equals(groupUserInfo.getUserId())) {
                    isEx = true;
                    mreConversion.setTitle(groupUserInfo.getNickname());
                }
            }
        }
        if (isEx) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void onEventMainThread(Event.RemoteMessageRecallEvent messageRecallEvent) {
        updataRongLastMessage(messageRecallEvent.getMessageId());
    }


    /**
     * Finds Rong rows whose last message is the recalled one and reloads each from the server, so
     * the recall notice replaces the shown preview. Message ids are compared as strings.
     */
    public void updataRongLastMessage(int id) {
        if (data == null) {
            data = new ArrayList<>();
        }
        for (int i = 0; i < data.size(); i++) {
            if (MessageConvertUtils.isRong(data.get(i))) {
                AwsConversation conversation = data.get(i);
                String messageId = conversation.getAwsMessage().getMessageId();
                if (("" + id).equals(messageId)) {
                    AwsClient.getAwsConversation(conversation.getAwsConversationId(), conversation.getAwsConversationType(), new AwsClient.ResultCallback<AwsConversation>() {
                        @Override
                        public void onSuccess(AwsConversation result) {
                            if (result != null) {
                                List<AwsConversation> list = new ArrayList<>();
                                list.add(result);
                                updataOrAddConversion(list, true);
                            }
                        }

                        @Override
                        public void onError(AslpError error) {
                        }
                    });
                }
            }
        }
    }



    /**
     * Orders pinned conversations before unpinned ones, and within each group puts the newest
     * lastTime first. For example, times 500 and 900 among unpinned rows give 900, 500.
     */
    public static class MessageComparator implements Comparator<AwsConversation> {
        @Override
        public int compare(AwsConversation o1, AwsConversation o2) {
            int sort = 0;
            if (o2.isTop() && !o1.isTop()) {
                sort = 1;
            } else if (!o2.isTop() && o1.isTop()) {
                sort = -1;
            } else if ((!o2.isTop()) && (!o1.isTop())) {
                sort = Long.valueOf(o2.getLastTime()).compareTo(Long.valueOf(o1.getLastTime()));
            } else if (o2.isTop() && o1.isTop()) {
                sort = Long.valueOf(o2.getLastTime()).compareTo(Long.valueOf(o1.getLastTime()));
            }
            return sort;
        }
    }

    /**
     * This comparator puts the aggregated system row after every other conversation, because o1
     * being the aggregation row returns 1. It is used when the aggregation row is not currently at
     * index 0.
     */
    public static class MessageCateComparator implements Comparator<AwsConversation> {
        @Override
        public int compare(AwsConversation o1, AwsConversation o2) {
            int sort = 0;
            // When both rows are aggregation rows this returns 1 for both orders, so a list with
            // two of them breaks the comparator contract.
            if (o1.getAwsConversationType().equals(AwsConversationType.AGGREGATION_SYSTEM_MESSAGE)) {
                sort = 1;
            } else if (o2.getAwsConversationType().equals(AwsConversationType.AGGREGATION_SYSTEM_MESSAGE)) {
                sort = -1;
            } else if (o2.isTop() && !o1.isTop()) {
                sort = 1;
            } else if (!o2.isTop() && o1.isTop()) {
                sort = -1;
            } else if ((!o2.isTop()) && (!o1.isTop())) {
                // Date.compareTo orders by millisecond value, so this gives the same order as
                // comparing the longs directly, with the newest first.
                sort = new Date(o2.getLastTime()).compareTo(new Date(o1.getLastTime()));
            } else if (o2.isTop() && o1.isTop()) {
                sort = new Date(o2.getLastTime()).compareTo(new Date(o1.getLastTime()));
            }
            return sort;
        }
    }

    /**
     * Unlike MessageComparator, this puts unpinned rows before pinned ones. Among unpinned rows it
     * sorts newest first, and among pinned rows oldest first.
     */
    public static class ConversationComparator implements Comparator<AwsConversation> {
        @Override
        public int compare(AwsConversation o1, AwsConversation o2) {
            int sort = 0;
            if (o2.isTop() && !o1.isTop()) {
                sort = -1;
            } else if (!o2.isTop() && o1.isTop()) {
                sort = 1;
            } else if ((!o2.isTop()) && (!o1.isTop())) {
                // Comparing o2 to o1 reverses the natural order, so larger lastTime values sort
                // earlier.
                sort = Long.valueOf(o2.getLastTime()).compareTo(Long.valueOf(o1.getLastTime()));
            } else if (o2.isTop() && o1.isTop()) {
                // Here o1 is compared to o2, so pinned rows are sorted in ascending time.
                sort = Long.valueOf(o1.getLastTime()).compareTo(Long.valueOf(o2.getLastTime()));
            }
            return sort;
        }
    }

}
