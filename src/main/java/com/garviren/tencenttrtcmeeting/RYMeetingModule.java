/*
 * Exposes the meeting and IM user functions to JavaScript. Each jsmethod_ entry point checks the
 * static isAuth flag, validates its arguments from the UZModuleContext, calls TRTCMeeting or
 * V2TIMManager, and answers through the shared callback helpers. init runs the remote
 * authorization check on a worker thread, which posts its result to UtilHandler; the handler
 * writes the static flags that init polls in a sleep loop. login uses the same thread-plus-poll
 * pattern to fetch a userSig when the caller omits one. The other methods depend on the fields
 * init fills, so init must succeed first, and destroy clears those fields again.
 */
package com.garviren.tencenttrtcmeeting;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.garviren.tencenttrtcmeeting.model.TRTCMeeting;
import com.garviren.tencenttrtcmeeting.model.TRTCMeetingCallback;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RYMeetingModule extends UZModule {

    /**
     * Set only by a successful init; login and logout call it directly, so they need init to have
     * succeeded first.
     */
    private TRTCMeeting mMeeting;
    private RYMeetingModuleDataModel moduleDataModel;
    /**
     * Null until init succeeds and again after destroy; the user-info methods use this null check
     * to reject calls made before init.
     */
    private V2TIMManager mManager;
    /**
     * Built while the module is constructed, so its messages are handled on the looper of the
     * thread that created the module, because the no-argument Handler constructor binds to the
     * current thread's looper.
     */
    private UtilHandler handler = new UtilHandler((Activity) context());

    /**
     * Message what codes that tell UtilHandler which value and completion flag a worker-thread
     * result updates.
     */
    public static final int updateCheckAuth = 1;
    public static final int updateGetUserSig = 2;

    /**
     * Completion flags polled by init and login; each is reset to false before its worker starts
     * and set to true by UtilHandler once the result is stored.
     */
    public static Boolean isCheckAuth = false;
    public static Boolean isGetUserSig = false;
    /**
     * These fields are static, so the authorization outcome and the last userSig persist across
     * module instances; every jsmethod_ except init refuses to run while isAuth is false.
     */
    private static Boolean isAuth = false;
    private static String userSig = "";

    public RYMeetingModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Validates sdkAppId, sends sdkAppId, the app's package name and the module tag to the auth
     * check, and blocks until UtilHandler reports the result. Only when the check returns true
     * does it obtain the data model, the shared TRTCMeeting instance and the V2TIMManager and
     * report success; otherwise it returns an error and leaves those fields alone.
     */
    public void jsmethod_init(final UZModuleContext moduleContext) {
        // Cleared first so the wait loop below cannot exit on a flag left true by an earlier init.
        isCheckAuth = false;
        if (moduleContext.isNull("sdkAppId")) {
            callbackParam(moduleContext, "sdkAppId参数为必填");
            return;
        }
        int sdkAppId = moduleContext.optInt("sdkAppId");
        final String packageName = moduleContext.getContext().getPackageName();
        JSONObject param = new JSONObject();
        try {
            param.put("sdkAppId", sdkAppId);
            param.put("packageName", packageName);
            param.put("module", "trtcmeeting");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The network call runs off the calling thread; its Boolean result reaches isAuth only
        // through the handler message, never directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean flag = RYMeetingUtils.getInstance().checkAuth("/app/trtcmeeting/auth", param);
                Message mesg = new Message();
                mesg.obj = flag;
                mesg.what = updateCheckAuth;
                handler.sendMessage(mesg);
            }
        }).start();
        // Block until the handler has received the result of the auth check
        while (!isCheckAuth) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // isAuth is read after the loop, so it holds this call's result; a failed request yields
        // false and lands here.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册appauth平台应用, 请先开通");
            return;
        }
        moduleDataModel = RYMeetingModuleDataModel.getInstance();
        mMeeting = TRTCMeeting.sharedInstance(context());
        mManager = V2TIMManager.getInstance();
        callbackSucc(moduleContext);
    }

    /**
     * Releases the shared TRTCMeeting instance and drops the manager and data model, so later
     * getLoginUser, getLoginStatus, getUsersInfo and setSelfInfo fail their mManager check until
     * init runs again.
     */
    public void jsmethod_destroy(UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册appauth平台应用, 请先开通");
            return;
        }
        TRTCMeeting.destroySharedInstance();
        mManager = null;
        moduleDataModel = null;
        callbackSucc(moduleContext);
    }

    /**
     * Logs in with sdkAppId and userId. It uses the caller's userSig when one is given; otherwise
     * it first fetches one from the auth service, keyed by the appid stored during init, and then
     * calls TRTCMeeting.login. The SDK callback's code decides the reply: 0 reports success, and
     * any other code is passed back with its message.
     */
    public void jsmethod_login(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册appauth平台应用, 请先开通");
            return;
        }
        if (moduleContext.isNull("sdkAppId") || moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "sdkAppId和userId参数为必填");
            return;
        }
        int sdkAppId = moduleContext.optInt("sdkAppId");
        final String userId = moduleContext.optString("userId");
        // A caller-supplied userSig overwrites the static field, which login then uses.
        if (!moduleContext.isNull("userSig")) {
            userSig = moduleContext.optString("userSig");
        } else {
            if (isAuth) {
                // Reset before starting the worker so the loop waits for this fetch; a failed
                // fetch stores an empty string and still releases the loop.
                isGetUserSig = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String mUserSig = RYMeetingUtils.getInstance().getUserSig("/app/trtcmeeting/getusersig", userId);
                        Message mesg = new Message();
                        mesg.obj = mUserSig;
                        mesg.what = updateGetUserSig;
                        handler.sendMessage(mesg);
                    }
                }).start();
                // Block until the handler has received the fetched userSig
                while (!isGetUserSig) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                callbackParam(moduleContext, "userSig参数为必填");
            }
        }
        // userSig here is the static field, set either from the argument or by UtilHandler.
        mMeeting.login(sdkAppId, userId, userSig, new TRTCMeetingCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    callbackSucc(moduleContext);
                } else {
                    callbackFail(moduleContext, code, msg);
                }
            }
        });
    }

    /**
     * Forwards to TRTCMeeting.logout and maps callback code 0 to success and any other code to an
     * error carrying the SDK's message.
     */
    public void jsmethod_logout(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册appauth平台应用, 请先开通");
            return;
        }
        mMeeting.logout(new TRTCMeetingCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    callbackSucc(moduleContext);
                } else {
                    callbackFail(moduleContext, code, msg);
                }
            }
        });
    }

    /**
     * Reads the logged-in user id synchronously from the IM manager and returns it with status
     * true.
     */
    public void jsmethod_getLoginUser(UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册appauth平台应用, 请先开通");
            return;
        }
        if (mManager == null) {
            callbackParam(moduleContext, "请先调用init");
            return;
        }
        String user = mManager.getLoginUser();
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("userId", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    public void jsmethod_getLoginStatus(UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册appauth平台应用, 请先开通");
            return;
        }
        if (mManager == null) {
            callbackParam(moduleContext, "请先调用init");
            return;
        }
        // The raw SDK status is renumbered by jsLoginStatus; for example 2 becomes 1, and unknown
        // values become -1.
        int status = mManager.getLoginStatus();
        int finalStatus = moduleDataModel.jsLoginStatus(status);
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("loginStatus", finalStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    /**
     * Copies the userIdList JSON array into a list of strings, queries the IM manager, and
     * converts the returned profiles with jsUserFullInfoList; SDK errors come back through
     * callbackFail with the SDK's code.
     */
    public void jsmethod_getUsersInfo(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册appauth平台应用, 请先开通");
            return;
        }
        if (mManager == null) {
            callbackParam(moduleContext, "请先调用init");
            return;
        }
        if (moduleContext.isNull("userIdList")) {
            callbackParam(moduleContext, "userIdList参数为必填");
            return;
        }
        List<String> userIDList = new ArrayList<>();
        JSONArray array = moduleContext.optJSONArray("userIdList");
        // optString turns a non-string element into its string form, so numeric ids in the array
        // are still sent as ids.
        for (int i = 0; i < array.length(); i++) {
            userIDList.add(array.optString(i));
        }
        mManager.getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infoList) {
                JSONArray finalArray = moduleDataModel.jsUserFullInfoList(infoList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("infoList", finalArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }
        });
    }

    /**
     * Builds a V2TIMUserFullInfo from only the keys present in the call, so absent keys are left
     * unset rather than cleared, then sends it to the IM manager.
     */
    public void jsmethod_setSelfInfo(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册appauth平台应用, 请先开通");
            return;
        }
        if (mManager == null) {
            callbackParam(moduleContext, "请先调用init");
            return;
        }
        V2TIMUserFullInfo fullInfo = new V2TIMUserFullInfo();
        if (!moduleContext.isNull("selfSignature")) {
            fullInfo.setSelfSignature(moduleContext.optString("selfSignature"));
        }
        if (!moduleContext.isNull("gender")) {
            int gender = moduleContext.optInt("gender");
            // gender and allowType go through the data model's hy mappings, which send values
            // outside 0-2 to -1.
            fullInfo.setGender(moduleDataModel.hyGender(gender));
        }
        if (!moduleContext.isNull("allowType")) {
            int allowType = moduleContext.optInt("allowType");
            fullInfo.setAllowType(moduleDataModel.hyFriendAllowType(allowType));
        }
        if (!moduleContext.isNull("nickName")) {
            fullInfo.setNickname(moduleContext.optString("nickName"));
        }
        if (!moduleContext.isNull("faceUrl")) {
            fullInfo.setFaceUrl(moduleContext.optString("faceUrl"));
        }
        if (!moduleContext.isNull("birthday")) {
            fullInfo.setBirthday(moduleContext.optLong("birthday"));
        }
        if (!moduleContext.isNull("level")) {
            fullInfo.setLevel(moduleContext.optInt("level"));
        }
        if (!moduleContext.isNull("role")) {
            fullInfo.setRole(moduleContext.optInt("role"));
        }
        if (!moduleContext.isNull("customInfo")) {
            JSONObject jsCustomInfo = moduleContext.optJSONObject("customInfo");
            // hyCustomInfo stores each customInfo value as UTF-8 bytes under its key.
            fullInfo.setCustomInfo(moduleDataModel.hyCustomInfo(jsCustomInfo));
        }
        mManager.setSelfInfo(fullInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    /**
     * Parameter and precondition errors reply through error() with a code and message; the
     * one-argument overload uses code 110.
     */
    private void callbackParam(UZModuleContext moduleContext, int code, String msg) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.error(ret);
    }

    private void callbackParam(UZModuleContext moduleContext, String msg) {
        this.callbackParam(moduleContext, 110, msg);
    }

    /**
     * Success replies carry only a status flag, which the short form sets to true.
     */
    private void callbackSucc(UZModuleContext moduleContext, Boolean status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    private void callbackSucc(UZModuleContext moduleContext) {
        this.callbackSucc(moduleContext, true);
    }

    /**
     * Reports an SDK failure with the SDK's own code; the message-only overload uses 911.
     */
    private void callbackFail(UZModuleContext moduleContext, int code, String msg) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.error(ret);
    }

    private void callbackFail(UZModuleContext moduleContext, String msg) {
        this.callbackFail(moduleContext, 911, msg);
    }

    // Stores results posted by the worker threads and releases the waiting loops
    static class UtilHandler extends Handler {
        /**
         * Holds the activity only weakly; handleMessage never reads it, so the handler keeps no
         * strong reference to the activity.
         */
        WeakReference<Activity> weakReference;

        public UtilHandler(Activity act) {
            weakReference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case stores its value before setting the completion flag that ends the matching
            // wait loop in init or login; any other what code falls through with no effect.
            switch (msg.what) {
                case updateCheckAuth:
                    isAuth =  (Boolean) msg.obj;
                    isCheckAuth = true;
                    break;
                case updateGetUserSig:
                    userSig = (String) msg.obj;
                    isGetUserSig = true;
                    break;
            }
        }
    }

}
