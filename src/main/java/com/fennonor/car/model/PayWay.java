/*
 * Two payment choices; declaration order gives ALI_PAY ordinal 0 and WX_PAY ordinal 1.
 */
package com.fennonor.car.model;

/****************************************************************************
 *功能说明：支付方式
 **/
public enum PayWay {
    ALI_PAY,WX_PAY
}
