package com.dalbetia.rkserverapi.model;

import java.io.Serializable;

/**
 * Battery status held by ExtendCCBean; no call reads it. Serializable like its holder.
 */
public class BatteryStatusInRedis implements Serializable {
}
