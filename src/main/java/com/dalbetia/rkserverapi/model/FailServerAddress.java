package com.dalbetia.rkserverapi.model;

/**
 * Entry of FailServerResp; no call reads it.
 */
public class FailServerAddress {
}
