/*
 * Drives RYMeetingModule through ModuleExample.call and compares each answer as its kind,
 * "success" or "error", followed by its JSON. Every test except initAsItComesIsRefused first
 * installs a RYMeetingUtils whose licence check passes and whose user signature is fetchedUserSig,
 * then runs init. Because RYMeetingUtils.instance is static, the @After step puts a plain one back
 * so the replacement cannot reach other tests. Within a test the calls depend on their order,
 * since login and profile state carry from one call to the next.
 */
package com.garviren.tencenttrtcmeeting;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RYMeetingModuleTest {

    /**
     * This is the answer when the licence check refuses, as it does with an unreplaced
     * RYMeetingUtils.
     */
    private static final String REFUSED = "error {\"code\":110,\"msg\":\"您未注册appauth平台应用, 请先开通\"}";
    /**
     * This is the answer for a call made before init or after destroy.
     */
    private static final String NOT_INIT = "error {\"code\":110,\"msg\":\"请先调用init\"}";
    private static final String OK = "success {\"status\":true}";

    private final RYMeetingModule module = ModuleExample.newModule();
    /**
     * This is the signature the replaced getUserSig returns; a test sets it to decide what a login
     * without userSig receives.
     */
    private String fetchedUserSig = "";

    private String call(String method, String param) throws Exception {
        return ModuleExample.call(module, method, param);
    }

    // Tests begin behind the licence check: only here does it answer true
    private void initBehindCheck() throws Exception {
        RYMeetingUtils.instance = new RYMeetingUtils() {
            @Override
            public Boolean checkAuth(String url_fix, JSONObject param) {
                return true;
            }

            @Override
            public String getUserSig(String url_fix, String userId) {
                return fetchedUserSig;
            }
        };
        assertEquals(OK, call("init", "{\"sdkAppId\":1400000001}"));
    }

    @After
    public void restoreUtils() {
        RYMeetingUtils.instance = new RYMeetingUtils();
    }

    @Test
    public void initAsItComesIsRefused() throws Exception {
        // An empty param fails the required-parameter check, so that check is made before the
        // licence check.
        assertEquals("error {\"code\":110,\"msg\":\"sdkAppId参数为必填\"}", call("init", "{}"));
        assertEquals(REFUSED, call("init", "{\"sdkAppId\":1400000001}"));
        // Without a successful init, other calls are refused as well, rather than answered with
        // NOT_INIT.
        assertEquals(REFUSED, call("getLoginUser", "{}"));
    }

    @Test
    public void loginLogoutAndDestroy() throws Exception {
        initBehindCheck();
        // With userId missing, the error names both required parameters.
        assertEquals("error {\"code\":110,\"msg\":\"sdkAppId和userId参数为必填\"}", call("login", "{\"sdkAppId\":1400000001}"));
        assertEquals(OK, call("login", "{\"sdkAppId\":1400000001,\"userId\":\"alice\",\"userSig\":\"s1\"}"));
        assertEquals("success {\"status\":true,\"userId\":\"alice\"}", call("getLoginUser", "{}"));
        // The status is mapped for JavaScript: 0 after login and 2 after logout, which is IM
        // statuses 1 and 3 passed through jsLoginStatus.
        assertEquals("success {\"status\":true,\"loginStatus\":0}", call("getLoginStatus", "{}"));
        assertEquals(OK, call("logout", "{}"));
        assertEquals("success {\"status\":true,\"loginStatus\":2}", call("getLoginStatus", "{}"));
        // destroy undoes init, so later calls answer NOT_INIT instead of the refusal.
        assertEquals(OK, call("destroy", "{}"));
        assertEquals(NOT_INIT, call("getLoginUser", "{}"));
        assertEquals(NOT_INIT, call("getLoginStatus", "{}"));
    }

    @Test
    public void loginWithoutUserSigTakesTheFetchedOne() throws Exception {
        initBehindCheck();
        // With no userSig in the param, login uses the one getUserSig returns.
        fetchedUserSig = "s2";
        assertEquals(OK, call("login", "{\"sdkAppId\":1400000001,\"userId\":\"bob\"}"));
        assertEquals("success {\"status\":true,\"userId\":\"bob\"}", call("getLoginUser", "{}"));
        fetchedUserSig = "";
        // An empty fetched signature still goes to the IM login, and its error code and text come
        // back unchanged as the answer.
        assertEquals("error {\"code\":1002,\"msg\":\"userSig is empty\"}", call("login", "{\"sdkAppId\":1400000001,\"userId\":\"bob\"}"));
    }

    @Test
    public void setSelfInfoThenGetUsersInfo() throws Exception {
        initBehindCheck();
        // setSelfInfo changes the profile of whoever is logged in, so u1 must be logged in first.
        call("login", "{\"sdkAppId\":1400000001,\"userId\":\"u1\",\"userSig\":\"s\"}");
        assertEquals(OK, call("setSelfInfo", "{\"nickName\":\"Ann\",\"faceUrl\":\"a.png\",\"gender\":1,\"allowType\":2,"
                + "\"birthday\":19900101,\"customInfo\":{\"k\":\"v1\"}}"));
        call("login", "{\"sdkAppId\":1400000001,\"userId\":\"u2\",\"userSig\":\"s\"}");
        call("setSelfInfo", "{\"nickName\":\"Ben\",\"faceUrl\":\"b.png\",\"gender\":2,\"allowType\":1,"
                + "\"birthday\":20000202,\"customInfo\":{\"k\":\"v2\"}}");
        // Only nickName is given, so u2's other fields keep their earlier values, as the expected
        // Benny entry shows.
        call("setSelfInfo", "{\"nickName\":\"Benny\"}");
        // Profiles come back in userIdList order. faceUrl appears under both faceURL and faceUrl,
        // and the unset selfSignature, role and level show as "" and 0.
        assertEquals("success {\"status\":true,\"infoList\":["
                + "{\"selfSignature\":\"\",\"gender\":1,\"allowType\":2,\"userId\":\"u1\",\"nickName\":\"Ann\",\"faceURL\":\"a.png\","
                + "\"faceUrl\":\"a.png\",\"role\":0,\"level\":0,\"birthday\":19900101,\"customInfo\":{\"k\":\"v1\"}},"
                + "{\"selfSignature\":\"\",\"gender\":2,\"allowType\":1,\"userId\":\"u2\",\"nickName\":\"Benny\",\"faceURL\":\"b.png\","
                + "\"faceUrl\":\"b.png\",\"role\":0,\"level\":0,\"birthday\":20000202,\"customInfo\":{\"k\":\"v2\"}}]}",
                call("getUsersInfo", "{\"userIdList\":[\"u1\",\"u2\"]}"));
        assertEquals("error {\"code\":110,\"msg\":\"userIdList参数为必填\"}", call("getUsersInfo", "{}"));
        // A single unknown id fails the whole call with the IM error.
        assertEquals("error {\"code\":1004,\"msg\":\"user not found: nobody\"}", call("getUsersInfo", "{\"userIdList\":[\"nobody\"]}"));
    }

}
