/*
 * Connects the call page's layout views to the activity's @BindView fields and sends clicks on the
 * play, unlock, close, answer and mute buttons to the activity's onClick. It keeps each clickable
 * view so that unbind can detach its listener and clear every field it set.
 */
package com.hikvision.hikconnect.pre.videointercom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

/**
 * Holds the target and the five clickable views from the constructor until unbind clears them.
 */
public class VideoIntercomActivity_ViewBinding implements Unbinder {
    private VideoIntercomActivity target;
    private View playButtonView;
    private View unlockButtonView;
    private View closeButtonView;
    private View answerButtonView;
    private View muteButtonView;

    /**
     * Each findRequired lookup fails when the id is missing from the layout or has the wrong view
     * type; the quoted field and method names are used only in that error message.
     */
    public VideoIntercomActivity_ViewBinding(VideoIntercomActivity target, View view) {
        this.target = target;
        // 头部
        target.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        // 视频容器
        target.mRealplayLayout = Utils.findRequiredViewAsType(view, R.id.realplay_layout, "field 'mRealplayLayout'", ViewGroup.class);
        target.mNoVideoPromptView = Utils.findRequiredViewAsType(view, R.id.no_video_prompt, "field 'mNoVideoPromptView'", TextView.class);
        View playView = Utils.findRequiredView(view, R.id.play_btn, "field 'mPlayButton' and method 'onClick'");
        // 视频按钮
        target.mPlayButton = Utils.castView(playView, R.id.play_btn, "field 'mPlayButton'", TextView.class);
        this.playButtonView = playView;
        // 防止快速重复点击
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        View unlockView = Utils.findRequiredView(view, R.id.unlock_button, "field 'mUnlockButton' and method 'onClick'");
        // unlock按钮
        target.mUnlockButton = Utils.castView(unlockView, R.id.unlock_button, "field 'mUnlockButton'", Button.class);
        this.unlockButtonView = unlockView;
        unlockView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // close按钮
        View closeView = Utils.findRequiredView(view, R.id.close_button, "field 'mCloseButton' and method 'onClick'");
        target.mCloseButton = Utils.castView(closeView, R.id.close_button, "field 'mCloseButton'", Button.class);
        this.closeButtonView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // 接听按钮
        View answerView = Utils.findRequiredView(view, R.id.answer_button, "field 'mAnswerButton' and method 'onClick'");
        target.mAnswerButton = Utils.castView(answerView, R.id.answer_button, "field 'mAnswerButton'", Button.class);
        this.answerButtonView = answerView;
        answerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // 静音
        View muteView = Utils.findRequiredView(view, R.id.mute_button, "field 'mMuteButton' and method 'onClick'");
        target.mMuteButton = Utils.castView(muteView, R.id.mute_button, "field 'mMuteButton'", CheckTextButton.class);
        this.muteButtonView = muteView;
        muteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * A second call throws, because target is cleared first. Fields are cleared before the
     * listeners are detached, and nulling the stored views drops their links to the activity once
     * the bindings are gone.
     */
    @Override
    public final void unbind() {
        VideoIntercomActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mTitleBar = null;
            target.mRealplayLayout = null;
            target.mNoVideoPromptView = null;
            target.mPlayButton = null;
            target.mUnlockButton = null;
            target.mCloseButton = null;
            target.mAnswerButton = null;
            target.mMuteButton = null;

            // play
            this.playButtonView.setOnClickListener(null);
            this.playButtonView = null;
            // unlock
            this.unlockButtonView.setOnClickListener(null);
            this.unlockButtonView = null;
            // close
            this.closeButtonView.setOnClickListener(null);
            this.closeButtonView = null;
            // answer
            this.answerButtonView.setOnClickListener(null);
            this.answerButtonView = null;
            // 声音
            this.muteButtonView.setOnClickListener(null);
            this.muteButtonView = null;
        }
    }
}
