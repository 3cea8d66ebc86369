/*
 * Stand-in for the IM SDK's V2TIMCallback (com.tencent.imsdk:imsdk, see V2TIMManager): the answer to a call.
 */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {

    void onError(int code, String desc);

    void onSuccess();

}
