/*
 * Hands out one lazily made instance of each service implementation and keeps it in a static field
 * for the life of the process. Each getter is synchronized on the class, so concurrent first calls
 * make only one instance, and every later call returns that same object.
 */
package com.dalbetia.rkserverapi;

import com.dalbetia.rkserverapi.service.OrderService;
import com.dalbetia.rkserverapi.service.OrderServiceImpl;
import com.dalbetia.rkserverapi.service.PayService;
import com.dalbetia.rkserverapi.service.PayServiceImpl;
import com.dalbetia.rkserverapi.service.UeService;
import com.dalbetia.rkserverapi.service.UeServiceImpl;
import com.dalbetia.rkserverapi.service.UploadService;
import com.dalbetia.rkserverapi.service.UploadServiceImpl;
import com.dalbetia.rkserverapi.service.UserService;
import com.dalbetia.rkserverapi.service.UserServiceImpl;

/**
 * Entry point of the SDK: one instance of each service, created on first use.
 */
public class RKServices {
    /**
     * Null until getUserService first runs; ReGetTokenFunc reaches the token fetch through that
     * getter.
     */
    private static UserService userService;
    private static UeService ueService;
    private static OrderService orderService;
    private static PayService payService;
    private static UploadService uploadService;

    public static synchronized UserService getUserService() {
        if (userService == null) {
            userService = new UserServiceImpl();
        }
        return userService;
    }

    public static synchronized UeService getUeService() {
        if (ueService == null) {
            ueService = new UeServiceImpl();
        }
        return ueService;
    }

    public static synchronized OrderService getOrderService() {
        if (orderService == null) {
            orderService = new OrderServiceImpl();
        }
        return orderService;
    }

    public static synchronized PayService getPayService() {
        if (payService == null) {
            payService = new PayServiceImpl();
        }
        return payService;
    }

    public static synchronized UploadService getUploadService() {
        if (uploadService == null) {
            uploadService = new UploadServiceImpl();
        }
        return uploadService;
    }
}
