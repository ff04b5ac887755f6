/*
 * Writes a capture bitmap to the channel's capture path, skipped when the channel is already
 * marked saved. A null bitmap leaves it unsaved; otherwise the saved flag takes saveBitmap's
 * result, so a failed write can be attempted again by a later task.
 */
package unnamed;

import android.graphics.Bitmap;

import com.videogo.util.BitmapUtils;

public final class SaveCaptureBitmapTask implements Runnable {
    final CaptureManager captureManager;
    final ChannelInfo channelInfo;
    final Bitmap bitmap;

    public SaveCaptureBitmapTask(CaptureManager captureManager, ChannelInfo channelInfo, Bitmap bitmap) {
        this.captureManager = captureManager;
        this.channelInfo = channelInfo;
        this.bitmap = bitmap;
    }

    public final void run() {
        if (!this.channelInfo.isSaved()) {
            if (this.bitmap == null) {
                this.channelInfo.setSaved(false);
                return;
            }
            boolean result = BitmapUtils.saveBitmap(CaptureManager.getCapturePath(this.channelInfo), null, this.bitmap, null, 0);
            this.channelInfo.setSaved(result);
        }
    }
}
