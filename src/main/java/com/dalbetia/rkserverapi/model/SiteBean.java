package com.dalbetia.rkserverapi.model;

/**
 * Entry of SiteResp; no call reads it.
 */
public class SiteBean {
}
