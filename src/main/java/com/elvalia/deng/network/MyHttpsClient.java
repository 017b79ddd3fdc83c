/*
 * Opens HttpsURLConnections with the same network check, WAP proxy and timeout rules as the plain
 * client. Before opening, each genConnection builds a fresh TLS context whose trust manager
 * delegates to the platform default, and installs its socket factory and a hostname verifier that
 * delegates to the system one as the process-wide defaults. The connection is returned unconnected
 * with the method from the message, and output enabled for POST.
 */
package com.elvalia.deng.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvalia.deng.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MyHttpsClient {

  public static final String POST = "POST";

  public static final String GET = "GET";

  public static final int TIMEOUT = 1000 * 20;// 连接超时设置

  private static final String WAP_HOST = "10.0.0.172";

  private static final int WAP_PORT = 80;

  /**
   * Static, so the last context passed to any constructor is the one every instance checks.
   */
  private static Context mContext;

  private static Proxy wapProxy;

  // 客户端和服务端交涉
  private static final String CLIENT_AGREEMENT = "TLS";

  // 系统默认的主机名校验，在替换默认值之前取得
  private static final HostnameVerifier SYSTEM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

  /**
   * 传入上下文用于判断网络状态
   * 
   * @param context
   */
  public MyHttpsClient(Context context) {
    this.mContext = context;
  }

  /**
   * 获得HttpURLConnection链接
   * 
   * @param url
   * @param msg
   *          根据msg的类型获得请求方式
   * @return
   * @throws Throwable
   */
  public HttpsURLConnection genConnection(String url, BaseMessage msg)
      throws Throwable {
    NetworkInfo mNetworkInfo = null;
    if (mContext != null) { // 如果MyHttpsClient被初始化，判断网络是否可用
      ConnectivityManager cm = (ConnectivityManager) mContext
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      mNetworkInfo = cm.getActiveNetworkInfo();
    }

    if (mNetworkInfo == null || !isNetworkAvailable(mNetworkInfo)) {// 调用系统返回的网络是否可用状况去判断网络
      throw new IOException(mContext.getResources().getString(
          R.string.tips_network_error_1));
    }
    URL mURL = new URL(url);

    // 处理证书问题，使用系统默认的证书校验
    SSLContext sc = SSLContext.getInstance(CLIENT_AGREEMENT);

    X509TrustManager x509 = new MyTrustManager();
    // No key managers are given, so no client certificate is offered; a GeneralSecurityException
    // from the trust manager constructor propagates out of this method.
    sc.init(null, new TrustManager[] { x509 }, new SecureRandom());
    // Both setters change the defaults for every HttpsURLConnection created afterwards in the
    // process, and the connection opened below takes them when it is created.
    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());

    HttpsURLConnection conn;
    if (isCMWAP(mNetworkInfo)) {// 如果是CMWAP则使用代理请求
      conn = (HttpsURLConnection) mURL.openConnection(getWapProxy());
      conn.setRequestProperty("X-Wap-Proxy-Cookie", "none");
      conn.setRequestProperty("Accept", "*/*");
    } else {
      conn = (HttpsURLConnection) mURL.openConnection();
    }

    conn.setConnectTimeout(TIMEOUT);// 20秒连接超时
    String requestMethod = msg.getRequestMethod();
        
    conn.setRequestMethod(requestMethod);
    if(requestMethod.equals(POST)){
      conn.setDoOutput(true);
    }
    conn.setDoInput(true);
    return conn;
  }

  private static synchronized Proxy getWapProxy() {
    // Built once on first use; synchronized so concurrent first calls share one instance.
    if (wapProxy == null)
      wapProxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress
          .createUnresolved(WAP_HOST, WAP_PORT));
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
    return netinfo != null && netinfo.getExtraInfo() != null
        && netinfo.getExtraInfo().toLowerCase().contains("wap");
  }

  // 交给系统默认的证书校验
  private class MyTrustManager implements X509TrustManager {
    /**
     * The platform's X509 trust manager, found once per MyTrustManager; every check is passed to
     * it unchanged.
     */
    private final X509TrustManager defaultTrustManager;

    MyTrustManager() throws GeneralSecurityException {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's default trusted certificates.
      tmf.init((KeyStore) null);
      X509TrustManager found = null;
      // The first X509TrustManager returned is used; if there is none, construction fails.
      for (TrustManager tm : tmf.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          found = (X509TrustManager) tm;
          break;
        }
      }
      if (found == null) {
        throw new GeneralSecurityException("No default X509TrustManager");
      }
      defaultTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
      defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
      defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return defaultTrustManager.getAcceptedIssuers();
    }
  }

  private class MyHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
      // Delegates to the verifier captured before the default was replaced, so hostname checks
      // match the system's.
      return SYSTEM_HOSTNAME_VERIFIER.verify(hostname, session);
    }
  }

}
