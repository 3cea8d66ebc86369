/*
 * Holds the callback through which meeting actions report a code and message.
 */
package com.garviren.tencenttrtcmeeting.model;

public class TRTCMeetingCallback {

    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

}
