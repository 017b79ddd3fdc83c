/*
 * Callback contract for a network request: it exposes its message and receives one of three
 * outcomes, each with a payload object.
 */
package com.elvalia.deng.network;

public interface IHttpAction {
  public BaseMessage getCrmMessage();
  /**成功的回调接口 */
  public void onSuccess(final int httpResultCode,final Object paramObject);
  /**自定义错误的回调接口 */
  public void onError(final String errorDesc,final Object paramObject);
  /**HTTP请求错误的回调接口 */
  public void onHttpError(final String errorDesc,final Object paramObject);
}
