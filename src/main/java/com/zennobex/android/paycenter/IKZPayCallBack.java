package com.zennobex.android.paycenter;

public abstract interface IKZPayCallBack
{
  public static final int FAILURE = -100;
  public static final int SUCCESS = 100;
  
  public abstract void onFinished(int paramInt, String paramString);
}
