package com.syvezo.wall.bluetoothUtil;

import java.util.UUID;

/**
 * Changing PRIVATE_UUID stops phones that use the old value from finding each other.
 */
public class BluetoothTools {
	/** The service record both phones of the switch use. */
	public static final UUID PRIVATE_UUID = UUID.fromString("7a3c52d0-5c1b-4a2e-9f53-3b8d5e6f1a27");
}
