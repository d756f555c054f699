/*
 * Static helpers for reflection-based request handling: one checks whether a method's first
 * parameter is a Retrofit Part named sessionId, the other maps a method name to a canned
 * not-logged-in response.
 */
package com.dalbetia.rkserverapi.common;

import com.dalbetia.rkserverapi.resp.UnLoginResp;

import java.lang.annotation.Annotation;

import retrofit2.http.Part;

public class CheckTools {

    /**
     * 判断第一个参数的第一个注解是否为 sessionId 的 Part
     */
    public static boolean checkPartIsSessionId(Annotation[][] parameterAnnotations) {
        boolean isSessionId = false;
        if (parameterAnnotations != null && parameterAnnotations.length > 0) {
            Annotation[] firstParamAnnotations = parameterAnnotations[0];
            Annotation firstAnnotation = firstParamAnnotations[0];
            boolean isPart = firstAnnotation instanceof Part;
            if (isPart) {
                // Only a Part whose value is exactly sessionId counts; any other first annotation
                // leaves the result false.
                isSessionId = "sessionId".equals(((Part) firstAnnotation).value());
            }
        }
        return isSessionId;
    }

    /**
     * 判断未登陆返回值
     */
    public static Object checkMethod(String methodName) {
        // Only changePassword and getUEList get a fallback response; any other name, including
        // null, yields null.
        return "changePassword".equals(methodName) ? new UnLoginResp().unLoginToChangePassword()
                : "getUEList".equals(methodName) ? new UnLoginResp().unLoginToGetUEList()
                : null;
    }
}
