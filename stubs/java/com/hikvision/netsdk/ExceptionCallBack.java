/* Stand-in for the device network SDK's exception callback type (native SDK in the real app). */
package com.hikvision.netsdk;

/** Told about broken device sessions; set with {@link HCNetSDK#NET_DVR_SetExceptionCallBack}. */
public interface ExceptionCallBack {
    void onException(int type, int userId, int handle);
}
