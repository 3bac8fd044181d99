/*
 * Fills the fixed "more" tile of the custom app grid with a more icon and the settings label. A
 * tap posts the bound item on the default EventBus for whichever subscriber handles the
 * app-fragment click action. The long press depends on the stored work-tab preference, and
 * isEditable reports whether an app may be edited by asking LocalAppManager whether it is a
 * recommended app.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.AppCustomRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.util.PixelUtil;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.flyco.roundview.RoundTextView;

import org.greenrobot.eventbus.EventBus;

public class MoreCustomViewholder  extends RecyclerView.ViewHolder {

    FrameLayout applay;

    ImageView icon;

    ProgressBar progressBar;

    TextView label;

    ImageView iconDelete;

    RoundTextView redLay;

    private Context context;
    AppCustomRecylerAdapter adapter;

    /**
     * Looks up every child view once, so bindData can run repeatedly on the same holder without
     * further lookups.
     */
    public MoreCustomViewholder(View v, Context context, AppCustomRecylerAdapter adapter) {

        super(v);

        applay = (FrameLayout) v.findViewById(R.id.app_lay);

        icon = (ImageView) v.findViewById(R.id.imgApp);
        progressBar = (ProgressBar) v.findViewById(R.id.progressDownloading);
        label = (TextView) v.findViewById(R.id.lblAppName);
        iconDelete = (ImageView) v.findViewById(R.id.imgDelete);
        redLay = (RoundTextView) v.findViewById(R.id.rtv_msg_tip);

        this.context = context;
        this.adapter = adapter;
    }

    public void bindData(final AppItem item) {

        // The delete badge and message tip are hidden on each bind, so a recycled tile never keeps
        // them from an earlier app.
        iconDelete.setVisibility(View.INVISIBLE);
        redLay.setVisibility(View.GONE);
        // On a tablet the icon is resized to 55dp high and 60dp wide, converted to pixels for this
        // context, and the label is set to 14sp.
        if (PortalEnv.getInstance().getDevice().isTable()) {
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            lp.height = PixelUtil.dip2px(context, 55);
            lp.width = PixelUtil.dip2px(context, 60);
            icon.setLayoutParams(lp);
            label.setTextSize(14f);
        }
        icon.setImageResource(R.drawable.ic_more_black);

        // The label is tagged "text" on each bind; any code that reads the tag expects that value.
        label.setTag("text");
        label.setText(R.string.action_settings);
        progressBar.setVisibility(View.INVISIBLE);

        applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //通过EventBus传递消息事件
                MessageStringEvent event = new MessageStringEvent("AppFragmenMoreClick");
                event.setAction("com.evvalio.byod.portal.app.fragment.click.action");
                event.setEventObject(item);
                // The event carries the name "AppFragmenMoreClick", the action string and the
                // item; only subscribers registered on the default EventBus receive it.
                EventBus.getDefault().post(event);
            }
        });

        // A work-tab value of "2" leaves the tile with no long-click listener. Any other value
        // installs one that returns true, which consumes the long press and does nothing else.
        if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")) {
            applay.setOnLongClickListener(null);
        } else {
            //长按事件
            applay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return true;
                }
            });
        }

    }

    /**
     * 是否可编辑
     *
     * @param item 应用内容
     */
    public boolean isEditable(AppItem item) {
        // Returns true for any item LocalAppManager does not count as a recommended app.
        return !LocalAppManager.getInstance().isRecommendApp(item);
    }
}
