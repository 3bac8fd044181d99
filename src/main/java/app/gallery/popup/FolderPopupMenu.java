/*
 * Shows a list of albums in a drop-down PopupWindow and reports which row the user taps. The
 * constructor inflates the content view and builds the window. setMenuData then attaches a
 * FolderAdapter and the click and key listeners from this package, which reach back into the
 * package-private fields popupWindow, adapter, selectListener and ignoreNextKey. toggle shows or
 * hides the window below an anchor view, first capping its height when setMaxHeight gave a
 * positive limit. Row previews load asynchronously and are rounded by RoundCornerLoadingListener.
 */
package app.gallery.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lib.gallery.AlbumInfo;
import com.lib.gallery.GalleryLayoutIds;
import com.lib.gallery.ImageLoaderHolder;
import com.lib.gallery.ViewResources;

import java.util.ArrayList;
import java.util.Locale;

public class FolderPopupMenu {
    private Context context;
    private int width;
    private int height;
    private View contentView;
    /**
     * Height cap in pixels used by toggle; -1, or any value of zero or less, turns the cap off.
     */
    private int maxHeight = -1;
    private ArrayList<AlbumInfo> menuData;
    PopupWindow popupWindow;
    private ListView listView;
    OnSelectListener selectListener;
    FolderAdapter adapter;
    /**
     * Set by every toggle call and cleared by PopupKeyListener, which swallows the single key
     * event that arrives while it is set.
     */
    boolean ignoreNextKey;

    public FolderPopupMenu(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        // initView must run first, because createPopup hands contentView to the window.
        initView();
        createPopup();
    }

    private void initView() {
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout params are not applied; the window
        // size comes from width and height instead.
        contentView = inflater.inflate(GalleryLayoutIds.view_gallery_pop_menu, null);
        listView = (ListView) contentView.findViewById(ViewResources.list);
    }

    private void createPopup() {
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background, so only the inflated layout is visible inside the window
        // bounds.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
    }

    /**
     * Each call builds a new FolderAdapter over the given list, so any earlier highlighted row is
     * lost, and installs both listeners again. selectItem needs this to have run, since adapter
     * stays null until then. The list is used as given, not copied.
     */
    public void setMenuData(ArrayList<AlbumInfo> menuData) {
        if (menuData == null) {
            throw new IllegalArgumentException(
                    "setMenuData(SparseArray<String>) SparseArray<String> can't be null");
        }
        this.menuData = menuData;

        adapter = new FolderAdapter(menuData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopupItemClickListener(this));
        listView.setOnKeyListener(new PopupKeyListener(this));
    }

    public void setContentPadding(int cp) {
        contentView.setPadding(cp, cp, cp, cp);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Rows are measured on every call because the content height is only known once data is set.
     * Example: with maxHeight 600 and five rows of 150, the rows measure 750, so the window height
     * becomes 600; if they measure 500 the height is left unchanged.
     */
    public void toggle(View view, int xOff, int yOff) {
        // 因为无法预先获知高度,所以把重新设置高度的步骤放到这里
        if (maxHeight > 0) {
            if (measureListHeight(listView) > maxHeight) {
                popupWindow.setHeight(maxHeight);
            }

        }
        // Set before showing or hiding so the key listener discards the next key event.
        ignoreNextKey = true;
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, xOff, yOff);
            // Re-applies the current size and position to the window just shown.
            popupWindow.update();
        } else {
            popupWindow.dismiss();
        }
    }

    public void selectItem(int index) {
        adapter.setSelected(index);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Inflates every row afresh with a null convertView and measures it with spec 0, which is
     * MeasureSpec.UNSPECIFIED, so each row reports its natural height. Dividers and list padding
     * are not added. Returns 0 when no adapter is set. Because each row goes through getView, its
     * preview load is also started again.
     */
    private int measureListHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return totalHeight;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

    public interface OnSelectListener {
        void onSelected(int position);
    }

    static class FolderAdapter extends BaseAdapter {
        private ArrayList<AlbumInfo> data;
        /**
         * Position drawn with selectedColor; -1 means no row is highlighted.
         */
        private int selectedIndex = -1;
        private int selectedColor = Color.parseColor("#ACD8FA");

        static class FolderViewHolder {
            ImageView previewView;
            ImageView selectedIcon;
            TextView nameView;
        }

        FolderAdapter(ArrayList<AlbumInfo> data) {
            this.data = data;
        }

        /**
         * No bounds check: an index outside 0..getCount()-1 just leaves every row unhighlighted.
         * notifyDataSetChanged makes the list redraw its visible rows.
         */
        public void setSelected(int position) {
            selectedIndex = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The lint suppression covers setBackground, which is only reached when SDK_INT is 16 or
         * more.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumInfo obj = (AlbumInfo) getItem(position);
            FolderViewHolder viewHolder;
            // New rows get a FolderViewHolder stored as the view tag; recycled rows reuse it
            // instead of searching the view tree again.
            if (convertView == null) {
                viewHolder = new FolderViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                convertView = layoutInflater.inflate(GalleryLayoutIds.item_gallery_popmenu,
                        parent, false);
                viewHolder.selectedIcon = (ImageView) convertView.findViewById(ViewResources.has_select_data);
                viewHolder.nameView = (TextView) convertView.findViewById(ViewResources.title);
                viewHolder.previewView = (ImageView) convertView.findViewById(ViewResources.folder_perview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FolderViewHolder) convertView.getTag();
            }

            // Both branches are needed because a recycled row may still carry the highlight from
            // another position.
            if (position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    convertView.setBackground(null);
                } else {
                    convertView.setBackgroundDrawable(null);
                }
            }
            // The marker icon shows only for albums whose getImageCount() is above zero.
            if (obj.getImageCount() > 0) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
            String name = obj.getDisplayName();
            // Lowercasing with Locale.ENGLISH keeps the match independent of the device locale.
            // Folders named camera or screenshots, in any letter case, get a fixed label followed
            // by getCountText(); all others use getDisplayName().
            if (obj.getFolderName().toLowerCase(Locale.ENGLISH).equals("camera")) {
                name = "相机" + obj.getCountText();
            } else if (obj.getFolderName().toLowerCase(Locale.ENGLISH).equals("screenshots")) {
                name = "截屏" + obj.getCountText();
            }
            viewHolder.nameView.setText(name);
            // 给图片设置tag
            if (data.get(position).getImages() != null && data.get(position).getImages().size() > 0) {
                // The uri is also stored as the view's tag, and RoundCornerLoadingListener draws a
                // bitmap only while the tag still equals it, so a row recycled for another album
                // ignores the older load.
                String imageUri = "file://" + data.get(position).getImages().get(0);
                viewHolder.previewView.setTag(imageUri);
                ImageLoaderHolder.getInitializedLoader(convertView.getContext()).displayImage(imageUri, viewHolder.previewView, new RoundCornerLoadingListener(this));
            } else {
                viewHolder.previewView.setTag("");
            }
            return convertView;
        }
    }
}
