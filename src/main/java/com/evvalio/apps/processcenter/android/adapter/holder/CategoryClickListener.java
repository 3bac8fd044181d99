/*
 * Click handler for a category row that shows the bound item's value in a short toast.
 */
package com.evvalio.apps.processcenter.android.adapter.holder;

import android.view.View;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.model.ValueHolder;

class CategoryClickListener implements View.OnClickListener {
    final CategoryViewHolder category;
    final ValueHolder item;

    CategoryClickListener(CategoryViewHolder category, ValueHolder item) {
        this.category = category;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Uses the item captured when this listener was created, which is the value from the bind
        // that installed it.
        Toast.makeText(v.getContext(), item.getValue(), Toast.LENGTH_SHORT).show();
    }
}
