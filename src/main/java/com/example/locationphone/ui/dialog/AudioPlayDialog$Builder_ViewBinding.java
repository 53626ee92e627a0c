/*
 * Connects the views of an AudioPlayDialog.Builder to its layout. The constructor looks up eight
 * views in source by id and stores each one in the matching Builder field, and unbind sets those
 * fields back to null. Each lookup throws if the id is not found or the view has another type, and
 * the error names the field. unbind works only once: it clears target before the fields, so a
 * second call throws IllegalStateException.
 */
package com.example.locationphone.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.locationphone.R;

public class AudioPlayDialog$Builder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; a null value marks the bindings as
     * cleared.
     */
    public AudioPlayDialog.Builder target;

    public AudioPlayDialog$Builder_ViewBinding(AudioPlayDialog.Builder target, View source) {
        this.target = target;

        target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.musicSeekBar, "field 'musicSeekBar'",
                SeekBar.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'",
                TextView.class);
        target.tvMuiscTime = Utils.findRequiredViewAsType(source, R.id.tv_muisc_time, "field 'tvMuiscTime'",
                TextView.class);
        target.music1 = Utils.findRequiredViewAsType(source, R.id.music1, "field 'music1'",
                RelativeLayout.class);
        target.playingPre = Utils.findRequiredViewAsType(source, R.id.playing_pre, "field 'playingPre'",
                ImageView.class);
        target.playingPlay = Utils.findRequiredViewAsType(source, R.id.playing_play, "field 'playingPlay'",
                ImageView.class);
        target.playingNext = Utils.findRequiredViewAsType(source, R.id.playing_next, "field 'playingNext'",
                ImageView.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        AudioPlayDialog.Builder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicSeekBar = null;
        target.tvPlayTime = null;
        target.tvMuiscTime = null;
        target.music1 = null;
        target.playingPre = null;
        target.playingPlay = null;
        target.playingNext = null;
        target.rl = null;
    }
}
