/*
 * Checks two CheckTools helpers: checkPartIsSessionId, given a method's parameter annotations, and
 * checkMethod, which turns a method name into a ready answer object or null.
 */
package com.dalbetia.rkserverapi.common;

import com.dalbetia.rkserverapi.api.UserApi;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.UeListResp;

import org.junit.Test;

import okhttp3.RequestBody;

import retrofit2.http.Part;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CheckToolsTest {

    interface LegacyApi {
        void getUEList(@Part("sessionId") RequestBody sessionId, @Part("pageNo") RequestBody pageNo);
    }

    @Test
    public void onlyASessionIdPartFirstCountsAsTheSession() throws Exception {
        assertTrue(CheckTools.checkPartIsSessionId(LegacyApi.class.getDeclaredMethods()[0].getParameterAnnotations()));
        assertFalse(CheckTools.checkPartIsSessionId(
                UserApi.class.getMethod("getUEList", String.class, int.class, int.class).getParameterAnnotations()));
    }

    @Test
    public void loggedOutAnswersExistForTwoMethodsOnly() {
        assertTrue(CheckTools.checkMethod("getUEList") instanceof UeListResp);
        // The changePassword answer must be a BaseResp whose state is not zero.
        assertNotEquals(0, ((BaseResp) CheckTools.checkMethod("changePassword")).getState());
        assertNull(CheckTools.checkMethod("getMessage"));
    }
}
