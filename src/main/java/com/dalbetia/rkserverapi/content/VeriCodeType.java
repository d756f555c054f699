/*
 * Holds the strings that name which kind of verification code a request asks for.
 */
package com.dalbetia.rkserverapi.content;

/**
 * 验证码类型
 */
public class VeriCodeType {

    /**
     * 注册
     */
    public static String RA = "RA";

    /***
     * 重设密码
     */
    public static String FA = "FA";

    /**
     * 修改手机号
     */
    public static String CM = "CM";

    public VeriCodeType() {
    }
}
