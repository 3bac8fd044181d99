/*
 * Shows album folder names in a drop-down PopupWindow, a plainer form of FolderPopupMenu with no
 * previews, highlight or height cap. The constructor inflates the content and builds the window.
 * setMenuData attaches a SpinnerAdapter together with SimpleItemClickListener and
 * SimpleKeyListener, which read the package-private fields popupWindow, selectListener and
 * ignoreNextKey. toggle shows or hides the window below an anchor view.
 */
package app.gallery.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lib.gallery.AlbumInfo;
import com.lib.gallery.GalleryLayoutIds;
import com.lib.gallery.ViewResources;

import java.util.ArrayList;

public class SimplePopupMenu {
    private Context context;
    private int width;
    private int height;
    private View contentView;
    ArrayList<AlbumInfo> menuData;
    private ListView listView;
    PopupWindow popupWindow;
    SimpleSelectListener selectListener;
    boolean ignoreNextKey;

    public SimplePopupMenu(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        initView();
        // Order matters: createPopup uses the contentView that initView sets.
        createPopup();
    }

    private void initView() {
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(GalleryLayoutIds.taskmgt_view_pop_menu, null);
        listView = (ListView) contentView.findViewById(ViewResources.list);
    }

    private void createPopup() {
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
    }

    /**
     * The resource applies only to the list, not to the padded content view around it.
     */
    public void setListBackground(int resId) {
        listView.setBackgroundResource(resId);
    }

    /**
     * Every call replaces the adapter and both listeners. The list is used as given, not copied,
     * and must not be null.
     */
    public void setMenuData(ArrayList<AlbumInfo> menuData) {
        if (menuData == null) {
            throw new IllegalArgumentException(
                    "setMenuData(SparseArray<String>) SparseArray<String> can't be null");
        }
        this.menuData = menuData;
        SpinnerAdapter adapter = new SpinnerAdapter(context, menuData);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SimpleItemClickListener(this));
        listView.setOnKeyListener(new SimpleKeyListener(this));
    }

    public void setContentPadding(int cp) {
        contentView.setPadding(cp, cp, cp, cp);
    }

    public void setOnSelectListener(SimpleSelectListener listener) {
        this.selectListener = listener;
    }

    public void toggle(View view, int xOff, int yOff) {
        // Arms the key listener to swallow the next key event before the window is shown or
        // hidden.
        ignoreNextKey = true;
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, xOff, yOff);
            popupWindow.update();
        } else {
            popupWindow.dismiss();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface SimpleSelectListener {
        void onSelected(int position);
    }
}
