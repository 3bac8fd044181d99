/*
 * Minimal holder for a one-line section header: the constructor finds the R.id.title TextView
 * once, and bindItemView only replaces its text on each bind.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class TypeViewHolder extends UltimateRecyclerviewViewHolder {

  private TextView typeTextView;

  public TypeViewHolder(View itemView) {
    super(itemView);
        typeTextView=(TextView)itemView.findViewById(R.id.title);
  }

  public void bindItemView(String string) {
        typeTextView.setText(string);

    }

}
