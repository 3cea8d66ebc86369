/*
 * Holds plain meeting data types: UserInfo keeps a user's id, name, avatar and audio and video
 * flags.
 */
package com.garviren.tencenttrtcmeeting.model;

public class TRTCMeetingDef {

    public static class UserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
        public boolean isAudioAvailable;
        public boolean isMuteAudio;
        public boolean isVideoAvailable;
        public boolean isMuteVideo;
    }

}
