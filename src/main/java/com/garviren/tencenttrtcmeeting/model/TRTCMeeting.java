/*
 * Wraps IM SDK login and logout in one shared instance, and reports each outcome to an
 * ActionCallback as a (code, message) pair in which code 0 means success.
 */
package com.garviren.tencenttrtcmeeting.model;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

public class TRTCMeeting {

    private static TRTCMeeting sInstance;
    private final Context mContext;

    private TRTCMeeting(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is kept, and later contexts are ignored. After
     * destroySharedInstance clears the instance, the next call builds a new one with its own
     * context.
     */
    public static synchronized TRTCMeeting sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCMeeting(context);
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    public void login(int sdkAppId, String userId, String userSig, TRTCMeetingCallback.ActionCallback callback) {
        // initSDK runs before every login, with the context this instance holds.
        V2TIMManager.getInstance().initSDK(mContext, sdkAppId);
        V2TIMManager.getInstance().login(userId, userSig, answer(callback, "login success"));
    }

    public void logout(TRTCMeetingCallback.ActionCallback callback) {
        V2TIMManager.getInstance().logout(answer(callback, "logout success"));
    }

    // Answers an IM call as (0, msg) on success, else as the IM error's (code, desc)
    private static V2TIMCallback answer(final TRTCMeetingCallback.ActionCallback callback, final String msg) {
        return new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback.onCallback(code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onCallback(0, msg);
            }
        };
    }

}
