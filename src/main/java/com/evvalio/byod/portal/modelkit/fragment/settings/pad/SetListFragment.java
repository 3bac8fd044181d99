/*
 * Shows a list of four setting rows, each with an icon and a name, and opens the matching detail
 * page in the setting_content pane when a row is clicked. The root view is inflated once and
 * cached. init runs on that first creation only: it wires the back arrow to finish the activity,
 * pairs the string-array names with the icons in the adapter, and simulates a click on row 0 so
 * the first page shows at once. A click first moves the highlight through the adapter's selection
 * and then replaces the content pane with a SettingItemFragment of the matching type. Later
 * onCreateView calls detach the cached view from its old parent and return it.
 */
package com.evvalio.byod.portal.modelkit.fragment.settings.pad;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;

public class SetListFragment extends Fragment {
    /**
     * 布局
     */
    private View root;
    /**
     * 控件
     */
    private ListView settingList;
    /**
     * 适配器
     */
    private settingAdapter adapter;

    /**
     * 数据
     */
    private String[] itemName;

    /**
     * Icons match the names by index; the adapter throws unless the string array has exactly four
     * entries.
     */
    private final int[] itemDrawable = {
            R.drawable.ic_user,
            R.drawable.ic_mobile,
            R.drawable.ic_headphones,
            R.drawable.ic_info
    };

    /**
     * 当前的fragment
     */
    private Fragment curFragment;

    /***
     * 初始化方法
     */
    private void init() {
        MaterialMenuView materialMenu = (MaterialMenuView) root.findViewById(R.id.btnLeft);
        materialMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        materialMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetListFragment.this.getActivity().finish();
            }
        });

        settingList = (ListView) root.findViewById(R.id.list_setting);
        // The row count comes from this resource array, and its length must equal the number of
        // icons above.
        itemName = getActivity().getResources().getStringArray(R.array.array_setting_list_name);

        adapter = new settingAdapter(getActivity(), itemName, itemDrawable);
        settingList.setAdapter(adapter);

        settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the clicked position and redraws the rows, so the highlight moves before
                // the page changes.
                adapter.setSelection(position);

                // The chosen page is shown in the content pane beside the list.
                android.app.FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();

                Fragment f = null;
                // Positions 0 to 3 map to user info, device info, support and about, and each page
                // receives the clicked row's name as its title.
                if(position == 0){
                    f = new SettingItemFragment(SettingItemFragment.ITEM_TYPE.TYPE_USER_INFO, (String) adapter.getItem(position));
                }else if(position == 1){
                    f = new SettingItemFragment(SettingItemFragment.ITEM_TYPE.TYPE_DEVICE_INFO, (String) adapter.getItem(position));
                }else if(position == 2){
                    f = new SettingItemFragment(SettingItemFragment.ITEM_TYPE.TYPE_SUPPORT, (String) adapter.getItem(position));
                }else if(position == 3){
                    f = new SettingItemFragment(SettingItemFragment.ITEM_TYPE.TYPE_ABOUT, (String) adapter.getItem(position));
                }

                curFragment = f;
                // replace removes whatever page is in setting_content, so only one detail page is
                // shown at a time.
                transaction.replace(R.id.setting_content, f).commit();

            }
        });

        //刚开始默认执行第一个item
        settingList.performItemClick(null, 0, 0l);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // root is null only on the first call, so inflation and init happen once per fragment
        // instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_settinglist, container, false);
            init();
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return root;
    }

    /**
     * setting_list_item 的适配器
     */
    private static class settingAdapter extends BaseAdapter {

        private String[] itemName;
        private int[] drawables;
        private Context mContext;
        /**
         * Starts at 0, which matches the row that init clicks first.
         */
        private int selection = 0;

        settingAdapter(Context context, String[] names, int[] drawables) {
            itemName = names;
            this.drawables = drawables;
            mContext = context;
            // Rejects mismatched arrays early, because getView indexes both arrays by the same
            // position.
            if (itemName.length != drawables.length)
                throw new RuntimeException();
        }

        @Override
        public int getCount() {
            return itemName.length;
        }

        @Override
        public Object getItem(int position) {
            return itemName[position];
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself.
            return position;
        }

        public int getSelection(){
            return this.selection;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so the child views are found
            // only when a row is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.item_settinglist, null);
                holder.img = (ImageView) convertView.findViewById(R.id.item_img);
                holder.name = (TextView) convertView.findViewById(R.id.item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // setBackgroundResource can overwrite a view's padding with the padding of the new
            // drawable, so the current padding is saved here and restored after the background is
            // set.
            int top = convertView.getPaddingTop();
            int left = convertView.getPaddingLeft();
            int right = convertView.getPaddingRight();
            int bottom = convertView.getPaddingBottom();

            // Only the row equal to selection gets the selected border; all others get the plain
            // border.
            if(selection == position){
                convertView.setBackgroundResource(R.drawable.bg_border_bottom_select);
            }else{
                convertView.setBackgroundResource(R.drawable.bg_border_bottom);
            }

            convertView.setPadding(left, top, right, bottom);

            holder.img.setImageResource(drawables[position]);
            holder.name.setText(itemName[position]);

            return convertView;
        }

        public void setSelection(int position){
            this.selection = position;
            // notifyDataSetChanged makes the list call getView again, so the previously selected
            // row loses its highlight.
            this.notifyDataSetChanged();
        }

        /**
         * Caches a row's icon and name views so that getView skips the findViewById lookups on
         * recycled rows.
         */
        static class ViewHolder {
            ImageView img;
            TextView name;
        }
    }
}
