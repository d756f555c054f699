package com.dalbetia.rkserverapi.model;

/**
 * Payload of CheckUeResp; no call reads it.
 */
public class CheckUeData {
}
