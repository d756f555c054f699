package com.fennonor.car.model;

/**
 * The kinds of message the server pushes, with their codes and row titles. Shock, out of bounds,
 * low power and power cut are alarms; fault and notice make their own categories.
 */
public enum PushMessage {
    TYPE_SHOCK(1, "震动报警"),
    TYPE_BOUNDS_OUT(2, "越界报警"),
    TYPE_LOW_POWER(3, "低电报警"),
    TYPE_ELEC_DIS(4, "断电报警"),
    TYPE_FAULT(5, "故障提醒"),
    TYPE_NOTICE(6, "系统通知");

    private final int value;
    private final String message;

    PushMessage(int value, String message) {
        this.value = value;
        this.message = message;
    }

    public int getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
