/*
 * Stand-in for the IM SDK's V2TIMManager (com.tencent.imsdk:imsdk). The registry serves that SDK only as an AAR
 * whose calls run in Android-only native libraries against the vendor's servers, and it lacks the birthday
 * of V2TIMUserFullInfo; so this is an account service kept in memory, with the members the module calls.
 */
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class V2TIMManager {

    private static final V2TIMManager sInstance = new V2TIMManager();

    // One profile per user id, kept from its first login
    private final HashMap<String, V2TIMUserFullInfo> mProfiles = new HashMap<>();
    private Context mContext;
    private String mLoginUser;

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    // One app's accounts are kept, so sdkAppID only names it
    public synchronized void initSDK(Context context, int sdkAppID) {
        mContext = context;
    }

    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        if (mContext == null) {
            callback.onError(1001, "sdk not initialized");
        } else if (userSig == null || userSig.isEmpty()) {
            callback.onError(1002, "userSig is empty");
        } else {
            mProfiles.computeIfAbsent(userID, V2TIMUserFullInfo::new);
            mLoginUser = userID;
            callback.onSuccess();
        }
    }

    public synchronized void logout(V2TIMCallback callback) {
        mLoginUser = null;
        callback.onSuccess();
    }

    public synchronized String getLoginUser() {
        return mLoginUser;
    }

    // 1 logged in, 3 logged out; a login here never waits, so 2 (logging in) is not seen
    public synchronized int getLoginStatus() {
        return mLoginUser == null ? 3 : 1;
    }

    public synchronized void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (mLoginUser == null) {
            callback.onError(1003, "not logged in");
            return;
        }
        List<V2TIMUserFullInfo> infoList = new ArrayList<>();
        for (String userID : userIDList) {
            if (!mProfiles.containsKey(userID)) {
                callback.onError(1004, "user not found: " + userID);
                return;
            }
            infoList.add(mProfiles.get(userID));
        }
        callback.onSuccess(infoList);
    }

    // Changes only the fields that were set on info
    public synchronized void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (mLoginUser == null) {
            callback.onError(1003, "not logged in");
            return;
        }
        mProfiles.get(mLoginUser).fields.putAll(info.fields);
        callback.onSuccess();
    }

}
