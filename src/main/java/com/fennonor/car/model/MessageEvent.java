/*
 * Event payload made of a string key and an optional int value; the constants below are the keys,
 * with HAVE_MESSAGE and NO_MESSAGE grouped under REFRESH_MESSAGE.
 */
package com.fennonor.car.model;

public class MessageEvent {
    /**
     * The fields are public and not final, so receivers can read or change them directly as well
     * as through the getters.
     */
    public String message;
    public int value;


    /**
     * Leaves value at its default 0, which equals NO_MESSAGE, so this event cannot be told apart
     * from one built with an explicit 0.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, int value) {
        this.message = message;
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    public int getValue() {
        return value;
    }

    //关闭MenuMoreFragment
    public static final String CLOSE_MENU_MORE_FRAGMENT = "CLOSE_MENU_MORE_FRAGMENT";

    //关闭CLOSE_PICKEBIKE_FRAGMENT
    public static final String CLOSE_PICKEBIKE_FRAGMENT = "CLOSE_PICKEBIKE_FRAGMENT";

    //消息
    public static final String REFRESH_MESSAGE = "REFRESH_MESSAGE";
    public static final int HAVE_MESSAGE = 1; //有消息
    public static final int NO_MESSAGE = 0; //没有消息

    //WX支付结果
    public static final String WX_PAY_RESULT = "WX_PAY_RESULT";

    // refresh UserProfile
    public static final String REFRESH_USER_PROFILE = "REFRESH_USER_PROFILE";

    // 强制刷新当前UE数据
    public static final String REFRESH_CURRENT_UE = "REFRESH_CURRENT_UE";

    // 从缓存刷新当前UE数据
    public static final String REFRESH_CURRENT_UE_FROM_CACHE = "REFRESH_CURRENT_UE_FROM_CACHE";

    // 行车记录队列结束
    public static final String DRIVING_RECORD_QUEUE_FINISH = "DRIVING_RECORD_QUEUE_FINISH";

    // 刷新动弹圈
    public static final String REFRESH_FEED_LIKE = "REFRESH_FEED_LIKE";

    // Ue Status Activity 弹消息
    public static final String UE_STATUS_ACTIVITY_SHOW_DIALOG = "UE_STATUS_ACTIVITY_SHOW_DIALOG";
}
