/*
 * Binds one AppItem to a tile and decides what a tap does from the adapter's edit mode. In edit
 * mode a tap deletes the item if the adapter allows it; otherwise the tap is posted on the default
 * EventBus. A long press is always posted and carries the holder itself. The icon shows the
 * default drawable at once, and Glide replaces it when an icon URL exists.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AppRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.util.GlideSidUrl;
import com.evvalio.byod.portal.modelkit.common.util.PixelUtil;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PortalEnv;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

/**
 * App tile of the work page (AppRecylerAdapter): icon and name. A tap and a long press are sent
 * through EventBus ("AppFragmenSHORTClick" with the app, "AppFragmenLongClick" with this holder)
 * to the work page, which opens or edits the app.
 */
public class AppDeskViewholder extends RecyclerView.ViewHolder {
    FrameLayout applay;
    ImageView icon;
    ProgressBar progressBar;
    TextView label;
    ImageView iconDelete;
    private final Context context;
    final AppRecylerAdapter adapter;
    private AppItem item;

    public AppDeskViewholder(View itemView, Context context, AppRecylerAdapter adapter) {
        super(itemView);
        applay = (FrameLayout) itemView.findViewById(R.id.app_lay);
        icon = (ImageView) itemView.findViewById(R.id.imgApp);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressDownloading);
        label = (TextView) itemView.findViewById(R.id.lblAppName);
        iconDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
        this.context = context;
        this.adapter = adapter;
    }

    public AppItem getItem() {
        return item;
    }

    public void bindData(final AppItem item) {
        this.item = item;
        // INVISIBLE rather than GONE keeps the tile's layout the same whether the delete badge
        // shows or not.
        iconDelete.setVisibility(adapter.isEdit() && adapter.isEditable(item) ? View.VISIBLE : View.INVISIBLE);
        // Only state 2 shows the progress bar; every other state hides it.
        progressBar.setVisibility(item.getState() == 2 ? View.VISIBLE : View.INVISIBLE);
        // On tablets the icon is sized to 60 by 55 dp; phones keep the layout's size.
        if (PortalEnv.getInstance().getDevice().isTable()) {
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            lp.height = PixelUtil.dip2px(context, 55);
            lp.width = PixelUtil.dip2px(context, 60);
            icon.setLayoutParams(lp);
        }
        label.setText(item.getName());
        // Reset before any load, so a recycled tile never shows the previous app's icon and items
        // without a URL keep the default.
        icon.setImageResource(R.drawable.app_default_icon);
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            String url = item.getIconUrl();
            // When both the URL's sid parameter and the environment's current sid are present,
            // every occurrence of the old value in the URL text is replaced with the current one
            // before loading.
            String sid = Uri.parse(url).getQueryParameter("sid");
            if (sid != null && PortalEnv.getInstance().getSid() != null) {
                url = url.replaceAll(sid, PortalEnv.getInstance().getSid());
            }
            // GlideSidUrl wraps the URL for Glide. The placeholder and the error image are both
            // the default icon.
            Glide.with(context).load(new GlideSidUrl(url)).apply(new RequestOptions().placeholder(R.drawable.app_default_icon).error(R.drawable.app_default_icon)).into(icon);
        }
        applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode takes over taps: nothing is posted, and a tap on a tile that is not
                // editable does nothing.
                if (adapter.isEdit()) {
                    if (adapter.isEditable(item)) {
                        adapter.deleteItem(item);
                    }
                    return;
                }
                MessageStringEvent event = new MessageStringEvent("AppFragmenSHORTClick");
                event.setAction("com.evvalio.byod.portal.app.fragment.click.action");
                event.setEventObject(item);
                EventBus.getDefault().post(event);
            }
        });
        applay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageStringEvent event = new MessageStringEvent("AppFragmenLongClick");
                event.setAction("com.evvalio.byod.portal.app.fragment.click.action");
                event.setEventObject(AppDeskViewholder.this);
                EventBus.getDefault().post(event);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
