/*
 * Holder for a category list item: the constructor inflates the category layout and looks up the
 * container and label once, and each bind fills the label and installs a click listener for that
 * value.
 */
package com.evvalio.apps.processcenter.android.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.model.ValueHolder;

public class CategoryViewHolder extends BaseViewHolder<ValueHolder> {
    private LinearLayout catLayout;
    private TextView label;

    public CategoryViewHolder(Context context, ViewGroup parent) {
        super(context, parent, LayoutIds.item_category);
        // The views are found once here, so a recycled holder reuses them on every bind.
        catLayout = (LinearLayout) itemView.findViewById(IdRes.cat_lay);
        label = (TextView) itemView.findViewById(android.R.id.text1);
    }

    @Override
    public void bindData(ValueHolder value) {
        label.setText(value.getValue());
        // A new listener replaces the previous one on each bind, so a recycled row toasts its
        // current value rather than the one it showed before.
        catLayout.setOnClickListener(new CategoryClickListener(this, value));
    }
}
