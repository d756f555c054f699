package com.dalbetia.rkserverapi.model;

/**
 * Payload of GMStatusResp; no call reads it.
 */
public class GMStatus {
}
