package com.evvalio.byod.portal;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.RegResult;
import com.baidu.aip.fl.utils.OnResultListener;
import com.evvalio.byod.portal.util.PreferenceHelper;

/**
 * Result of the face verification in ActivityCustomHome.faceLogin. The face service answers with
 * the users it matched and their scores; a match of the current user scoring at least 80 unlocks,
 * anything else is reported as a failed verification.
 */
class FaceLoginCallback implements OnResultListener<RegResult> {
    static final double MIN_SCORE = 80;

    final ActivityCustomHome home;

    FaceLoginCallback(ActivityCustomHome home) {
        this.home = home;
    }

    @Override
    public void onResult(RegResult result) {
        if (!matched(result == null ? null : result.getJsonRes(), PreferenceHelper.getUID(home.getApplicationContext()))) {
            Toast.makeText(home, R.string.face_verify_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(FaceError error) {
        Toast.makeText(home, R.string.face_verify_fail, Toast.LENGTH_SHORT).show();
    }

    static boolean matched(String jsonRes, String uid) {
        if (TextUtils.isEmpty(jsonRes)) {
            return false;
        }
        JSONObject object = JSON.parseObject(jsonRes);
        JSONObject result = object.getJSONObject("result");
        if (result == null) {
            return false;
        }
        JSONArray users = result.getJSONArray("user_list");
        if (users == null || users.isEmpty()) {
            return false;
        }
        JSONObject user = users.getJSONObject(0);
        return user.getDoubleValue("score") >= MIN_SCORE && uid != null && uid.equals(user.getString("user_id"));
    }
}
