/*
 * Shared string constants: five login-type tags for other code to compare against, plus two key
 * strings held as static fields.
 */
package com.vellavik.kzmobgamesdk.data;

public  class Constant {

    public static final String LOGON_TYPE_YK = "logon_YK";//游客
    public static final String LOGON_TYPE_KZ = "logon_KZ";//通行证
    public static final String LOGON_TYPE_QQ = "logon_qq";//QQ登录
    public static final String LOGON_TYPE_WX = "logon_weixin";//微信登录
    public static final String LOGON_TYPE_WB = "logon_wb";//微博登录

    /**
     * Unlike the login tags, both key fields are not final, so any code can reassign them at
     * runtime.
     */
    public static String publicKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCB6wmq2puwUSq+7dkC/HLbhwGL5WMEpaOgcizUeqFFaQVU4eH8luO8F1RBTE4lrenzGLTKrBA7mJVRTrIMfARE5UHOQVcQ43WsdkwoHJT+5XS/rh4nLeMriZdvGwKLKcI4wJpHf51+nzq1ij7yMghJege1RbyRBy6Sd9OM5LO0ZQIDAQAB";
    public static String privateKey="YOUR_PRIVATE_KEY";


}
