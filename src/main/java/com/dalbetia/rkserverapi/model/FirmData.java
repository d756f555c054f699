package com.dalbetia.rkserverapi.model;

/**
 * Entry of FirmResp; no call reads it.
 */
public class FirmData {
}
