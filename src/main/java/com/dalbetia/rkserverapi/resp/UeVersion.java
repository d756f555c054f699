package com.dalbetia.rkserverapi.resp;

/**
 * Payload of GetUeVersionResp; no call reads it.
 */
public class UeVersion {
}
