/* Part of the Lebian update SDK replacement (see LebianSdk). */
package com.excelliance.lbsdk;

public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
