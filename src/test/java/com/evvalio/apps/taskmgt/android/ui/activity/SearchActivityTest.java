/*
 * Opens task management through TaskmgtSession, taps its second menu item to reach the search
 * screen, and submits a keyword through the keyboard's search action. It then checks what the
 * screen's task, project and file fragments list, both on a fresh screen and after the screen is
 * recreated. The fragments are read by index from the support fragment manager, so the tests rely
 * on them being added in the order tasks, projects, files.
 */
package com.evvalio.apps.taskmgt.android.ui.activity;

import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.follow;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.open;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.ui.fragment.SearchFilesFragment;
import com.evvalio.apps.taskmgt.android.ui.fragment.SearchProjectsFragment;
import com.evvalio.apps.taskmgt.android.ui.fragment.SearchTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Search of projects, tasks and files from the task management menu. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void keywordFindsTheUsersProjectTaskAndFile() {
        TaskmgtTabActivity tabs = open();
        // Menu item 1 starts the search screen, which follow builds from the started intent.
        shadowOf(tabs).clickMenuItem(1);
        SearchActivity search = follow(tabs, SearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.taskmgt_search_input);
        input.setText("release");
        // Sending IME_ACTION_SEARCH to the field starts the search the same way the keyboard's
        // search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchTaskFragment tasks = (SearchTaskFragment) search.getSupportFragmentManager().getFragments().get(0);
        SearchProjectsFragment projects = (SearchProjectsFragment) search.getSupportFragmentManager().getFragments().get(1);
        SearchFilesFragment files = (SearchFilesFragment) search.getSupportFragmentManager().getFragments().get(2);
        // The wait ends once the file list is set, and the task and project lists are read at that
        // same point.
        runUntil(() -> files.getFiles() != null);

        // each list ends with its 1110 end row
        assertEquals(2, tasks.adapter.mItems.size());
        // The first item of each list must be the single match for the keyword.
        assertEquals("t-1", tasks.adapter.mItems.get(0).getTaskModel().getId());
        assertEquals("p-1", projects.adapter.mItems.get(0).getPro().getId());
        assertEquals(2, projects.adapter.mItems.size());
        assertEquals("release-plan.pdf", files.adapter.files.get(0).getFileName());
    }

    @Test
    public void keywordFindsTheUsersTaskAfterTheScreenIsRecreated() {
        TaskmgtTabActivity tabs = open();
        shadowOf(tabs).clickMenuItem(1);
        // Idling lets the menu click record its start before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity as a configuration change would, so the fragments found
        // below belong to the new instance.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().recreate();
        EditText input = (EditText) screen.get().findViewById(R.id.taskmgt_search_input);
        input.setText("release");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchTaskFragment tasks = (SearchTaskFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        // The restored task fragment fills its list asynchronously, so the wait lasts until it
        // holds an item.
        runUntil(() -> tasks.adapter.mItems != null && !tasks.adapter.mItems.isEmpty());
        assertEquals("t-1", tasks.adapter.mItems.get(0).getTaskModel().getId());
    }
}
