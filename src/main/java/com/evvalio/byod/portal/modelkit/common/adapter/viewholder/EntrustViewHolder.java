/*
 * Binds one delegation record (a Delegate) into a card row of the delegation list, or shows a
 * bottom layout in place of the card when the row has no model. bindData fills in the start and
 * end time labels, the delegating user, the delegate and an active/expired status. It then wires
 * the card so a tap opens the detail screen for a result and a long press asks the list activity
 * to show its menu for that record. Both handlers cast the holder's context to
 * EntrustListActivity, so the holder must be created with that activity as its context.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.EntrustAdapter;
import com.evvalio.byod.portal.modelkit.setting.EntrustDetailActivity;
import com.evvalio.byod.portal.modelkit.setting.EntrustListActivity;
import com.evvalio.byod.portal.modellib.model.Delegate;
import com.evvalio.byod.portal.util.PortalEnv;

/**
 *
 *  委托人viewholder
 */
public class EntrustViewHolder extends CommonHolder<Delegate> {
    /**
     * These field initializers run only after the CommonHolder constructor has returned, which is
     * why they can look views up through itemView.
     */
    CardView entrustLay = (CardView) itemView.findViewById(R.id.entrust_card);



    TextView entrustStartDate = (TextView) itemView.findViewById(R.id.entrust_start_time);

    TextView entrustEndDate = (TextView) itemView.findViewById(R.id.entrust_end_time);

    TextView entrustByPerson = (TextView) itemView.findViewById(R.id.entrust_by);

    TextView entrusttoPerson = (TextView) itemView.findViewById(R.id.entrust_to);

    TextView entrustEnable = (TextView) itemView.findViewById(R.id.entrust_enable);

    /**
     * Shown only when bindData receives a null model; it takes the card's place in that row.
     */
    LinearLayout bottomLay = (LinearLayout) itemView.findViewById(R.id.bottom_lay);


    EntrustAdapter adapter;

    private Context mContext;




    /**
     * Inflates adapter_entrust through CommonHolder and keeps the context for resources and the
     * click handlers in bindData.
     */
    public EntrustViewHolder(Context context, ViewGroup parent, EntrustAdapter adapter) {
        super(context, parent, R.layout.adapter_entrust);

        this.mContext = context;
        this.adapter = adapter;
    }

    @Override
    public void bindData(final Delegate model) {
        // A holder is reused across rows, so both branches set the visibility of both layouts and
        // reset the card's listeners.
        if (model != null) {
            entrustLay.setVisibility(View.VISIBLE);
            bottomLay.setVisibility(View.GONE);

            entrustStartDate.setText(model.getBeginTimeAlias());
            entrustEndDate.setText(model.getEndTimeAlias());
            // The delegating person comes from the signed-in user in PortalEnv, not from the
            // model, so every row shows the same name here.
            entrustByPerson.setText(PortalEnv.getInstance().getUser().getUserName());
            entrusttoPerson.setText(model.getDelegateUserName());
            // Active means the end time is strictly later than the current time in milliseconds.
            // An end time 60000 ahead of now gives the gray "enable" text; an end time equal to or
            // before now gives the dif_color "unenable" text.
            if(model.getEndTime()>System.currentTimeMillis()){
                entrustEnable.setTextColor(mContext.getResources().getColor(R.color.text_black_gray));
                entrustEnable.setText(mContext.getResources().getString(R.string.entrust_enable));

            }else{
                entrustEnable.setTextColor(mContext.getResources().getColor(R.color.dif_color));
                entrustEnable.setText(mContext.getResources().getString(R.string.entrust_unenable));
            }

            entrustLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(mContext, EntrustDetailActivity.class);
                    // The whole Delegate goes into the intent under "tran"; this putExtra overload
                    // needs Delegate to be Serializable or Parcelable.
                    intent.putExtra("tran",model);
                    ((EntrustListActivity)mContext).startActivityForResult(intent,1005);
                }
            });

            entrustLay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ((EntrustListActivity)mContext).showMenuItem(model);

                    // Returning true consumes the long press so the click does not also run.
                    return true;
                }
            });

        } else {
            // With no model the card's listeners are removed, so a recycled card cannot open or
            // show a menu for a record from its earlier binding.
            entrustLay.setVisibility(View.GONE);
            bottomLay.setVisibility(View.VISIBLE);
            entrustLay.setOnClickListener(null);
            entrustLay.setOnLongClickListener(null);
        }

    }

}
