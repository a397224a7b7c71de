/*
 * Opens an RFCOMM client connection to one remote Bluetooth device on a background thread and
 * reports the result to a Handler. run creates the socket with the shared private UUID and
 * connects. If that throws, connectDevice bonds the device when needed and tries to connect once
 * more, and then the handler gets what=3. On success the handler gets what=2 with the connected
 * socket in obj.
 */
package com.syvezo.wall.bluetoothUtil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.syvezo.wall.utils.LogTrace;

import java.io.IOException;
import java.lang.reflect.Method;

public class BluetoothClientConnThread extends Thread{	
    private BluetoothAdapter bluetoothAdapter;	
    private BluetoothDevice serverDevice;	
    private Handler serviceHandler;	
    private BluetoothSocket socket;
    
    public BluetoothClientConnThread(
            BluetoothAdapter bluetoothAdapter,
            Handler handler,
            BluetoothDevice serverDevice) {
        this.serviceHandler = handler;
        this.serverDevice = serverDevice;
        this.bluetoothAdapter = bluetoothAdapter; 
    }
    
    protected void connectDevice()
    {
    	try {
            // pair with the device first if it is not bonded yet
            if (serverDevice.getBondState() == BluetoothDevice.BOND_NONE)
            {
                // createBond is looked up and invoked by reflection. Any failure is only printed,
                // and the connect attempt still goes ahead.
                Method creMethod = BluetoothDevice.class.getMethod("createBond");

                creMethod.invoke(serverDevice);
            }
             
             
        } catch (Exception e) {
            e.printStackTrace();
        }
    	
    	bluetoothAdapter.cancelDiscovery(); 
		try {

			socket.connect();
		} catch (IOException e) {
			// When the retry fails, the socket is closed and the field is cleared. Errors from
			// close are ignored.
			try {
				socket.close();
				socket = null;
			} catch (IOException localIOException1) {
			}
		}
    }
    
    public void run() {
		try {
			this.socket = this.serverDevice.createRfcommSocketToServiceRecord(BluetoothTools.PRIVATE_UUID);
			// Discovery is cancelled first because a running scan slows or disrupts a connection
			// attempt.
			this.bluetoothAdapter.cancelDiscovery(); 
			this.socket.connect();
			
		} catch (Exception ex) {
			LogTrace.i("Bluetooth", "run", ex);
			connectDevice();
			Message msg = this.serviceHandler.obtainMessage(3);
			msg.sendToTarget();
			return;
		}
		 
	     Message msg = this.serviceHandler.obtainMessage();
	     msg.what = 2;
	     msg.obj = this.socket;
	     msg.sendToTarget();
	}

    
   
    
}
