/*
 * Receives one transfer from a Bluetooth peer and reports its progress to a Handler. The peer
 * first sends, through an object stream, a total size and two optional contact lists. It then
 * sends, as raw data on the same socket input, a file header followed by the file bytes, which are
 * saved under the app root's "mydata" folder. Progress percentages go out as message 4, failures
 * as message 3, and the merged list of received files and contacts as message 5. After each pass,
 * message 6 carries both streams and is posted five seconds later.
 */
package com.syvezo.wall.bluetoothUtil;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.syvezo.wall.app.App;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.utils.LogTrace;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class BluetoothCommunThread extends Thread{	

    private BluetoothSocket socket;	
    private Handler serviceHandler;	
    public volatile boolean isRun = true;
    private String TAG = "BluetoothCommunThread";
    private ObjectInputStream objectStream;
    private FileInputStream fileInputStream;
    private FileOutputStream fileOutputStream;
    /**
     * Array holding the data stream and the object stream that message 6 hands to the handler; the
     * same array is refilled on every pass.
     */
    private InputStream[] ins = new InputStream[2];
    /**
     * Running progress count shared by the contact and file phases; it is never reset, so later
     * percentages add to earlier ones.
     */
    private long curSize;
    ArrayList<MyContacts> mycontactsFirends,mycontactsMessage;
    /**
     * Total announced by the peer and the divisor of every percentage; a zero value throws
     * ArithmeticException, which is then reported as message 3.
     */
    public static long msize;
    public BluetoothCommunThread(Handler handler,BluetoothSocket socket) {
        this.serviceHandler = handler;
        this.socket =  socket;
    }

    public BluetoothSocket getSocket()
    {
    	return socket;
    }
    private DataInputStream inStream;
    @SuppressWarnings("unchecked")
	public void run() {
        try {
			
        	// Only the two contact lists that BluetoothSendThread writes are read from the peer.
        	objectStream = new ObjectInputStream(socket.getInputStream()) {
        		@Override
        		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        			if (!desc.getName().equals(ArrayList.class.getName()) && !desc.getName().equals(MyContacts.class.getName()))
        				throw new InvalidClassException(desc.getName(), "not a contact list");
        			return super.resolveClass(desc);
        		}
        	};
		} catch (StreamCorruptedException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
         
        while(true) {
        	try {
        		

        		// Stream order expected here: a long total, then a flag and a list for friends,
        		// then a flag and a list for messages.
        		msize = objectStream.readLong();
        		LogTrace.d(TAG, "receiveFile", "msize:"+msize);
        		boolean b1 = objectStream.readBoolean();
 	            if(b1)
 	            {
 	            	mycontactsFirends = (ArrayList<MyContacts>)objectStream.readObject();
 	    			Message msg = this.serviceHandler.obtainMessage();
 	    			// Each contact counts as 100 units; for example, 3 friends with msize 10000
 	    			// give 300*100/10000 = 3 percent.
 	    			curSize += mycontactsFirends.size()*100;
 	    		    msg.what = 4;
 	    		    msg.obj = (int)(curSize*100/msize);
 	    		    msg.sendToTarget();
 	            }
 	            boolean b2 = objectStream.readBoolean();
 	            if(b2)
 	            {
 	            	mycontactsMessage = (ArrayList<MyContacts>)objectStream.readObject();
 	            	
 	  			    curSize += mycontactsMessage.size()*100;;
 	  		    	Message msg = this.serviceHandler.obtainMessage();
 	  			    msg.what = 4;
 	  			    msg.obj = (int)(curSize*100/msize);
 	  			    msg.sendToTarget();
 	            }
			} catch (Exception ex) {
				if (ex != null) 
		         {
		           // A failure here is reported, but the loop still goes on to receive the files.
		           this.serviceHandler.obtainMessage(3).sendToTarget();
		         }
				ex.printStackTrace();				
			}
    		   try {
    			
   				receiveFile();
   				
    		} catch (Exception e) { 
    			
    	        this.serviceHandler.obtainMessage(3).sendToTarget();
    		    e.printStackTrace();
    		    // Goes back to the contact phase after the finally block has posted message 6.
    		    continue;
    		}finally {
    			ins[0] = inStream;
    			ins[1] = objectStream;
    			
    			// ask the handler to close the streams later
    			Message msg = Message.obtain();
    			msg.what = 6;
    			msg.obj = ins;
    			serviceHandler.sendMessageDelayed(msg, 5000);
    		}
        	// The thread ends after one pass in which receiveFile returns normally.
        	break;   
        }
    }
    // Reads the file list from the socket, then writes each file under root + "mydata"
    public void receiveFile() throws Exception {
    	String root = App.getRoot();
		String path = root + "mydata";
		LogTrace.d(TAG, "receiveFile", "path:"+path);
		File dirs = new File(path);
		if(!dirs.exists())
		{
			dirs.mkdirs();
		}
		int fileNum;
		ArrayList<MyContacts> fileinfos ;
		long totalSize;
		
	    try {
			inStream = new DataInputStream(socket.getInputStream());
			// Replaces the total read earlier, so file percentages use the file header's total.
			msize = inStream.readLong();
			
			boolean b = inStream.readBoolean();
			// A false flag means there are no files; returning here skips message 5.
			if(!b) return;
			fileNum = inStream.readInt();
			
			fileinfos = new ArrayList<MyContacts>();
			for(int i=0;i<fileNum;i++)
			{
				MyContacts my = new MyContacts();
				my.name = inStream.readUTF();
				my.size = inStream.readLong();
				my.dataType = inStream.readInt();
				fileinfos.add(my);
				LogTrace.d(TAG, "receiveFile", "my.name:"+my.name);
			}

	   
		  totalSize = inStream.readLong();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		  System.out.println(fileNum);
		  System.out.println(totalSize);
		  	byte[] buf = new byte[8*1024];
			for(int i=0;i<fileNum;i++)
			{
				MyContacts my = fileinfos.get(i);
				// Only the last path component is kept, so every file is written directly into the
				// mydata folder.
				String name = new File(my.name).getName();
				my.data = path + "/" + name;
				if(my.dataType ==MyContacts.AppType)
					my.data = path + "/" + name+".apk";
				FileOutputStream fout = new FileOutputStream(my.data);
				BufferedOutputStream out = new BufferedOutputStream(fout);
				int len = 0;
				while(true)
				{	
					
					int bufferedLen;
					// With a 10000-byte file, the first read fills up to 8192 bytes; the remaining
					// 1808 bytes are then read into an array of exactly that size.
					if(my.size-len > buf.length)
					{
						bufferedLen = inStream.read(buf);
						if(bufferedLen<0)
							throw new IOException("stream ended");
						if(bufferedLen==0)
							break;
						len += bufferedLen;
						this.curSize += bufferedLen;
						out.write(buf, 0, bufferedLen);
					}
					else{
						int s = (int)(my.size- len);
						byte[] b = new byte[s];
						bufferedLen = inStream.read(b);
						if(bufferedLen<0)
							throw new IOException("stream ended");
						
						// Once the whole file has been read, the remaining size is 0, the array is
						// empty and read returns 0, which ends this file's loop.
						if(bufferedLen==0)
							break;
						len += bufferedLen;
						this.curSize += bufferedLen;
						LogTrace.d(TAG, "receiveFile2", "curSize:"+curSize);
						out.write(b, 0, bufferedLen);
					}
					
					LogTrace.d(TAG, "receiveFile3", "obj:"+curSize*100/msize);
					Message msg = this.serviceHandler.obtainMessage();
					msg.what = 4;
					msg.obj = (int)(curSize*100/msize);
					msg.sendToTarget();

				}
				out.flush();
				}
			
			 // Contacts from the object-stream phase are appended after the file entries before
			 // message 5 is sent.
			 if(mycontactsFirends!=null)
		     fileinfos.addAll(mycontactsFirends);
			  if(mycontactsMessage!=null)
			 fileinfos.addAll(mycontactsMessage);
			  Message msg = this.serviceHandler.obtainMessage();
			  msg.what = 5;
			  msg.obj = fileinfos;
			  msg.sendToTarget();
	}    
    
}
