/* Part of the GeTui replacement (see com.igexin.sdk.PushManager): the result of command 10011. */
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends SnCodeCmdMessage {
    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011, sn, code);
    }
}
