/*
 * Opens HttpURLConnections after checking the active network through a context shared by all
 * instances. On a network whose extra info contains "wap" it routes through a fixed HTTP proxy
 * with two extra headers; otherwise it connects directly. Both genConnection overloads then set
 * the 20 second connect timeout and the method, enabling output for POST, and return the
 * connection unconnected for the caller to write and read.
 */
package com.elvalia.deng.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvalia.deng.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class MyHttpClient {

  public static final String POST = "POST";

  public static final String GET = "GET";

  public static final int TIMEOUT = 1000 * 20;// 连接超时设置
  
  /**
   * Static, so the context from the last constructor that took one is used by every instance,
   * including those from the no-argument constructor.
   */
  private static Context mContext;
  
  /**
   * Created once on first use and shared.
   */
  private static Proxy wapProxy;
  
  /**
   * 传入上下文用于判断网络状态
   * @param context
   */
  public MyHttpClient(Context context) {
    this.mContext = context;
  }
  
  public MyHttpClient() {}
  
  /**
   * 获得HttpURLConnection链接
   * @param url
   * @param msg 根据msg的类型获得请求方式
   * @return
   * @throws Throwable
   */
  public HttpURLConnection genConnection(String url, BaseMessage msg)
      throws Throwable {
    
    NetworkInfo mNetworkInfo = null;
    
    if (mContext != null) { // 如果MyHttpClient被初始化，判断网络是否可用
      ConnectivityManager cm = (ConnectivityManager) mContext
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      mNetworkInfo = cm.getActiveNetworkInfo();
    }

    // If no context has ever been set, the network info stays null and every call throws an
    // IOException with a null message.
    if (mNetworkInfo == null || !isNetworkAvailable(mNetworkInfo)) {// 调用系统返回的网络是否可用状况去判断网络
      throw new IOException(mContext == null ? null : mContext.getResources().getString(
          R.string.tips_network_error_1));
    }

    // A malformed url throws here, before any connection is opened.
    URL mURL = new URL(url);

    HttpURLConnection conn;
    if (isCMWAP(mNetworkInfo)) {// 如果是CMWAP则使用代理请求
      conn = (HttpURLConnection) mURL.openConnection(getWapProxy());
      conn.setRequestProperty("X-Wap-Proxy-Cookie", "none");
      conn.setRequestProperty("Accept", "*/*");
    } else {
      conn = (HttpURLConnection) mURL.openConnection();
    }

    conn.setConnectTimeout(TIMEOUT);// 20秒连接超时
    String requestMethod = msg.getRequestMethod();
  
    conn.setRequestMethod(requestMethod);
    // The comparison is case sensitive; setRequestMethod has already rejected a lowercase name
    // with a ProtocolException.
    if(requestMethod.equals(POST)){
      conn.setDoOutput(true);
    }
    conn.setDoInput(true);
    // openConnection does not connect, so the caller can still set headers before writing.
    return conn;
  }
  
  /**
   * Same steps as the message variant, but the method string is given directly instead of read
   * from a BaseMessage.
   */
  public HttpURLConnection genConnection(String url, String requestMethod)
      throws Throwable {
    
    NetworkInfo mNetworkInfo = null;
    
    if (mContext != null) { // 如果MyHttpClient被初始化，判断网络是否可用
      ConnectivityManager cm = (ConnectivityManager) mContext
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      mNetworkInfo = cm.getActiveNetworkInfo();
    }

    if (mNetworkInfo == null || !isNetworkAvailable(mNetworkInfo)) {// 调用系统返回的网络是否可用状况去判断网络
      throw new IOException(mContext == null ? null : mContext.getResources().getString(
          R.string.tips_network_error_1));
    }

    URL mURL = new URL(url);

    HttpURLConnection conn;
    if (isCMWAP(mNetworkInfo)) {// 如果是CMWAP则使用代理请求
      conn = (HttpURLConnection) mURL.openConnection(getWapProxy());
      conn.setRequestProperty("X-Wap-Proxy-Cookie", "none");
      conn.setRequestProperty("Accept", "*/*");
    } else {
      conn = (HttpURLConnection) mURL.openConnection();
    }

    conn.setConnectTimeout(TIMEOUT);// 20秒连接超时
  
    conn.setRequestMethod(requestMethod);
    if(requestMethod.equals(POST)){
      conn.setDoOutput(true);
    }
    conn.setDoInput(true);
    return conn;
  }
  
  /**
   * Synchronized so concurrent first calls build only one proxy; the host is left unresolved.
   */
  private static synchronized Proxy getWapProxy() {
    if (wapProxy == null){
      wapProxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress
          .createUnresolved("10.0.0.172", 80));
    }
    return wapProxy;
  }

  /**
   * Check if there is any connectivity
   * 
   * @return is Network Connected
   */
  public static boolean isNetworkAvailable(NetworkInfo networkInfo) {
    return networkInfo != null && networkInfo.isAvailable();
  }

  /**
   * 判断是否为CMWAP接入
   */
  public static boolean isCMWAP(NetworkInfo netinfo) {
    // Example: extra info "CMWAP" lowercases to "cmwap" and matches; null extra info returns
    // false.
    return netinfo != null && netinfo.getExtraInfo() != null
        && netinfo.getExtraInfo().toLowerCase().contains("wap");
  }

}
