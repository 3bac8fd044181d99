// Stand-in for the Baidu face-login SDK (com.baidu.aip.fl, not served by any registry; the real one asks
// Baidu's cloud). Registering keeps a copy of the user's image with a new face token; verifying answers
// a match (score 100) for a user who has a registered image, and FaceError 222207 (no matching user)
// otherwise; deleting forgets the user's image. Without a configured Config.apiKey every request fails
// with FaceError 110 (no access token). Registrations live in memory and, once a context is known, in
// the SharedPreferences file "baidu_face_service" with the images under files/baidu_face_service/.
// Answers are posted to the main thread.
package com.baidu.aip.fl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.AccessToken;
import com.baidu.aip.fl.model.RegResult;
import com.baidu.aip.fl.utils.OnResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class APIService {

    private static final APIService INSTANCE = new APIService();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> tokens = new HashMap<>();
    private Context context;

    public static APIService getInstance() {
        return INSTANCE;
    }

    /** Lets registrations outlive the process (called by FaceUtils.init). */
    public synchronized void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, final String ak, String sk) {
        init(context);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(ak)) {
                    listener.onError(new FaceError(FaceError.ACCESS_TOKEN_INVALID, "no api key"));
                } else {
                    listener.onResult(new AccessToken("stand-in-" + ak, System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
                }
            }
        });
    }

    /** Registers the image in the file as the face of uid (userInfo is kept by the real service only). */
    public void reg(final OnResultListener<RegResult> listener, final File file, final String uid, String userInfo) {
        final byte[] image = read(file);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(Config.apiKey)) {
                    listener.onError(new FaceError(FaceError.ACCESS_TOKEN_INVALID, "Access token invalid or no longer valid"));
                } else if (image == null || TextUtils.isEmpty(uid)) {
                    listener.onError(new FaceError(FaceError.IMAGE_INVALID, "image or user id missing"));
                } else {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    store(uid, token, image);
                    listener.onResult(new RegResult("{\"error_code\":0,\"error_msg\":\"SUCCESS\",\"result\":{\"face_token\":\""
                            + token + "\"}}"));
                }
            }
        });
    }

    /** Searches the registered faces for uid's. */
    public void verify(final OnResultListener<RegResult> listener, final File file, final String uid) {
        final byte[] image = read(file);
        main.post(new Runnable() {
            @Override
            public void run() {
                String token = TextUtils.isEmpty(uid) ? null : tokenOf(uid);
                if (TextUtils.isEmpty(Config.apiKey)) {
                    listener.onError(new FaceError(FaceError.ACCESS_TOKEN_INVALID, "Access token invalid or no longer valid"));
                } else if (image == null) {
                    listener.onError(new FaceError(FaceError.IMAGE_INVALID, "image missing"));
                } else if (token == null) {
                    listener.onError(new FaceError(FaceError.USER_NOT_FOUND, "match user is not found"));
                } else {
                    listener.onResult(new RegResult("{\"error_code\":0,\"error_msg\":\"SUCCESS\",\"result\":{\"face_token\":\""
                            + token + "\",\"user_list\":[{\"group_id\":\"" + Config.groupID + "\",\"user_id\":\"" + uid
                            + "\",\"user_info\":\"\",\"score\":100}]}}"));
                }
            }
        });
    }

    /** Deletes uid's registered face. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void delete(final OnResultListener listener, final String uid, String faceToken) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(Config.apiKey)) {
                    listener.onError(new FaceError(FaceError.ACCESS_TOKEN_INVALID, "Access token invalid or no longer valid"));
                } else if (tokenOf(uid) == null) {
                    listener.onError(new FaceError(FaceError.USER_NOT_FOUND, "face is not exist"));
                } else {
                    remove(uid);
                    listener.onResult(new RegResult("{\"error_code\":0,\"error_msg\":\"SUCCESS\"}"));
                }
            }
        });
    }

    private static byte[] read(File file) {
        try {
            return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences("baidu_face_service", Context.MODE_PRIVATE);
    }

    private synchronized String tokenOf(String uid) {
        String token = tokens.get(uid);
        if (token == null && prefs() != null) {
            token = prefs().getString("token:" + uid, null);
        }
        return token;
    }

    private synchronized void store(String uid, String token, byte[] image) {
        tokens.put(uid, token);
        if (prefs() != null) {
            File dir = new File(context.getFilesDir(), "baidu_face_service");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, token + ".jpg"))) {
                out.write(image);
            } catch (IOException ignored) {
            }
            prefs().edit().putString("token:" + uid, token).apply();
        }
    }

    private synchronized void remove(String uid) {
        String token = tokenOf(uid);
        tokens.remove(uid);
        if (prefs() != null) {
            new File(new File(context.getFilesDir(), "baidu_face_service"), token + ".jpg").delete();
            prefs().edit().remove("token:" + uid).apply();
        }
    }
}
