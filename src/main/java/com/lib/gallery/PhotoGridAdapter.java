/*
 * Backs the photo grid. Each cell shows a thumbnail of a path from photoPaths and a checkbox that
 * is ticked when the path is in selectedPaths, and tapping the cell opens a photo view. Thumbnails
 * come from the loader's memory cache, or from a file-cache copy or the original file through an
 * asynchronous load; cells are blanked while loading is paused. Checkbox changes reach the
 * OnItemClickListener through a posted ItemClickRunnable. Both lists are held by reference, so
 * callers' changes show after notifyDataSetChanged.
 */
package com.lib.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private String tag = PhotoGridAdapter.class.getSimpleName();
    /**
     * Kept in each cell's tag, so child views are looked up once per inflated cell and reused when
     * the cell is recycled.
     */
    public class ViewHolder {
        public ImageView imageView;
        public ToggleButton toggleButton;
        public CheckBox checkBox;
        public RelativeLayout imageLayout;
    }

    private boolean paused = false;
    private LayoutInflater inflater;
    /**
     * This is the caller's list itself, not a copy; clearPhotos empties that same list.
     */
    ArrayList<String> photoPaths;
	private ArrayList<String> selectedPaths;
    private FileCache fileCache;
    Context context;

    public interface OnItemClickListener {
        void onItemClick(CompoundButton v, int pos, String path, boolean isChecked);
    }

    OnItemClickListener itemClickListener;
    private ImageLoadingListener loadingListener = new CacheUtils.CacheImageLoadingListener();

    public PhotoGridAdapter(Context context, ArrayList<String> paths, ArrayList<String> selectedPathsList) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        photoPaths = paths;
		selectedPaths = selectedPathsList;
        fileCache = FileCache.getDefault(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return photoPaths != null ? photoPaths.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new cell is inflated and given a holder; a recycled cell reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(GalleryLayoutIds.select_imageview, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(ViewResources.image_view);
            holder.toggleButton = (ToggleButton) convertView.findViewById(ViewResources.toggle_button);
            holder.checkBox = (CheckBox) convertView.findViewById(ViewResources.checkbox);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(ViewResources.image_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d(tag, String.format(" poistion = %d", position));
        final String path = photoPaths.get(position);

        String uri = "file://" + path;
        holder.imageView.setTag(uri);

        // While paused, the image is cleared rather than left from the recycled cell, so a cell
        // never keeps another path's thumbnail; resumeLoading redraws the grid to fill the cells.
        if (!paused){
            // When a cache copy exists, its file URI becomes both the memory-cache key and the
            // load source in place of the original path.
            if (CacheUtils.isCached(context, uri)) {
                uri = "file://" + CacheUtils.getCachePath(context, uri);
            }
            // A memory-cache hit is set right away; otherwise the loader fetches the image
            // asynchronously and reports to loadingListener.
            Bitmap cachedImage = ImageLoaderHolder.getInitializedLoader(context).getMemoryCache().get(uri);
            if (cachedImage != null){
                holder.imageView.setImageBitmap(cachedImage);
            }
            else {
                ImageLoaderHolder.getInitializedLoader(context).displayImage(uri, holder.imageView, ImageLoaderHolder.defaultOptions, loadingListener);
            }
        }
        else
            holder.imageView.setImageDrawable(null);

        // The position is stored on the toggle button, and the checkbox carries the toggle button
        // in its tag; onCheckedChanged reads both.
        holder.toggleButton.setTag(position);

        // A new listener is created each time the cell is bound, so a tap opens the position the
        // cell currently shows.
        holder.imageLayout.setOnClickListener(new OpenPhotoListener(this, position));

        holder.checkBox.setTag(holder.toggleButton);
        // The listener is attached before setChecked, so when restoring the state changes a
        // recycled checkbox, onCheckedChanged fires and can post an item click for this position.
        holder.checkBox.setOnCheckedChangeListener(this);
        if (isSelected(photoPaths.get(position)))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
        return convertView;
    }

    /**
     * Each call is one linear pass with equals over selectedPaths, which must not be null.
     */
    private boolean isSelected(String path) {
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i).equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops loading images in getView until resumeLoading is called.
     */
    public void pauseLoading(){
        // Only the flag changes; cells already drawn keep their images until they are rebound.
        paused = true;
    }

    public void resumeLoading(){
        // Redraws only if loading was paused, so repeated IDLE events don't rebind the grid.
        if (paused){
            paused = false;
            notifyDataSetChanged();
        }
    }

	@Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // v is the checkbox; its tag is the toggle button from getView, which mirrors the new
        // state and carries the position.
        final CompoundButton button = (CompoundButton) v.getTag();
        button.setChecked(isChecked);
        int i = (Integer) button.getTag();
        // The position is checked against the current list size because the list can change after
        // binding. The click is posted, so the listener runs after the checkbox finishes changing
        // state.
        if (photoPaths != null && itemClickListener != null && i < photoPaths.size()) {
            final int pos = i;
            v.post(new ItemClickRunnable(this, v, pos, isChecked));
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the image layout. It reads an Integer position from the tag of the view
        // stored in v's tag, then opens that path.
        if (v.getId() == ViewResources.image_layout){
            View imageView = (View) v.getTag();
            int pos = (Integer) imageView.getTag();

            Intent intent = new Intent();
            intent.setClass(context, PhotoViewActivity.class);
            intent.setData(Uri.parse("file://" + photoPaths.get(pos)));
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens the photo when the finger lifts, using the position in v's tag; returning true
        // consumes every touch event on v.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int position = (Integer) v.getTag();

            Intent intent = new Intent();
            intent.setClass(context, PhotoViewActivity.class);
            intent.setData(Uri.parse("file://" + photoPaths.get(position)));
            context.startActivity(intent);

        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Clears the list in place, which also empties the list the adapter was built with; no redraw
     * happens until addPhotos.
     */
    public void clearPhotos(){
        if (photoPaths != null)
            photoPaths.clear();
    }

    public void addPhotos(ArrayList<String> paths){
        // A null list from the constructor is replaced by a new one on the first add.
        if (photoPaths == null)
            photoPaths = new ArrayList<>();

        photoPaths.addAll(paths);

        notifyDataSetChanged();
    }
}
