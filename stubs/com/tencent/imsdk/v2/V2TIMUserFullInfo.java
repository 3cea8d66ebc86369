/*
 * Stand-in for the IM SDK's V2TIMUserFullInfo (com.tencent.imsdk:imsdk, see V2TIMManager): a user's profile,
 * with the getters and setters the module calls. It keeps only the fields that were set,
 * so that V2TIMManager.setSelfInfo changes just those.
 */
package com.tencent.imsdk.v2;

import java.util.HashMap;

public class V2TIMUserFullInfo {

    final HashMap<String, Object> fields = new HashMap<>();

    public V2TIMUserFullInfo() {
    }

    V2TIMUserFullInfo(String userID) {
        fields.put("userID", userID);
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String name, T unset) {
        return fields.containsKey(name) ? (T) fields.get(name) : unset;
    }

    public String getUserID() {
        return get("userID", "");
    }

    public String getNickName() {
        return get("nickName", "");
    }

    public void setNickname(String nickName) {
        fields.put("nickName", nickName);
    }

    public String getFaceUrl() {
        return get("faceUrl", "");
    }

    public void setFaceUrl(String faceUrl) {
        fields.put("faceUrl", faceUrl);
    }

    public String getSelfSignature() {
        return get("selfSignature", "");
    }

    public void setSelfSignature(String selfSignature) {
        fields.put("selfSignature", selfSignature);
    }

    public int getGender() {
        return get("gender", 0);
    }

    public void setGender(int gender) {
        fields.put("gender", gender);
    }

    public int getAllowType() {
        return get("allowType", 0);
    }

    public void setAllowType(int allowType) {
        fields.put("allowType", allowType);
    }

    public int getRole() {
        return get("role", 0);
    }

    public void setRole(int role) {
        fields.put("role", role);
    }

    public int getLevel() {
        return get("level", 0);
    }

    public void setLevel(int level) {
        fields.put("level", level);
    }

    public long getBirthday() {
        return get("birthday", 0L);
    }

    public void setBirthday(long birthday) {
        fields.put("birthday", birthday);
    }

    public HashMap<String, byte[]> getCustomInfo() {
        return get("customInfo", new HashMap<String, byte[]>());
    }

    public void setCustomInfo(HashMap<String, byte[]> customInfo) {
        fields.put("customInfo", customInfo);
    }

}
