/* Part of the GeTui replacement (see com.igexin.sdk.PushManager): the result of command 10010. */
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends SnCodeCmdMessage {
    public BindAliasCmdMessage(String sn, String code) {
        super(10010, sn, code);
    }
}
