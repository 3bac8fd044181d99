/*
 * Fetches the groups from AwsClient.getMyGroupList and shows their names as a tappable list, and a
 * tap returns the chosen group to the caller. The groups field and the adapter's rows are filled
 * together in the fetch callback, so a row's position always points at the matching GroupModel,
 * and the item listener depends on that. A failed fetch only shows the server's error text in a
 * toast and leaves the list empty.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups as forward targets (started by TranHomeFragment): a tap answers RESULT_OK with
 * that group's "groupId" and "groupName", to which TranActivity forwards.
 */
public class GroupListActivity extends BaseActivity {

    /**
     * Kept parallel to the adapter: index i here is the group whose name is shown in row i.
     */
    private final List<GroupModel> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        findViewById(R.id.group_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.group_list);
        // Starts with no rows; names arrive only in onSuccess.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes groups directly, which holds only because groups and adapter
                // are cleared and refilled in the same order.
                setResult(Activity.RESULT_OK, new Intent().putExtra("groupId", groups.get(position).getId())
                        .putExtra("groupName", groups.get(position).getGroupName()));
                finish();
            }
        });
        AwsClient.getMyGroupList(new AwsClient.ResultCallback<List<GroupModel>>() {
            @Override
            public void onError(AslpError e) {
                Toast.makeText(GroupListActivity.this, e.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<GroupModel> data) {
                // Both are cleared before refilling, so a repeated callback does not append
                // duplicate rows; a null list leaves the screen empty.
                groups.clear();
                adapter.clear();
                if (data != null) {
                    groups.addAll(data);
                    for (GroupModel group : data) {
                        adapter.add(group.getGroupName());
                    }
                }
            }
        });
    }
}
