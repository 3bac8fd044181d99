/*
 * Shows contacts as rows with avatar, name and position, and tracks which ContactBeans are
 * selected in its own list. getView caches each row's child views in a ContactViewHolder kept as
 * the row's tag. Unless read-only, it attaches CheckClickListener, DeleteClickListener and
 * SwipeTouchListener, which call back into select, deselect and remove. The two animations loaded
 * here are shared by every row's swipe handling.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.AnimResIds;
import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.model.ContactBean;
import com.evvalio.apps.processcenter.android.util.AvatarLoader;
import com.evvalio.apps.processcenter.android.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends ArrayAdapter<ContactBean> {

    /**
     * Membership is tested with contains and remove, so it depends on ContactBean equality;
     * getSelected hands out this same list, not a copy.
     */
    private ArrayList<ContactBean> selected = new ArrayList<ContactBean>();
    private boolean readOnly;
    Animation slideInAnimation;
    Animation slideOutAnimation;

    static class ContactViewHolder {
        CheckBox checkBox;
        ImageView avatar;
        TextView name;
        TextView position;
        Button deleteButton;

        private ContactViewHolder() {}
    }

    public ContactListAdapter(Context context) {
        // ArrayAdapter inflates the row layout and writes each item's toString into lblName;
        // getView then replaces it with the user name.
        super(context, LayoutIds.item_user_select, IdRes.lblName);
        slideInAnimation = AnimationUtils.loadAnimation(context, AnimResIds.push_in);
        slideOutAnimation = AnimationUtils.loadAnimation(context, AnimResIds.push_out);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = super.getView(pos, convertView, parent);
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        // A null tag means the row was just inflated; recycled rows keep the holder set here, so
        // the lookups run once per row view.
        if (holder == null) {

            holder = new ContactViewHolder();
            holder.checkBox = (CheckBox) view.findViewById(IdRes.cbxSelect);
            holder.avatar = (ImageView) view.findViewById(IdRes.imgUser);
            holder.name = (TextView) view.findViewById(IdRes.lblName);
            holder.position = (TextView) view.findViewById(IdRes.lblPosition);
            holder.deleteButton = (Button) view.findViewById(IdRes.btnDelete);
            view.setTag(holder);

        }

        ContactBean bean = getItem(pos);

        String photoUrl = UrlUtil.resolveContactPhotoUrl(bean);
        AvatarLoader.getInstance().loadAvatar(getContext(), photoUrl, holder.avatar);
        // Check state is recomputed from the selection on every bind, because a recycled checkbox
        // still shows the previous row's state.
        holder.checkBox.setChecked(selected.contains(bean));
        holder.checkBox.setTag(bean);
        holder.name.setText(bean.getUserName());
        holder.position.setText(bean.getPositionName());

        // Editable rows get fresh listener objects on each bind, all holding this adapter; the
        // bean tags on the button and checkbox tell them which contact the row shows.
        if (!readOnly) {
            view.setOnTouchListener(new SwipeTouchListener(this));
            holder.deleteButton.setTag(bean);
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this));
            holder.checkBox.setEnabled(true);
            holder.checkBox.setOnClickListener(new CheckClickListener(this));
        } else {
            holder.checkBox.setEnabled(false);
        }

        return view;
    }

    public void select(ContactBean bean) {
        // Beans already present are skipped, so checking twice leaves one entry.
        if (!selected.contains(bean)) {
            selected.add(bean);
        }
    }

    public void deselect(ContactBean bean) {
        selected.remove(bean);
    }

    public void addSelected(List<ContactBean> list) {
        // Appends every bean as given, without the duplicate check that select makes.
        selected.addAll(list);
    }

    public ArrayList<ContactBean> getSelected() {
        return selected;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

}
