/*
 * Checks RYTrtcMeetingDataModel's conversions. jsUserInfoList turns meeting UserInfo objects into
 * a JSON array in list order, and the hy maps turn JavaScript codes into SDK values, giving -1 for
 * a code out of range.
 */
package com.garviren.tencenttrtcmeeting;

import static org.junit.Assert.assertEquals;

import com.garviren.tencenttrtcmeeting.model.TRTCMeetingDef;

import java.util.Arrays;

import org.junit.Test;

public class RYTrtcMeetingDataModelTest {

    private final RYTrtcMeetingDataModel dataModel = RYTrtcMeetingDataModel.getInstance();

    @Test
    public void jsUserInfoListGivesEachUsersOwnValues() {
        TRTCMeetingDef.UserInfo ann = new TRTCMeetingDef.UserInfo();
        ann.userId = "u1";
        ann.userName = "Ann";
        ann.userAvatar = "a.png";
        ann.isAudioAvailable = true;
        ann.isMuteVideo = true;
        TRTCMeetingDef.UserInfo ben = new TRTCMeetingDef.UserInfo();
        ben.userId = "u2";
        ben.userName = "Ben";
        ben.userAvatar = "b.png";
        ben.isMuteAudio = true;
        ben.isVideoAvailable = true;
        assertEquals("[{\"userId\":\"u1\",\"userName\":\"Ann\",\"avatarUrl\":\"a.png\",\"isAudioAvailable\":true,"
                + "\"isMuteAudio\":false,\"isVideoAvailable\":false,\"isMuteVide\":true},"
                + "{\"userId\":\"u2\",\"userName\":\"Ben\",\"avatarUrl\":\"b.png\",\"isAudioAvailable\":false,"
                + "\"isMuteAudio\":true,\"isVideoAvailable\":true,\"isMuteVide\":false}]",
                dataModel.jsUserInfoList(Arrays.asList(ann, ben)).toString());
    }

    @Test
    public void codeMaps() {
        // Resolution codes 0, 9 and 19 give 1, 60 and 114, and 20 lies past the last code.
        assertEquals(1, dataModel.hyVideoResolution(0));
        assertEquals(60, dataModel.hyVideoResolution(9));
        assertEquals(114, dataModel.hyVideoResolution(19));
        assertEquals(-1, dataModel.hyVideoResolution(20));
        // The two mode codes swap, so 0 gives 1 and 1 gives 0.
        assertEquals(1, dataModel.hyVideoResolutionMode(0));
        assertEquals(0, dataModel.hyVideoResolutionMode(1));
        // Audio quality 0 gives 1 and 2 gives 3, while 3 is out of range.
        assertEquals(1, dataModel.hyAudioQuality(0));
        assertEquals(3, dataModel.hyAudioQuality(2));
        assertEquals(-1, dataModel.hyAudioQuality(3));
        // Stream type 2 and rotation 3 keep their values. Fill mode 2, beauty style 3 and mirror
        // type -1 are out of range.
        assertEquals(2, dataModel.hyVideoStreamType(2));
        assertEquals(3, dataModel.hyVideoRotaion(3));
        assertEquals(-1, dataModel.hyVideoFillMode(2));
        assertEquals(-1, dataModel.hyBeautyStyle(3));
        assertEquals(-1, dataModel.hyVideoMirrorType(-1));
    }

}
