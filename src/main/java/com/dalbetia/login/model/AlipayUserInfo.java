package com.dalbetia.login.model;

/**
 * @description: 支付宝用户信息
 * Answer of AlipayApi.getUserInfo; no login path reads it.
 */
public class AlipayUserInfo {
}
