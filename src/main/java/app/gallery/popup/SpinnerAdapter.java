/*
 * Adapts a list of AlbumInfo to rows that show only the folder name, reusing a view holder on
 * recycled rows. Folder names camera and screenshots, matched in any letter case under
 * Locale.ENGLISH, are replaced by strings looked up from GalleryStringIds through the context.
 * Every other name is shown exactly as getFolderName() returns it.
 */
package app.gallery.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.gallery.AlbumInfo;
import com.lib.gallery.GalleryLayoutIds;
import com.lib.gallery.GalleryStringIds;
import com.lib.gallery.ViewResources;

import java.util.ArrayList;
import java.util.Locale;

public class SpinnerAdapter extends BaseAdapter {
    ArrayList<AlbumInfo> menuData;
    protected LayoutInflater inflater;
    Context context;

    static class SpinnerViewHolder {
        TextView nameView;
    }

    /**
     * The list is held by reference, not copied, so getCount and the rows follow its current
     * contents.
     */
    public SpinnerAdapter(Context context, ArrayList<AlbumInfo> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.menuData = list;
    }

    @Override
    public int getCount() {
        return menuData.size();
    }

    @Override
    public Object getItem(int position) {
        return menuData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SpinnerViewHolder();
            convertView = inflater.inflate(GalleryLayoutIds.spinner_tem,
                    parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(ViewResources.row_spn_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpinnerViewHolder) convertView.getTag();
        }
        // getFolderName() must not return null here, since the result is lowercased directly.
        String name = menuData.get(position).getFolderName();
        if (name.toLowerCase(Locale.ENGLISH).equals("camera")) {
            name = context.getString(GalleryStringIds.gallery_camera);
        } else if (name.toLowerCase(Locale.ENGLISH).equals("screenshots")) {
            name = context.getString(GalleryStringIds.gallery_screenshot);
        }
        viewHolder.nameView.setText(name);
        return convertView;
    }
}
