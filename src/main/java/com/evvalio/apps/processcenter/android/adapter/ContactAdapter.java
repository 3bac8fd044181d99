/*
 * Shows contacts as rows with an avatar, a name and a position. It reuses the row view that
 * ArrayAdapter inflates and caches that row's child views in a tag holder. Its filter never
 * produces matches and only redraws or invalidates the list based on the adapter's current count.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.model.ContactBean;
import com.evvalio.apps.processcenter.android.util.AvatarLoader;
import com.evvalio.apps.processcenter.android.util.UrlUtil;

public class ContactAdapter extends ArrayAdapter<ContactBean> {

	/**
	 * Caches the row's child views so the findViewById lookups run once per inflated row.
	 */
	private static class ContactViewHolder {
		ImageView avatar;
		TextView nameView;
		TextView positionView;
	}
	
	private class ContactFilter extends Filter {

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			return super.convertResultToString(resultValue);
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Returned empty, with no values and a count of zero, so filtering leaves the
			// adapter's items unchanged.
			final FilterResults filterResults = new FilterResults();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// getCount reads the adapter's own item count, not the results, so a non-empty list is
			// redrawn and an empty one is marked invalid.
			if(getCount() > 0){
				ContactAdapter.this.notifyDataSetChanged();
			}else{
				ContactAdapter.this.notifyDataSetInvalidated();
			}
		}
	}
	

	public ContactAdapter(Context context) {
		super(context, LayoutIds.item_user_search, IdRes.lblName);
	}
	
	@Override
	public Filter getFilter() {
		// A new filter is created on each call; it holds no state of its own.
		return new ContactFilter();
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates item_user_search when convertView is null and writes the item's
        // toString into lblName, which nameView overwrites below.
        View view = super.getView(position, convertView, parent);

        ContactViewHolder holder = (ContactViewHolder) view.getTag();

        // A null tag means a freshly inflated row; recycled rows keep the holder set here.
        if (holder == null) {
        	holder = new ContactViewHolder();
        	holder.avatar = (ImageView) view.findViewById(IdRes.imgUser);
        	holder.nameView = (TextView) view.findViewById(IdRes.lblName);
        	holder.positionView = (TextView) view.findViewById(IdRes.lblPosition);
            view.setTag(holder);
        }

        ContactBean item = getItem(position);
        // The photo URL is built from the whole contact and handed, with the row's image view, to
        // the shared AvatarLoader.
        String photoUrl = UrlUtil.resolveContactPhotoUrl(item);
        AvatarLoader.getInstance().loadAvatar(getContext(), photoUrl, holder.avatar);
        holder.nameView.setText(item.getUserName());
        holder.positionView.setText(item.getPositionName());

        return view;
    }
}
