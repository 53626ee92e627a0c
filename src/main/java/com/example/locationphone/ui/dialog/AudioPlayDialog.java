/*
 * Declares the bound views of an audio player dialog's builder: a seek bar, two time labels,
 * previous, play and next buttons, and their containers. The builder is abstract, so a subclass
 * supplies the click and seek bar callbacks it declares and creates it through the protected
 * constructor.
 */
package com.example.locationphone.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import locationphone.ui.base.ListenerDialog;
import com.example.locationphone.R;

public final class AudioPlayDialog {

    /**
     * Fields are set by AudioPlayDialog$Builder_ViewBinding (ButterKnife finds it by the builder's
     * binary name), so their names, types and public visibility must match that class.
     */
    public abstract static class Builder extends ListenerDialog.Builder<Builder>
            implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
        /**
         * Seek bar events reach this builder only after a subclass registers it as the listener;
         * implementing the interface wires nothing by itself.
         */
        @BindView(R.id.musicSeekBar)
        public SeekBar musicSeekBar;
        @BindView(R.id.tv_play_time)
        public TextView tvPlayTime;
        @BindView(R.id.tv_muisc_time)
        public TextView tvMuiscTime;
        @BindView(R.id.music1)
        public RelativeLayout music1;
        @BindView(R.id.playing_pre)
        public ImageView playingPre;
        @BindView(R.id.playing_play)
        public ImageView playingPlay;
        @BindView(R.id.playing_next)
        public ImageView playingNext;
        @BindView(R.id.rl)
        public LinearLayout rl;

        /**
         * Protected, so only subclasses or code in the same package can create a builder.
         */
        protected Builder() {
            super(null);
        }
    }
}
