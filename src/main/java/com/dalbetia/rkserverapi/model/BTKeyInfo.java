package com.dalbetia.rkserverapi.model;

import java.io.Serializable;

/**
 * Payload of BTKeyResp; no call reads it. Serializable like its holder.
 */
public class BTKeyInfo implements Serializable {
}
