// Stand-in for the RongCloud IM kit (not served by any registry): base of the kit's screens: the content sits
// under an action bar area that subclasses fill in onCreateActionbar (ActionBar.setActionBar(layout)).
package io.rong.imkit;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class RongBaseActivity extends AppCompatActivity {
    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        onCreateActionbar(new ActionBar(bar));
    }

    protected void onCreateActionbar(ActionBar actionBar) {
    }

    public class ActionBar {
        private final FrameLayout container;

        ActionBar(FrameLayout container) {
            this.container = container;
        }

        public View setActionBar(int layoutId) {
            container.removeAllViews();
            View bar = LayoutInflater.from(RongBaseActivity.this).inflate(layoutId, container, false);
            container.addView(bar);
            return bar;
        }
    }
}
