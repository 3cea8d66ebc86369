/*
 * Translates meeting-side values between the script API and the TRTCMeeting layer. Two methods
 * turn member records into JSON, and a series of hy-prefixed methods map the small integer codes
 * received from script into the integers the meeting layer expects. Each mapper is a switch over a
 * fixed input range that returns -1 for anything outside it, so callers can detect an unsupported
 * value. Like the other data model, it is a lazily created shared instance with no state of its
 * own.
 */
package com.garviren.tencenttrtcmeeting;

import com.garviren.tencenttrtcmeeting.model.TRTCMeetingDef;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RYTrtcMeetingDataModel {

    /**
     * Lazily created on the first getInstance call and reused afterwards.
     */
    public static RYTrtcMeetingDataModel instance = null;

    public static RYTrtcMeetingDataModel getInstance() {
        if (instance == null) {
            instance = new RYTrtcMeetingDataModel();
        }
        return instance;
    }

    /**
     * Copies one member record into JSON, emitting the avatar under avatarUrl and the video mute
     * flag under the key isMuteVide, so script code must read those exact keys. A null record
     * gives an empty object.
     */
    public JSONObject jsUserInfo(TRTCMeetingDef.UserInfo hyInfo) {
        JSONObject jsonInfo = new JSONObject();
        if (hyInfo == null) {
            return jsonInfo;
        }
        try {
            jsonInfo.put("userId", hyInfo.userId);
            jsonInfo.put("userName", hyInfo.userName);
            jsonInfo.put("avatarUrl", hyInfo.userAvatar);
            jsonInfo.put("isAudioAvailable", hyInfo.isAudioAvailable);
            jsonInfo.put("isMuteAudio", hyInfo.isMuteAudio);
            jsonInfo.put("isVideoAvailable", hyInfo.isVideoAvailable);
            jsonInfo.put("isMuteVide", hyInfo.isMuteVideo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfo;
    }

    /**
     * Converts records in list order; null or empty input yields an empty array.
     */
    public JSONArray jsUserInfoList(List<TRTCMeetingDef.UserInfo> hyUserInfoList) {
        JSONArray array = new JSONArray();
        if (hyUserInfoList == null || hyUserInfoList.size() == 0) {
            return array;
        }
        for (TRTCMeetingDef.UserInfo info : hyUserInfoList) {
            array.put(jsUserInfo(info));
        }
        return array;
    }

    /**
     * Passes 0, 1 and 2 through unchanged and returns -1 for any other input.
     */
    int hyVideoStreamType(int jsType) {
        int hyType;
        switch (jsType) {
            case 0:
                hyType = 0;
                break;
            case 1:
                hyType = 1;
                break;
            case 2:
                hyType = 2;
                break;
            default:
                hyType = -1;
        }
        return hyType;
    }

    /**
     * Maps script indices 0-19 onto a non-contiguous set of values. 0-3 become the odd numbers 1,
     * 3, 5 and 7; 4-11 become even numbers from 50 to 64 in steps of 2; 12-19 become even numbers
     * from 100 to 114. For example, 5 gives 52 and 13 gives 102, while negatives and values above
     * 19 give -1.
     */
    public int hyVideoResolution(int jsResolution) {
        int hyResolution;
        switch (jsResolution) {
            case 0:
                hyResolution = 1;
                break;
            case 1:
                hyResolution = 3;
                break;
            case 2:
                hyResolution = 5;
                break;
            case 3:
                hyResolution = 7;
                break;
            case 4:
                hyResolution = 50;
                break;
            case 5:
                hyResolution = 52;
                break;
            case 6:
                hyResolution = 54;
                break;
            case 7:
                hyResolution = 56;
                break;
            case 8:
                hyResolution = 58;
                break;
            case 9:
                hyResolution = 60;
                break;
            case 10:
                hyResolution = 62;
                break;
            case 11:
                hyResolution = 64;
                break;
            case 12:
                hyResolution = 100;
                break;
            case 13:
                hyResolution = 102;
                break;
            case 14:
                hyResolution = 104;
                break;
            case 15:
                hyResolution = 106;
                break;
            case 16:
                hyResolution = 108;
                break;
            case 17:
                hyResolution = 110;
                break;
            case 18:
                hyResolution = 112;
                break;
            case 19:
                hyResolution = 114;
                break;
            default:
                hyResolution = -1;
        }
        return hyResolution;
    }

    /**
     * Swaps the two accepted values, so 0 becomes 1 and 1 becomes 0, and returns -1 for anything
     * else.
     */
    public int hyVideoResolutionMode(int jsMode) {
        int hyMode;
        switch (jsMode) {
            case 0:
                hyMode = 1;
                break;
            case 1:
                hyMode = 0;
                break;
            default:
                hyMode = -1;
        }
        return hyMode;
    }

    /**
     * Accepts only 0 and 1 and passes them through unchanged; anything else gives -1.
     */
    public int hyVideoFillMode(int jsMode) {
        int hyMode;
        switch (jsMode) {
            case 0:
                hyMode = 0;
                break;
            case 1:
                hyMode = 1;
                break;
            default:
                hyMode = -1;
        }
        return hyMode;
    }

    /**
     * Passes 0 to 3 through unchanged and returns -1 for any other input.
     */
    public int hyVideoRotaion(int jsVideoRotaion) {
        int hyRotaion;
        switch (jsVideoRotaion) {
            case 0:
                hyRotaion = 0;
                break;
            case 1:
                hyRotaion = 1;
                break;
            case 2:
                hyRotaion = 2;
                break;
            case 3:
                hyRotaion = 3;
                break;
            default:
                hyRotaion = -1;
        }
        return hyRotaion;
    }

    /**
     * Passes 0, 1 and 2 through and maps other values to -1; hyVideoMirrorType below follows the
     * same rule.
     */
    public int hyBeautyStyle(int jsStyle) {
        int hyStyle;
        switch (jsStyle) {
            case 0:
                hyStyle = 0;
                break;
            case 1:
                hyStyle = 1;
                break;
            case 2:
                hyStyle = 2;
                break;
            default:
                hyStyle = -1;
        }
        return hyStyle;
    }

    public int hyVideoMirrorType(int jsType) {
        int hyType;
        switch (jsType) {
            case 0:
                hyType = 0;
                break;
            case 1:
                hyType = 1;
                break;
            case 2:
                hyType = 2;
                break;
            default:
                hyType = -1;
        }
        return hyType;
    }

    /**
     * Shifts the accepted range up by one, so 0, 1 and 2 become 1, 2 and 3; any other input gives
     * -1, so 0 is never returned.
     */
    public int hyAudioQuality(int jsQuality) {
        int hyQuality;
        switch (jsQuality) {
            case 0:
                hyQuality = 1;
                break;
            case 1:
                hyQuality = 2;
                break;
            case 2:
                hyQuality = 3;
                break;
            default:
                hyQuality = -1;
        }
        return hyQuality;
    }

}
