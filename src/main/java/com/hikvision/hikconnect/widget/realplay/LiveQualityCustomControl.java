package com.hikvision.hikconnect.widget.realplay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mcu.iVMS.entity.channel.ChannelCompress;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;

import unnamed.LocalLiveView;

/**
 * Custom quality panel of a LAN channel, put into the popup's custom layout: the main stream or
 * the sub stream, each with the compression settings the channel read from its device.
 */
public class LiveQualityCustomControl {

    /** Gets the chosen settings; realPlay is true when the playing stream is to change. */
    public interface QualityChangeListener {
        void onQualityChanged(boolean realPlay, ShowChannelCompress compressInfo);
    }

    public LiveQualityCustomControl(Activity activity, LocalLiveView liveView, LiveViewFrameLayout frameLayout,
                                    View customLayout, final QualityChangeListener listener) {
        if (!(customLayout instanceof ViewGroup)) {
            return;
        }
        final LocalChannel channel = liveView.getChannel();
        LinearLayout choices = new LinearLayout(activity);
        choices.setOrientation(LinearLayout.HORIZONTAL);
        int[] labels = {com.mcu.iVMS.R.string.kQuality1, com.mcu.iVMS.R.string.kQuality3};
        for (int streamType = 0; streamType < labels.length; streamType++) {
            final int type = streamType;
            Button button = new Button(activity);
            button.setText(labels[streamType]);
            button.setEnabled(channel.e != streamType);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelCompress compress = channel.r;
                    listener.onQualityChanged(true, new ShowChannelCompress(type, compress.getResolution(type).getIndex(),
                            compress.getFrameRate(type).getIndex(), compress.getBitrate(type).getIndex()));
                }
            });
            choices.addView(button);
        }
        ((ViewGroup) customLayout).addView(choices);
    }
}
