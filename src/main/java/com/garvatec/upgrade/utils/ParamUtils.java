/*
 * Builds BLE parameter byte arrays from a device IMEI: getImeiBytes places the BCD-encoded IMEI
 * after two zero bytes in a 10-byte block, and getGpsStatusParamsBytes joins an on/off flag, that
 * block and a fixed type byte.
 */
package com.garvatec.upgrade.utils;

import com.garvatec.ble.RK4102BleParamUtils;

public class ParamUtils {

	public static byte[] getImeiBytes(String devImei) {
		byte[] bytes = BCDDecode.str2Bcd(devImei);
		byte[] imeiBuffer = new byte[10];
		imeiBuffer[0] = 0;
		imeiBuffer[1] = 0;
		// Assumes str2Bcd returns at most 8 bytes, which fill indexes 2..9; unused trailing bytes
		// stay 0.
		for (int i = 0; i < bytes.length; i++) {
			imeiBuffer[i+2] = bytes[i];
		}
		return imeiBuffer;
	}


	public static byte[] getGpsStatusParamsBytes(String devImei,boolean open) {
		//[0] 0关闭服务，1开启服务
		byte[] paramsStatusBytes = new byte[]{
				(byte)RK4102BleParamUtils.changeBoolean2Int(open)
		};
		byte[] paramsImeiBytes = getImeiBytes(devImei);
		byte[] paramsGpsTypeBytes = new byte[]{
				(byte)0x01
		};
		// Result is 1 + 10 + 1 = 12 bytes: flag at index 0, IMEI block at 1..10, type 0x01 at 11.
		byte[] paramsBytes = new byte[paramsStatusBytes.length+paramsImeiBytes.length+paramsGpsTypeBytes.length];
		for (int i = 0; i < paramsStatusBytes.length; i++) {
			paramsBytes[i] = paramsStatusBytes[i];
		}
		for (int i = 0; i < paramsImeiBytes.length; i++) {
			paramsBytes[i + paramsStatusBytes.length] = paramsImeiBytes[i];
		}
		for (int i = 0; i < paramsGpsTypeBytes.length; i++) {
			paramsBytes[i + paramsStatusBytes.length+paramsImeiBytes.length] = paramsGpsTypeBytes[i];
		}
		return paramsBytes;
	}



}
