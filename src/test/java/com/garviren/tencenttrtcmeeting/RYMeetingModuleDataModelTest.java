/*
 * Checks the code maps of the shared RYMeetingModuleDataModel instance, including that an unknown
 * code gives -1.
 */
package com.garviren.tencenttrtcmeeting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RYMeetingModuleDataModelTest {

    private final RYMeetingModuleDataModel dataModel = RYMeetingModuleDataModel.getInstance();

    @Test
    public void codeMaps() {
        // Login statuses 1, 2 and 3 map one lower, to 0, 1 and 2, and status 0 is unknown.
        assertEquals(0, dataModel.jsLoginStatus(1));
        assertEquals(1, dataModel.jsLoginStatus(2));
        assertEquals(2, dataModel.jsLoginStatus(3));
        assertEquals(-1, dataModel.jsLoginStatus(0));
        assertEquals(2, dataModel.hyGender(2));
        assertEquals(-1, dataModel.hyGender(3));
        assertEquals(1, dataModel.hyFriendAllowType(1));
        assertEquals(-1, dataModel.hyFriendAllowType(3));
    }

}
