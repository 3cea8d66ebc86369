/*
 * Performs the blocking HTTP calls behind authorization and userSig retrieval using OkHttp.
 * checkAuth stores the appid returned by the service in the shared instance, and getUserSig sends
 * that appid back, so a successful checkAuth must come before getUserSig. Both run on worker
 * threads started by the module and turn any failure into a false or empty result instead of an
 * exception.
 */
package com.garviren.tencenttrtcmeeting;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class RYMeetingUtils {

    public static RYMeetingUtils instance = null;
    private String authUrl = "https://auth.example";
    /**
     * Filled by a checkAuth response that parses fully; sent as the info query parameter of
     * getUserSig.
     */
    private String appid = "";

    public static RYMeetingUtils getInstance() {
        if (instance == null) {
            instance = new RYMeetingUtils();
        }
        return instance;
    }

    /**
     * Returns false without sending a request when sdkAppId or packageName is missing. Otherwise
     * it returns the status field of the JSON response, and any network, parsing or missing-key
     * error, including a missing appid, also gives false.
     */
    public Boolean checkAuth(String url_fix, JSONObject param) {
        if (param.isNull("sdkAppId") || param.isNull("packageName")) {
            return false;
        }
        int sdkAppId = param.optInt("sdkAppId");
        String packageName = param.optString("packageName");
        String module = param.optString("module");
        HttpUrl url = HttpUrl.parse(authUrl + url_fix).newBuilder()
                .addQueryParameter("sdkAppId", String.valueOf(sdkAppId))
                .addQueryParameter("packageName", packageName)
                .addQueryParameter("module", module)
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            String rspData = response.body().string();
            JSONObject jsonObject = new JSONObject(rspData);
            Boolean isAuth = jsonObject.getBoolean("status");
            this.appid = jsonObject.getString("appid");
            return isAuth;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the request from the stored appid and the user id and returns the response's userSig
     * field, or an empty string when the call or the parsing fails.
     */
    public String getUserSig(String url_fix, String userId) {
        HttpUrl url = HttpUrl.parse(authUrl + url_fix).newBuilder()
                .addQueryParameter("info", this.appid)
                .addQueryParameter("userId", userId)
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            String rspData = response.body().string();
            JSONObject jsonObject = new JSONObject(rspData);
            return jsonObject.getString("userSig");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
