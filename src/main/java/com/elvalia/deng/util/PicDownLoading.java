/*
 * Fetches images for PicItem requests into the photo directory and shows them in each item's
 * ImageView. A queue thread takes items one at a time and passes each to loadPic. loadPic
 * downloads on a worker thread and posts decoding and display to the item's Activity. The locker
 * monitor guards sendQueue and requestingCount, so queued downloads run one after another.
 */
package com.elvalia.deng.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.elvalia.deng.network.BaseMessage;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class PicDownLoading extends Thread {
	private static PicDownLoading picDownLoading = null;
	/**
	 * Empty array used only as the monitor for wait and notifyAll.
	 */
	private int[] locker = new int[0];
	private Vector <PicItem> sendQueue = new Vector<PicItem>();
	
	private Vector <String> loaded_url = new Vector<String>();
	
	// 当前正在下载的请求数
	private int requestingCount = 0;
	
	public String dirPath = Util.getPhotoPath();
	
	public static PicDownLoading getInstance(){
		if(picDownLoading==null){
			picDownLoading = new PicDownLoading();
			picDownLoading.start();
		}
		return picDownLoading;
	}
	
	/**
	 * Items already cached bypass the queue. The count is raised first because the finally block
	 * in loadPic always lowers it.
	 */
	public void addMsg(PicItem picItem){
		if(isLoaden(picItem.url)){
			synchronized (locker) {
				requestingCount ++;
			}
			loadPic(picItem);
		}else{
			synchronized (locker) {
				sendQueue.add(picItem);
				locker.notifyAll();
			}
		}
	}
	
	public void lockerNotifyAll(){
		synchronized (locker) {
			locker.notifyAll();
		}
	}
	
	@Override
	public void run() {
		while(true){
			synchronized (locker) {
				// Waits until an item is queued and no request is in flight, including direct
				// loads from addMsg; the loop checks again after every wakeup.
				while(sendQueue.size()==0 || requestingCount>0){
					try {
						locker.wait();
					} catch (InterruptedException e) {
						
					}
				}
				PicItem picItem =  sendQueue.firstElement();
				sendQueue.removeElementAt(0);
				requestingCount ++;
				// loadPic only starts a worker thread, so the lock is released right after, and
				// the worker's finally block can then take the same lock.
				loadPic(picItem);
			}
		}
	}
	
	/**
	 * 下载图片（如本地没有）并显示到对应的ImageView
	 */
	private void loadPic(final PicItem picItem){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
				
					// 本地不存在且未下载过时才下载
					String filename = picItem.url.substring(picItem.url.lastIndexOf("/") + 1, picItem.url.length());
					// The cache file name is the text after the last slash of the url, e.g. a url
					// ending in /img/b.jpg maps to dirPath + b.jpg.
					File file = new File(dirPath + filename);
					if (file == null || !file.exists()) {
						if (!isLoaden(picItem.url)) { 
				
							String imgurl;
				
							if (picItem.url.startsWith("http://")) {
								imgurl = picItem.url;
							} else {
								imgurl = BaseMessage.TASK_PICTURE_DOWNLOAD_HOST + "/head_img/" + picItem.url;
							}
				
							URL url = new URL(imgurl);
							HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
							conn.setDoInput(true);
							conn.connect();
							InputStream inputStream = conn.getInputStream();
							Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
							inputStream.close();
							conn.disconnect();
							Util.saveFile(bitmap, dirPath, filename);
							loaded_url.add(picItem.url);
						}
					}
					picItem.head_img_path = dirPath + filename;
					File file2 = new File(picItem.head_img_path);
					if (file2 != null && file2.exists()) {
						picItem.activity.runOnUiThread(new Runnable() {
	
							@Override
							public void run() {
								
								picItem.imageView.setBackgroundResource(android.R.color.white);
	
									BitmapFactory.Options opt = new BitmapFactory.Options();  
									opt.inPreferredConfig = Bitmap.Config.RGB_565;   
									opt.inInputShareable = true;  
									opt.inPurgeable = true;  
									Bitmap myBitmap=BitmapFactory.decodeFile(picItem.head_img_path,opt);
									picItem.imageView.setImageBitmap(myBitmap);
							}
						});
					}
				}catch(MalformedURLException e){
					e.printStackTrace();
				}catch(Throwable e){
					e.printStackTrace();
				}finally{
					// Runs even after an exception, so requestingCount returns to its earlier
					// value and the queue thread is woken.
					synchronized (locker) {
						requestingCount--;
						locker.notifyAll();
					}
				}
			}
		}).start();
	}
	
	private boolean isLoaden(String url){
		boolean ret = false;
		String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
		File file = new File(dirPath + filename);
		if (file == null || !file.exists()) {
			for(int i=0;i<loaded_url.size();i++){
				if(loaded_url.get(i).equals(url)){
					ret = true;
					break;
				}
			}
		}else{
			ret=true;
		}
		return ret;
	}
}
