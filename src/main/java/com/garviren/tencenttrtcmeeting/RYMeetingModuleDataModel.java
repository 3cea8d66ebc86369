/*
 * Converts IM user profile data between the JSON used on the script side and the SDK's
 * V2TIMUserFullInfo. The js-prefixed methods build JSON from SDK values, and the hy-prefixed ones
 * build SDK values from JSON input. The module obtains one lazily created shared instance through
 * getInstance and calls these converters from its user-info methods; the object keeps no state of
 * its own.
 */
package com.garviren.tencenttrtcmeeting;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RYMeetingModuleDataModel {

    /**
     * Lazily created on the first getInstance call and reused afterwards.
     */
    public static RYMeetingModuleDataModel instance = null;
    public static RYMeetingModuleDataModel getInstance() {
        if (instance == null) {
            instance = new RYMeetingModuleDataModel();
        }
        return instance;
    }

    /**
     * Turns each key of the JSON object into a map entry holding the UTF-8 bytes of the value's
     * string form; for example {"k":5} gives k mapped to the bytes of "5". An empty object yields
     * an empty map.
     */
    public HashMap<String, byte[]> hyCustomInfo(JSONObject jsonInfo) {
        HashMap<String, byte[]> hyMap = new HashMap<>();
        Iterator<String> keys = jsonInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonInfo.optString(key);
            byte[] utf8Bytes = new byte[0];
            try {
                utf8Bytes = value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            hyMap.put(key, utf8Bytes);
        }
        return hyMap;
    }

    /**
     * Works in the reverse direction of hyCustomInfo, decoding each byte array as UTF-8 into a
     * JSON string value; a null map gives an empty object.
     */
    JSONObject jsCustomInfo(Map<String, byte[]> customInfo) {
        JSONObject jsonInfo = new JSONObject();
        if (customInfo == null) {
            return jsonInfo;
        }
        for (String key : customInfo.keySet()) {
            byte[] bytes = customInfo.get(key);
            String value = "";
            try {
                value = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                jsonInfo.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonInfo;
    }

    /**
     * Flattens one profile into JSON and renumbers gender and allowType through the private js
     * mappings; the face URL is written under both the faceURL and faceUrl keys. A null profile
     * gives an empty object.
     */
    JSONObject jsUserFullInfo(V2TIMUserFullInfo hyInfo) {
        JSONObject jsonInfo = new JSONObject();
        if (hyInfo == null) {
            return jsonInfo;
        }
        int gender = jsGender(hyInfo.getGender());
        int allowType = jsFriendAllowType(hyInfo.getAllowType());
        JSONObject customInfo = jsCustomInfo(hyInfo.getCustomInfo());
        try {
            jsonInfo.put("selfSignature", hyInfo.getSelfSignature());
            jsonInfo.put("gender", gender);
            jsonInfo.put("allowType", allowType);
            jsonInfo.put("userId", hyInfo.getUserID());
            jsonInfo.put("nickName", hyInfo.getNickName());
            jsonInfo.put("faceURL", hyInfo.getFaceUrl());
            jsonInfo.put("faceUrl", hyInfo.getFaceUrl());
            jsonInfo.put("role", hyInfo.getRole());
            jsonInfo.put("level", hyInfo.getLevel());
            jsonInfo.put("birthday", hyInfo.getBirthday());
            jsonInfo.put("customInfo", customInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfo;
    }

    /**
     * Converts each profile in list order; null or empty input gives an empty array.
     */
    JSONArray jsUserFullInfoList(List<V2TIMUserFullInfo> hyInfoList) {
        JSONArray array = new JSONArray();
        if (hyInfoList == null || hyInfoList.size() == 0) {
            return array;
        }
        for (V2TIMUserFullInfo info : hyInfoList) {
            array.put(jsUserFullInfo(info));
        }
        return array;
    }

    /**
     * Passes 0, 1 and 2 through unchanged and maps any other SDK value to -1; jsGender below
     * follows the same rule.
     */
    private int jsFriendAllowType(int hyAllowType) {
        int allowType;
        if (hyAllowType == 0) {
            allowType = 0;
        } else if (1 == hyAllowType) {
            allowType = 1;
        } else if (2 == hyAllowType) {
            allowType = 2;
        } else {
            allowType = -1;
        }
        return allowType;
    }

    private int jsGender(int hyGender) {
        int gender;
        if (hyGender == 0) {
            gender = 0;
        } else if (1 == hyGender) {
            gender = 1;
        } else if (2 == hyGender) {
            gender = 2;
        } else {
            gender = -1;
        }
        return gender;
    }

    /**
     * Maps in the opposite direction to jsFriendAllowType with the same rule: 0-2 stay unchanged
     * and anything else becomes -1, so an out-of-range input reaches the SDK as -1. hyGender does
     * the same for gender.
     */
    int hyFriendAllowType(int allowType) {
        int hyAllowType;
        switch (allowType) {
            case 0:
                hyAllowType = 0;
                break;
            case 1:
                hyAllowType = 1;
                break;
            case 2:
                hyAllowType = 2;
                break;
            default:
                hyAllowType = -1;
        }
        return hyAllowType;
    }

    int hyGender(int gender) {
        int hyGender;
        switch (gender) {
            case 0:
                hyGender = 0;
                break;
            case 1:
                hyGender = 1;
                break;
            case 2:
                hyGender = 2;
                break;
            default:
                hyGender = -1;
        }
        return hyGender;
    }

    /**
     * Shifts the SDK login status down by one, so 1, 2 and 3 become 0, 1 and 2, and any other
     * value, including 0, becomes -1.
     */
    public int jsLoginStatus(int status) {
        int loginStatus;
        if (1 == status) {
            loginStatus = 0;
        } else if (2 == status) {
            loginStatus = 1;
        } else if (3 == status) {
            loginStatus = 2;
        } else {
            loginStatus = -1;
        }
        return loginStatus;
    }

}
