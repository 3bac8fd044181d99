package com.evvalio.modules.choosepersonmodule.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.ui.fragment.ChildSelectFragment;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.IdRes;
import server.PlatformServer;

/** The person picker as the portal's forward screen starts it (own uid not pickable), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MulSelectActivityTest {

    @Test
    public void pickFromADepartmentButNotOneself() throws Exception {
        PlatformServer.reset();
        String sid = JSON.parseObject(AslpAsyncTask.post(PlatformServer.domain()
                + "/r/jd?cmd=CLIENT_MOBILE_USER_LOGIN&userid=alice&pwd=alice123", null).getResult())
                .getJSONObject("data").getString("sid");
        PlatformInfo.getInstance().setData(PlatformServer.domain(), sid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MulSelectActivity.class);
        intent.putStringArrayListExtra("disSelectBean", new ArrayList<String>(Arrays.asList("alice")));
        MulSelectActivity picker = Robolectric.buildActivity(MulSelectActivity.class, intent).setup().get();
        DepartmentBean root = new DepartmentBean();
        root.setId("dept-1");
        root.setName("总部");
        picker.addChild(picker.getSupportFragmentManager().findFragmentByTag("home"), root);
        ChildSelectFragment level = null;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            level = picker.getCurChildFragment();
            if (level != null && level.getAdapter() != null && level.getAdapter().getCount() > 0) {
                break;
            }
        }
        ContactBean admin = null;
        for (int i = 0; i < level.getAdapter().getCount(); i++) {
            Object row = level.getAdapter().getItem(i);
            if (row instanceof ContactBean && "admin".equals(((ContactBean) row).getUserId())) {
                admin = (ContactBean) row;
            }
        }
        assertFalse(picker.getDisSelectBeanMap().containsKey(admin.getUserId()));
        picker.addSelectBean(admin);
        picker.findViewById(IdRes.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<ContactBean> beans = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("beans");
        assertEquals(1, beans.size());
        assertEquals("admin", beans.get(0).getUserId());
    }
}
