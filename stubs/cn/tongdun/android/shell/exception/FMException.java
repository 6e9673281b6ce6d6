/* Part of the TongDun replacement (see cn.tongdun.android.shell.FMAgent). */
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {
    public FMException(String message) {
        super(message);
    }
}
