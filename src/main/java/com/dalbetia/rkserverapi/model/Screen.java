package com.dalbetia.rkserverapi.model;

import java.io.Serializable;

/**
 * Screen settings held by VehicleParams; no call reads them. Serializable like its holder.
 */
public class Screen implements Serializable {
}
