/*
 * Stand-in for the app engine's UZModuleContext (host program, served by no registry):
 * one JavaScript call, with its param object and the context it runs in;
 * success and error hand the answer back to whoever made the call.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    private final JSONObject mParam;
    private final Context mContext;
    private final BiConsumer<String, JSONObject> mCallback;

    // callback takes "success" or "error" and the answer
    public UZModuleContext(JSONObject param, Context context, BiConsumer<String, JSONObject> callback) {
        mParam = param;
        mContext = context;
        mCallback = callback;
    }

    public boolean isNull(String name) {
        return mParam.isNull(name);
    }

    public int optInt(String name) {
        return mParam.optInt(name);
    }

    public long optLong(String name) {
        return mParam.optLong(name);
    }

    public String optString(String name) {
        return mParam.optString(name);
    }

    public JSONArray optJSONArray(String name) {
        return mParam.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return mParam.optJSONObject(name);
    }

    public Context getContext() {
        return mContext;
    }

    public void success(JSONObject ret) {
        mCallback.accept("success", ret);
    }

    public void error(JSONObject ret) {
        mCallback.accept("error", ret);
    }

}
