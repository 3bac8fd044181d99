// Stand-in for the in-house ui.widget.popup folder menu (not served by any registry): a drop-down
// PopupWindow listing the folders (each shown by its toString()); an item click goes to the listener
// and closes the menu.
package ui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

public class FolderPopupWindow extends PopupWindow {

    private final ListView listView;
    private AdapterView.OnItemClickListener folderClickListener;

    public FolderPopupWindow(Context context, int width, int height) {
        super(width, height);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.setItemChecked(position, true);
                if (folderClickListener != null) {
                    folderClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
    }

    public void setFolders(List<?> folders) {
        listView.setAdapter(new ArrayAdapter<Object>(listView.getContext(), android.R.layout.simple_list_item_single_choice,
                new java.util.ArrayList<Object>(folders)));
    }

    /** ListView choice mode: 0 none, 1 single, 2 multiple. */
    public void setChoiceMode(int choiceMode) {
        listView.setChoiceMode(choiceMode);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
        listView.setItemChecked(position, true);
    }

    public void setOnFolderClickListener(AdapterView.OnItemClickListener listener) {
        folderClickListener = listener;
    }
}
