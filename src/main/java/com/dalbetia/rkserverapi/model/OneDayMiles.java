package com.dalbetia.rkserverapi.model;

/**
 * Payload of OneDayMilesResp; no call reads it.
 */
public class OneDayMiles {
}
