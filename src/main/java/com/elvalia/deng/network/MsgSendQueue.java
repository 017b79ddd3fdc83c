/*
 * Runs one background thread that takes queued actions in FIFO order under the locker monitor,
 * starting each by calling taskExecute, on the action's activity UI thread when it has one and
 * otherwise directly on this thread.
 */
package com.elvalia.deng.network;

import java.util.Vector;

/**
* 实现网络请求队列的处理,最大进行4个请求 
*/

public class MsgSendQueue extends Thread {
  
  private static MsgSendQueue msgSendQueue = null;
  
  /**
   * A zero-length array serves only as the monitor for wait and notify.
   */
  private int[] locker = new int[0];
  
  public int requestingCount = 0; //请求队列中请求总和
   
  private Vector<BaseAction> sendQueue = new Vector<BaseAction>();

  public static MsgSendQueue getInstance() {
    if(msgSendQueue == null){
      msgSendQueue = new MsgSendQueue();
      msgSendQueue.start();
    }
    return msgSendQueue;
  }
  
  public void addMsg(BaseAction action){
    synchronized (locker) {
      sendQueue.add(action);
      locker.notifyAll();
    } 
  }
  
  /**
   * The wait loop rechecks its condition only when notified, so a change to requestingCount takes
   * effect only after this or addMsg.
   */
  public void lockerNotifyAll(){
    synchronized (locker) {
      locker.notifyAll();
    }
  }

  @Override
  public void run() {
    while(true){
      synchronized (locker) {
        // Example: with requestingCount at 4 the loop waits even if actions are queued.
        while(sendQueue.size() == 0 || requestingCount > 3){ //队列中无请求 或者 请求队列中有四个(包括自己)
          try {
            locker.wait();
          } catch (InterruptedException e) {}
        }
        final BaseAction action = sendQueue.firstElement();
        sendQueue.removeElementAt(0);
        requestingCount++;
        if(action.getActivity() == null){
          action.taskExecute();
        }else{
          action.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              action.taskExecute();
            }
          });
        }
      }
    }
  }
 

}
