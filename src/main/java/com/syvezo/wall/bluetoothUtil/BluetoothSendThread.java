/*
 * Sends contact data over a Bluetooth socket and reports to a Handler: what 4 carries a
 * percentage, 3 an error, 5 completion and 6 the streams to close. writeObject serializes up to
 * two contact lists on the calling thread, after a leading total size. writeFile, on a new thread,
 * writes a header describing each entry and then streams each entry's file bytes. Both add to
 * curSize, which is never reset, so percentages keep counting bytes from either call against
 * msize.
 */
package com.syvezo.wall.bluetoothUtil;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.utils.LogTrace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BluetoothSendThread {
/**
 * Static, so every instance shares one total; each write call overwrites it, and every percentage
 * divides by it, so it must be nonzero.
 */
public static volatile long msize;
private DataOutputStream dout=null;
private BluetoothSocket socket;
private long curSize;
private ObjectOutputStream objout=null;
public volatile boolean isRun=true;
private String TAG="BluetoothSendThread";
private Handler serviceHandler;
/**
 * Only the first two slots are ever filled before the array goes to the handler.
 */
private OutputStream[] outs=new OutputStream[3];
public BluetoothSendThread(Handler ha,BluetoothSocket sock) {
	this.serviceHandler=ha;
	this.socket=sock;
	
}
public void writeObject(ArrayList<MyContacts> mys,ArrayList<MyContacts>mys1,long pinsize
		,long phoneSize,long size){
	this.msize=size;
	try {
		// Layout is the total size, then for each list a boolean flag followed by the list when
		// present; the reader must consume them in this order.
		objout=new ObjectOutputStream(socket.getOutputStream());
		objout.writeLong(size);
		if(mys!=null){
			objout.writeBoolean(true);
			objout.writeObject(mys);
			objout.flush();
			curSize+=pinsize;
			Message msg=serviceHandler.obtainMessage();
			// progress update
			msg.what=4;
			// Percentage of bytes counted so far; for example, curSize 512 of msize 2048 gives 25.
			msg.obj=(int)(curSize*100/this.msize);
			msg.sendToTarget();
		}else{
			objout.writeBoolean(false);
		}
		if(mys1!=null){
			objout.writeBoolean(true);
			objout.writeObject(mys1);
			curSize+=phoneSize;
			Message msg=serviceHandler.obtainMessage();
			// progress update
			msg.what=4;
			msg.obj=(int)(curSize*100/this.msize);
			msg.sendToTarget();
		}else{
			objout.writeBoolean(false);
		}
		objout.flush();
	} catch (IOException e) {
		// send error
		serviceHandler.obtainMessage(3).sendToTarget();
		e.printStackTrace();
	}finally{
		LogTrace.d(TAG, "run", "111111111111111111111111111");
	}
	
}


public void writeFile(final ArrayList<MyContacts> obj,long size) {
	this.msize=size;
	LogTrace.d("Bluetooth", "run", "msize:"+this.msize);
// Runs on its own thread, so writeFile returns before any byte is sent.
new Thread(){
	@Override
	public void run() {
		try {
			dout=new DataOutputStream(socket.getOutputStream());
			byte[] bis=new byte[8192];
			int off;
			long pinSize=0;
			LogTrace.d(TAG, "writeFile", "obj:"+(obj==null?0:obj.size()));
			dout.writeLong(msize);
					// header: count, then name/size/type per entry, then total size
					if(obj!=null&&obj.size()>0){
						dout.writeBoolean(true);
						dout.writeInt(obj.size());
						for (int i=0;i<obj.size();i++)
						{
						 MyContacts my=obj.get(i);
						 dout.writeUTF(my.name);
						 dout.writeLong(my.size);
						 dout.writeInt(my.dataType);
						 pinSize+=my.size;
						 LogTrace.d(TAG, "writeFile", "my.size:"+my.size);
						 LogTrace.d(TAG, "writeFile", "my.name:"+my.name);
						 LogTrace.d(TAG, "writeFile", "my.data:"+my.data);
						}
						// Sum of the listed sizes, which tells the reader how many file bytes
						// follow the header.
						dout.writeLong(pinSize);
						dout.flush();
					}else{
						dout.writeBoolean(false);
					}
					int yuanlai,bai;
					
					if(obj!=null&&obj.size()>0){
						// Baseline percentage, so a chunk posts a message only once it moves past
						// progress already counted.
						yuanlai=(int)(curSize*100/msize);
					for (int i=0;i<obj.size();i++)
					{
						MyContacts my=obj.get(i);
						LogTrace.d(TAG, "writeFile1", "my.data:"+my.data);
						// Files are written back to back with no separators, so the reader must
						// split them using the sizes sent in the header.
						BufferedInputStream din=new BufferedInputStream(new FileInputStream(my.data));
						BufferedOutputStream bo=new BufferedOutputStream(dout);
						try{
						while((off=din.read(bis))!=-1)
						{        
							bo.write(bis,0,off);
							curSize+=off;
							bai=(int)(curSize*100/msize);
							// report only when the percentage changes
							if(bai!=yuanlai){
								Message msg=serviceHandler.obtainMessage();
								msg.what=4;
								msg.obj=bai;
								msg.sendToTarget();
							yuanlai=bai;
							}
						    
						}
						bo.flush();
						}finally{
							din.close();
						}
						}
					// Posted only when there was at least one entry; an empty or null list ends
					// without a completion message.
					Message msg=serviceHandler.obtainMessage();
					// send finished
					msg.what=5;
					msg.sendToTarget();
					}
			
		} catch (IOException e) {
			// send error
			serviceHandler.obtainMessage(3).sendToTarget();
			e.printStackTrace();
		}finally{
			// Runs on success and on failure; the handler receives the streams five seconds later.
			outs[0]=dout;
			outs[1]=objout;
			Message msg=Message.obtain();
			// ask the handler to close the streams later
			msg.what=6;			
			msg.obj=outs;
			serviceHandler.sendMessageDelayed(msg, 5000);
		}
		super.run();
	}
}.start();
	
}
}
