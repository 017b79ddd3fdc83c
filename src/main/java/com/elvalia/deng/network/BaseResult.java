/*
 * Holds a numeric result code and its text description as public fields.
 */
package com.elvalia.deng.network;

/**
* 接口返回值封装
*/

public class BaseResult {
  
  public int resCode;
  public String resDesc;
}
