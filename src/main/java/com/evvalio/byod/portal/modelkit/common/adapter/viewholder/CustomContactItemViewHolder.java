/*
 * Fills one row of a custom contact list from a CustomContactItem: the item's name and value go
 * into two text views, and its first and last flags decide which extra views show. The
 * first-single label and first-line frame appear only on the first entry, and the last-line frame
 * only on the last. Each of them is set to GONE otherwise, so a recycled row never keeps them.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.CustomContactItemAdapter;
import com.evvalio.byod.portal.modellib.model.CustomContactItem;

public class CustomContactItemViewHolder extends CommonHolder<CustomContactItem> {

    TextView itemName;
    TextView itemContent;
    TextView itemFirstSingle;
    FrameLayout itemFirstLine;
    FrameLayout itemLastLine;
    private Context mContext;
    CustomContactItemAdapter adapter;

	public CustomContactItemViewHolder(Context context, ViewGroup root, CustomContactItemAdapter adapter) {
		// The parent constructor receives the row layout id; the views are looked up on itemView
		// only after it returns.
		super(context, root, R.layout.adapter_custom_contact);
        this.mContext = context;
		this.adapter = adapter;
        itemName = (TextView) itemView.findViewById(R.id.custom_item_title);
        itemContent = (TextView) itemView.findViewById(R.id.custom_item_detail);
        itemFirstSingle = (TextView) itemView.findViewById(R.id.custom_item_first_single);
        itemFirstLine = (FrameLayout) itemView.findViewById(R.id.custom_item_first_line);
        itemLastLine = (FrameLayout) itemView.findViewById(R.id.custom_item_last_line);

	}

	@Override
	public void bindData(CustomContactItem data) {

        // A null item leaves every view as the previous binding left it.
        if(data != null){

            if(!TextUtils.isEmpty(data.getItemName())) {
                itemName.setText(data.getItemName());
            }else {
                itemName.setText(data.getItemName());
            }

            if(!TextUtils.isEmpty(data.getItemValue())) {
                itemContent.setText(data.getItemValue());
            }else {
                itemContent.setText(data.getItemValue());
            }

            // The first and last flags are checked separately, so a one-entry list with both set
            // shows all three extra views.
            if(data.isFirst()){
                itemFirstSingle.setVisibility(View.VISIBLE);
                itemFirstLine.setVisibility(View.VISIBLE);
            }else {
                itemFirstSingle.setVisibility(View.GONE);
                itemFirstLine.setVisibility(View.GONE);
            }

            if(data.isLast()){
                itemLastLine.setVisibility(View.VISIBLE);
            }else {
                itemLastLine.setVisibility(View.GONE);
            }

        }

	}


}
