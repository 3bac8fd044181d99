/*
 * Keeps an adapter-backed list of delegations in sync with the server in three ways. load replaces
 * the whole list. The change broadcast swaps single entries in place. A confirmed delete removes
 * one entry after the server agrees. Both server calls share the inner Callback for error toasts,
 * and only their success paths touch the adapter and the empty view.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.EntrustAdapter;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modellib.model.Delegate;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's approval delegations (workbench DelegateListASLP): "+" adds one (EntrustAddActivity),
 * a tap opens it (EntrustDetailActivity, which broadcasts the changed delegation), a long press
 * offers to delete it (DelegateDeleteASLP).
 */
public class EntrustListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for EntrustAddActivity. onActivityResult does not check it and reloads for any
     * result that carries "refrush".
     */
    static final int REQUEST_ADD = 1006;
    /**
     * Declared here but never read in this class.
     */
    static final int REQUEST_DETAIL = 1005;

    EntrustAdapter adapter;
    private TextView emptyView;

    /**
     * Replaces every entry whose id equals the broadcast entry's id, in place, so an edit shows
     * without a server reload. Entries with a null id are never matched, and if no id matches the
     * list is only redrawn.
     */
    private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra key is spelled "deltgate". When the extra is missing, nothing changes.
            Delegate changed = intent.getParcelableExtra("deltgate");
            if (changed == null) {
                return;
            }
            List<Delegate> list = adapter.getDataList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() != null && list.get(i).getId().equals(changed.getId())) {
                    list.set(i, changed);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrust_list);
        findViewById(R.id.entrust_list_back).setOnClickListener(this);
        findViewById(R.id.entrust_list_add).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.entrust_list_empty);
        RecyclerView rv = (RecyclerView) findViewById(R.id.entrust_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EntrustAdapter(this);
        rv.setAdapter(adapter);
        // Registered in onCreate and unregistered in onDestroy, so broadcasts arrive for the whole
        // life of the activity, including while it is stopped.
        registerReceiver(changeReceiver, new IntentFilter("com.evvalio.byod.portal.workbench.remove"));
        // The list is empty until the first answer arrives.
        load();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    /** Reads the delegations from the server. */
    void load() {
        // Each call fetches the full list again and replaces the adapter's list rather than
        // merging into it.
        RequestHelper.getDelegateList(new Callback() {
            @Override
            public void onSuccess(String result) {
                // Expects an object whose data.delegates is an array. If data or delegates is
                // missing, the result is an empty list and the empty view shows.
                JSONObject data = JSON.parseObject(result).getJSONObject("data");
                List<Delegate> list = new ArrayList<Delegate>();
                if (data != null && data.containsKey("delegates")) {
                    list.addAll(JSON.parseArray(data.getString("delegates"), Delegate.class));
                }
                adapter.setDataList(list);
                adapter.notifyDataSetChanged();
                // The empty view follows the list size after every load.
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Long press on a delegation: confirm, then delete it on the server and from the list. */
    public void showMenuItem(final Delegate model) {
        // The server call runs only after the positive button; cancel does nothing.
        new AlertDialog.Builder(this)
                .setMessage(R.string.portal_entrust_del)
                .setNegativeButton(R.string.aws_cancel, null)
                .setPositiveButton(R.string.aws_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestHelper.delegateDeleteASLP(model.getId(), new Callback() {
                            @Override
                            public void onSuccess(String result) {
                                // Removes the long-pressed object only after the server confirms.
                                // On failure the list stays unchanged and Callback shows a toast.
                                adapter.getDataList().remove(model);
                                adapter.notifyDataSetChanged();
                                // Recomputed here as well, so deleting the last entry reveals the
                                // empty view.
                                emptyView.setVisibility(adapter.getDataList().isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        });
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.entrust_list_back) {
            finish();
        } else if (v.getId() == R.id.entrust_list_add) {
            startActivityForResult(new Intent(this, EntrustAddActivity.class), REQUEST_ADD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the child returns RESULT_OK with "refrush" set to true. Back or cancel
        // keeps the current list.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("refrush", false)) {
            load();
        }
    }

    /** Error answers are shown as a toast; the other callbacks have nothing to do. */
    abstract class Callback implements AslpCallBack {
        /**
         * Subclasses supply only onSuccess; the empty overrides keep start, cancel and progress
         * events silent.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onFailer(int errorCode, String msg) {
            // Shows the server's own message as it is; errorCode is ignored.
            Toast.makeText(EntrustListActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(AslpError error) {
            // Shows a fixed network-error text instead of the error's details.
            Toast.makeText(EntrustListActivity.this, R.string.portal_net_err, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onUpdateLoadProgressChanged(int progress) {
        }
    }
}
