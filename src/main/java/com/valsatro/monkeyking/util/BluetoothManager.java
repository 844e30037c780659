/*
 * Wraps the default Bluetooth adapter; each method returns false instead of failing when the
 * device has no adapter (getDefaultAdapter gives null).
 */
package com.valsatro.monkeyking.util;

import android.bluetooth.BluetoothAdapter;

/**
 * The phone's Bluetooth, for opening the car by Bluetooth (RemoteCarActivity).
 */
public class BluetoothManager {

	public static boolean isBluetoothSupported() {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	public static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static boolean turnOnBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// enable() only starts switching Bluetooth on; true means the request was accepted, not
		// that Bluetooth is already on.
		return adapter != null && adapter.enable();
	}

	public static boolean turnOffBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.disable();
	}
}
