/*
 * Lays out all apps in a four-column grid fed by AppCustomRecylerAdapter, with category headers
 * taking a full row, and attaches drag support through an ItemTouchHelper. The edit button toggles
 * the adapter's edit mode along with its own label. Leaving edit mode through the button saves the
 * changes, while Back in edit mode ends editing and keeps the screen open. Taps on apps are passed
 * on as a MessageStringEvent on the default EventBus.
 */
package com.evvalio.byod.portal.modelkit.work;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AppCustomRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.adapter.itemtouch.EditItemTouchHelperCallback;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.model.AppItem;

import org.greenrobot.eventbus.EventBus;

/**
 * "All apps" screen of the work page (its "more" tile): the common apps on top, then every app
 * by category. "Edit" lets the user add, remove and reorder the common apps; "Done" saves them.
 * Tapping an app outside edit mode opens it through the work page.
 */
public class AppCustomActivity extends AppCompatActivity implements View.OnClickListener {
    AppCustomRecylerAdapter adapter;
    private TextView editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_custom);
        findViewById(R.id.app_custom_back).setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.app_custom_edit);
        editButton.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.app_custom_list);
        adapter = new AppCustomRecylerAdapter(this);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the adapter's current list, so it follows whatever the adapter
                // holds after edits and reorders.
                String type = adapter.getAppItems().get(position).getRecylerItemType();
                // Headers are items whose type starts with CAT_ or first_cat_. An item with a null
                // type counts as an app tile.
                boolean header = type != null && (type.startsWith("CAT_") || type.startsWith("first_cat_"));
                // A header spans all 4 columns and an app takes 1, so 4 apps fill a row.
                return header ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new EditItemTouchHelperCallback(adapter)).attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_custom_back) {
            onBackPressed();
        } else if (v.getId() == R.id.app_custom_edit) {
            if (adapter.isEdit()) {
                // Saving first keeps the changes before cancelEdit ends edit mode.
                adapter.saveEdit();
                adapter.cancelEdit();
                editButton.setText(R.string.app_custom_edit);
            } else {
                adapter.openEdit();
                editButton.setText(R.string.complete);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back ends editing without calling saveEdit and keeps the screen open. A
        // second Back then closes it.
        if (adapter.isEdit()) {
            adapter.cancelEdit();
            editButton.setText(R.string.app_custom_edit);
            return;
        }
        super.onBackPressed();
    }

    /** Opens the app as a tap on the work page would. */
    public void onAppClick(AppItem item) {
        // The item travels as the event object. Any receiver must match both the tag and the
        // action string.
        MessageStringEvent event = new MessageStringEvent("AppFragmenSHORTClick");
        event.setAction("com.evvalio.byod.portal.app.fragment.click.action");
        event.setEventObject(item);
        EventBus.getDefault().post(event);
    }
}
