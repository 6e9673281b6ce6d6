/* Part of the GeTui replacement (see com.igexin.sdk.PushManager): the result of command 10009. */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends SnCodeCmdMessage {
    public SetTagCmdMessage(String sn, String code) {
        super(10009, sn, code);
    }
}
