/*
 * Stand-in for the IM SDK's V2TIMValueCallback (com.tencent.imsdk:imsdk, see V2TIMManager): the answer to a call that gives a value.
 */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {

    void onError(int code, String desc);

    void onSuccess(T t);

}
