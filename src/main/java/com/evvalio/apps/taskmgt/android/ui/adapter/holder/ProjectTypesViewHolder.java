/*
 * Binds rows of a project list: section titles, project rows with an icon, name and percentage
 * ProgressButton, and an end row that opens ProjectClosedActivity. The constructor resolves only
 * the views for its type, mixing ProjectConstant codes with HolderType.TYPE_END, so each bind
 * method works only on a holder of the matching type. Clicks start activities from the passed
 * Context. They use startActivityForResult with request code 1002 when the Context is one of the
 * listed activity classes, and plain startActivity otherwise.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.model.ProjectModel;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.ProjectClosedActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.ProjectTabActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtTabActivity;
import com.evvalio.byod.portal.modelkit.widget.ProgressButton;
import com.evvalio.apps.taskmgt.android.util.OAImageLoader;
import com.evvalio.apps.taskmgt.android.util.StringUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class ProjectTypesViewHolder extends UltimateRecyclerviewViewHolder {

    private TextView typeTextView;

    private TextView nameTextView;

    private ImageView iconImgView;

    private ProgressButton processView;

    private LinearLayout itemLay;

    private RelativeLayout overView;

    private int type;

    public ProjectTypesViewHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
        // Case labels must be distinct constants, so HolderType.TYPE_END cannot equal 3001 or 3002
        // or this will not compile. An unmatched type leaves all views null.
        switch (type) {
            case ProjectConstant.TYPE_TITLE:
                typeTextView = (TextView) itemView.findViewById(R.id.title);
                break;
            case HolderType.TYPE_END:
                overView = (RelativeLayout) itemView.findViewById(R.id.over_item);
                break;
            case ProjectConstant.TYPE_PROJECT:
                itemLay = (LinearLayout) itemView.findViewById(R.id.project_lay);
                iconImgView = (ImageView) itemView.findViewById(R.id.icon_project);
                nameTextView = (TextView) itemView.findViewById(R.id.project_name);
                processView = (ProgressButton) itemView.findViewById(R.id.btnProcess);
                break;

        }
    }

    /**
     * Valid only on a TYPE_END holder, since overView is set nowhere else.
     */
    public void bindEndItemView(final Context context) {
        overView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ProjectClosedActivity.class);
                // Any BaseActivity gets the result back under 1002, and any other Context falls
                // back to a plain start with no result.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).startActivityForResult(intent, 1002);
                } else {
                    context.startActivity(intent);
                }
            }
        });
    }

    public void bindItemView(String string) {
        typeTextView.setText(string);

    }

    /**
     * Takes progress straight from getProjectPocess. The click opens ProjectTabActivity with no
     * extras and is bound to the name text only, not the whole row.
     */
    public void bindItemView(ProjectModel model, final Context context) {

        nameTextView.setText(model.getProjectName());
        // Background and progress use the same colour resource, so the percentage text is what
        // shows the value.
        processView.setProgressBackgroundColor(context.getResources().getColor(R.color.process_button_bg));
        processView.setProgressColor(context.getResources().getColor(R.color.process_button_bg));
        processView.setShowingPercentage(true);
        processView.setProgress(model.getProjectPocess());
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ProjectTabActivity.class);
                context.startActivity(intent);
            }
        });

    }


    /**
     * Project rows built from a ProjectItem wrapper, with the click on the whole row layout.
     */
    public void bindItemView(final ProjectItem proItem, final Context context) {

        Project pro = proItem.getPro();
        // An empty or null icon URL falls back to the default drawable, which also clears an icon
        // left by a recycled row.
        if (!TextUtils.isEmpty(pro.getProjectIcon())) {
            OAImageLoader.getInstance().loadImage(context, pro.getProjectIcon(), iconImgView);
        } else {
            iconImgView.setImageResource(R.drawable.icon_pro_defalt);
        }

        nameTextView.setText(pro.getProjectName());
        processView.setProgressBackgroundColor(context.getResources().getColor(R.color.process_button_bg));
        processView.setProgressColor(context.getResources().getColor(R.color.process_button_bg));
        processView.setShowingPercentage(true);
        // The ratio comes as a string and StringUtil.strToInt turns it into the progress value, so
        // "45" shows 45 percent.
        processView.setProgress(StringUtil.strToInt(pro.getRatio()));

        itemLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("itemId", proItem.getPro().getId());
                intent.setClass(context, ProjectTabActivity.class);
                // Only ProjectClosedActivity and TaskmgtTabActivity open the detail for a result
                // (1002); other contexts start it plainly and receive nothing back.
                if (context instanceof ProjectClosedActivity) {
                    ((ProjectClosedActivity) context).startActivityForResult(intent, 1002);
                } else if (context instanceof TaskmgtTabActivity) {
                    ((TaskmgtTabActivity) context).startActivityForResult(intent, 1002);
                } else {
                    context.startActivity(intent);
                }
            }
        });

    }

}
