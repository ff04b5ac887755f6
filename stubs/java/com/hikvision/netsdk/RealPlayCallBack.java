/* Stand-in for the device network SDK (native in the real app): receiver of a live stream. */
package com.hikvision.netsdk;

/** Gets the packets of a real play started by {@link HCNetSDK#NET_DVR_RealPlay_V40}. */
public interface RealPlayCallBack {
    /** dataType 1 is the stream head, 2 stream data. */
    void fRealDataCallBack(int realHandle, int dataType, byte[] buffer, int size);
}
