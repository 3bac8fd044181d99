/*
 * Lists the task status names from a string array resource, each with a colored square, and shows
 * a check mark on the status currently chosen. The chosen row is read from the hosting context,
 * which must implement NewTaskParams, and the stored status value is mapped to rows in reverse
 * order.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.interfaces.NewTaskParams;
import com.evvalio.apps.taskmgt.android.model.TaskParams;

public class StatusAdapter extends BaseAdapter {
    Context mContext;
    String[] mData;
    protected LayoutInflater mInflater;
    /**
     * getView indexes this by row, so the status array must have at most four entries.
     */
    final int[] priorityDrawableInverse = new int[]{
            R.drawable.drawable_red_square, R.drawable.drawable_yellow_square,
            R.drawable.drawable_green_square, R.drawable.drawable_gray_square};

    public StatusAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        Resources r = context.getResources();
        mData = r.getStringArray(R.array.strings_task_status_task);
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int index) {
        return mData[index];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_task_status, viewGroup, false);
            holder.mTitle = (TextView) convertView.findViewById(R.id.title);
            holder.mCheck = (ImageView) convertView.findViewById(R.id.check);
            holder.mIcon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTitle.setText(mData[index]);
        // The square's color is chosen by row index, not by status value.
        holder.mIcon.setBackgroundResource(priorityDrawableInverse[index]);
        if (index == getSelectPos()) {
            holder.mCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mCheck.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * @return 正向状态顺序
     */
    private int getSelectPos() {
        // The context must implement NewTaskParams; the cast is made on every getView call.
        TaskParams param = ((NewTaskParams) mContext).getNewParam();

        // A status of -1 means none is chosen, so no row is checked.
        if (param.getStatusParam() == -1) {
            return -1;
        }
        // Reverses the order: with four squares, pos = 3 - status, so status 0 maps to row 3 and
        // status 3 to row 0.
        int pos = priorityDrawableInverse.length - 1 - param.getStatusParam();
        return pos;
    }

    static class ViewHolder {
        TextView mTitle;
        ImageView mCheck;
        View mIcon;
    }
}
