package com.garvatec.ble.toolbox.protocol.custom;

import com.garvatec.ble.toolbox.protocol.Rk4102ApiService;

/**
 * The customer service for Yadea vehicles, which speak the RK4102 protocol.
 */
public interface YadeaApiService extends Rk4102ApiService {
}
