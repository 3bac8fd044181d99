/*
 * Binds one organization into a row of the organization switcher, marking the org whose URL
 * matches the stored domain as the current one. A tap or a long press on any other org posts a
 * ClickEvent with the Org on the default EventBus, named "MulOrgClick" or "MulOrgLongClick", for a
 * subscriber to act on. A null model shows the top layout in place of the row.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.MulOrgAdapter;
import com.evvalio.byod.portal.modellib.eventbus.event.ClickEvent;
import com.evvalio.byod.portal.modellib.model.Org;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

/**
 *
 *  item
 */
public class MulOrgViewHolder extends CommonHolder<Org> {


    /**
     * These field initializers run after the CommonHolder constructor returns, so itemView is
     * already available to them.
     */
    RelativeLayout mulLay = (RelativeLayout) itemView.findViewById(R.id.rl_mulorg);

    TextView nameText = (TextView) itemView.findViewById(R.id.tv_mulorg);

    ImageView enableView = (ImageView) itemView.findViewById(R.id.iv_mulorg);

    LinearLayout mulTopLay = (LinearLayout) itemView.findViewById(R.id.mul_top_lay);

    MulOrgAdapter adapter;
    private Context mContext;


    /**
     * Inflates item_mutipleorg through CommonHolder and keeps the context used for reading the
     * stored domain.
     */
    public MulOrgViewHolder(Context context, ViewGroup parent, MulOrgAdapter adapter) {
        super(context, parent, R.layout.item_mutipleorg);

        this.mContext = context;
        this.adapter = adapter;
    }

    @Override
    public void bindData(final Org model) {
        if (model != null) {
            mulTopLay.setVisibility(View.GONE);
            mulLay.setVisibility(View.VISIBLE);

            // The row counts as current when the stored domain string equals the org's URL.
            // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not a
            // row is marked.
            if(PreferenceHelper.getDomain(mContext).equals(model.getUrl())){

                enableView.setVisibility(View.VISIBLE);

            }else{

                enableView.setVisibility(View.INVISIBLE);

            }
            nameText.setText(model.getName());

            mulLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current org posts nothing. The domain is read again at tap time,
                    // so a change made after binding is respected.
                    if(model!=null&&!model.getUrl().equals(PreferenceHelper.getDomain(mContext))){
                        ClickEvent dynamicRefre = new ClickEvent("MulOrgClick");

                        dynamicRefre.setAction("MulOrgClick");
                        dynamicRefre.setEventObject(model);

                        EventBus.getDefault().post(dynamicRefre);
                    }
                }
            });
            // A long press posts "MulOrgLongClick" only for orgs that are not current. Returning
            // true consumes the press so the click handling does not follow.
            mulLay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(model!=null&&!model.getUrl().equals(PreferenceHelper.getDomain(mContext))) {
                        ClickEvent dynamicRefre = new ClickEvent("MulOrgLongClick");

                        dynamicRefre.setAction("MulOrgLongClick");
                        dynamicRefre.setEventObject(model);

                        EventBus.getDefault().post(dynamicRefre);
                    }
                    return true;
                }
            });
        }else {
            // A null model turns the row into the top layout; the row's listeners are left as they
            // were set.
            mulLay.setVisibility(View.GONE);
            mulTopLay.setVisibility(View.VISIBLE);
        }


    }
}
