package com.dalbetia.rkserverapi.resp;

/**
 * Base of the v3.1 list answers; each subclass declares its own list or page field.
 */
public class PageBaseResp extends BaseResp {
}
