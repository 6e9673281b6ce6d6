/*
 * Payment outcome callback: SUCCESS 100, FAILURE -100, plus extra text.
 */
package com.zennobex.android.paycenter;

public interface IKZPayCallBack
{
  public static final int FAILURE = -100;
  public static final int SUCCESS = 100;
  
  public void onFinished(int result, String extra);
}
