/*
 * Binds each Song to a list row that shows its cleaned-up title, artist, duration and play state,
 * and turns a tap on the row into a play/stop toggle. A tap flips the song's playing flag, sets
 * the static currentIndex and currentSong in PlaybackManager, rebinds the row and tells the
 * SongActionListener, while the menu button only reports a selection. Rows at positions 4, 8, 12
 * and so on also show a banner, rotating through four ad views with a counter that lasts across
 * binds.
 */
package com.norrelor.newsonga.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norrelor.newsonga.R;
import com.norrelor.newsonga.zoomtech.PlaybackManager;
import com.norrelor.newsonga.zoomtech.SongActionListener;
import com.norrelor.newsonga.zoomtech.Song;
import com.skyfishjy.library.RippleBackground;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {
    /**
     * The list is held by reference, and the click handlers change each song's playing flag in
     * place, so the caller's list sees the same state.
     */
    private final List<Song> songs;
    Context context;
    SongActionListener listener;
    /**
     * Gains one entry every time an ad row is bound, so a position appears again each time that
     * row is rebound.
     */
    ArrayList<Integer> adPositions;
    /**
     * Picks the ad view for the next ad row: 1 is adsInAdapter, 2 is adView1, 3 is adView2 and 4
     * is adView3, then it goes back to 1. It counts binds, not positions, so a rebound row can get
     * a different slot.
     */
    int adCounter = 1;
    /**
     * Only the itemLayout tap handler sets this; a tap elsewhere on the row leaves it unchanged.
     */
    public int selectedPosition;

    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView titleView;
        public final TextView artistView;
        public final TextView durationView;
        public ImageView playButton;
        RelativeLayout itemLayout;
        ImageView menuButton;
        RippleBackground ripple;
        public Song song;
        VuMeterView vuMeter;

        public AdView adView1,adView2,adView3,adsInAdapter;

        public SongViewHolder(View view) {
            super(view);
            rootView = view;
            itemLayout=view.findViewById(R.id.relll);
            menuButton=view.findViewById(R.id.ib_play_circle_menu);
            vuMeter = view.findViewById(R.id.vumeter);
            adsInAdapter = view.findViewById(R.id.ads_in_adapter);

            adView1 = view.findViewById(R.id.adView1);
            adView2 = view.findViewById(R.id.adView2);
            adView3 = view.findViewById(R.id.adView3);

            titleView = view.findViewById(R.id.title);
            artistView = view.findViewById(R.id.artist);
            durationView = view.findViewById(R.id.duration);
            playButton = view.findViewById(R.id.ib_play_circle);
            ripple=view.findViewById(R.id.content);
        }
    }
    public SongListAdapter(List<Song> songItems, Context context, SongActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.songs = songItems;
        this.adPositions=new ArrayList<>();
    }
    /**
     * The request is sent only when PlaybackManager.isValidAdUnit accepts the view's ad unit id;
     * otherwise the view is left as it was.
     */
    void loadAd(final AdView ad)
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        if(PlaybackManager.isValidAdUnit(ad.getAdUnitId())) {
            ad.loadAd(adRequest);
        }

    }
    @Override
    public void onBindViewHolder(final SongViewHolder holder, final int position) {

        // Keeps this holder out of the recycled pool, so the ad views and listeners set below
        // never carry over to another position.
        holder.setIsRecyclable(false);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(PlaybackManager.loadClickAnimation(context));
                PlaybackManager.currentIndex = position;
                // holder.song is assigned further down in this same bind, before any tap can reach
                // this point.
                if (holder.song.isPlaying()) {
                    holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.fun_music_icons));
                    songs.get(position).setPlaying(false);
                    // Rebinding the row applies the colours, ripple and meter for the new flag,
                    // and setting the icon first gives feedback until then.
                    notifyItemChanged(position);
                    PlaybackManager.currentSong = songs.get(position);
                    listener.onSongStopped(position);

                } else {
                    holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.fun_pausee));
                    songs.get(position).setPlaying(true);
                    notifyItemChanged(position);
                    PlaybackManager.currentSong = songs.get(position);
                    listener.onSongStarted(position);
                }
                selectedPosition = position;
            }
        });
        // A playing row gets the pause icon, gradient background, white title, running ripple and
        // visible meter; any other row gets the play icon, the colorCanary title, a stopped ripple
        // and a hidden meter.
        if (songs.get(position).isPlaying()) {
            holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.fun_pausee));
            holder.itemView.setBackgroundResource(R.drawable.gradient_3fun);
            holder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.ripple.startRippleAnimation();
            holder.vuMeter.setVisibility(View.VISIBLE);


        } else {
            holder.vuMeter.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorCanary));
            holder.ripple.stopRippleAnimation();
            holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.fun_music_icons));
        }
        // Every row starts with this ad view hidden, and only the ad-row branches below show an ad
        // view again.
        holder.adsInAdapter.setVisibility(View.GONE);


        final Song song = songs.get(position);
        holder.song = song;
        // Removes every digit, then the last dot and what follows it: "01 Song.mp3" becomes "
        // Song.mp" and then " Song".
        holder.titleView.setText(song.getTitle().replaceAll("[0-9]", "").replaceFirst("[.][^.]+$", ""));
        holder.artistView.setText(holder.song.getArtist());
        // formatElapsedTime reads the duration as seconds, so 245 shows as 04:05.
        holder.durationView.setText(DateUtils.formatElapsedTime(holder.song.getDuration()));
        holder.playButton.setImageDrawable(holder.song.isPlaying() ? context.getResources().getDrawable(R.drawable.fun_pausee) : context.getResources().getDrawable(R.drawable.fun_music_icons));
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(PlaybackManager.loadClickAnimation(context));
                // Only reports the position; no playing flag or PlaybackManager field changes
                // here.
                listener.onSongSelected(position);
            }
        });
        // Same toggle as the itemLayout handler, but it does not update selectedPosition.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(PlaybackManager.loadClickAnimation(context));
                PlaybackManager.currentIndex = position;
                if (holder.song.isPlaying()) {
                    holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.fun_music_icons));
                    songs.get(position).setPlaying(false);
                    notifyItemChanged(position);
                    PlaybackManager.currentSong = songs.get(position);
                    listener.onSongStopped(position);
                } else {
                    holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.fun_pausee));
                    songs.get(position).setPlaying(true);
                    notifyItemChanged(position);
                    PlaybackManager.currentSong = songs.get(position);
                    listener.onSongStarted(position);
                }
            }
        });



        // add ads
        if (position > 1 && position % 4 == 0) {

            if (adCounter == 3)
            {
                // Each branch shows one ad view, destroys and hides the other three, loads the
                // shown one and records the position.
                holder.adView2.setVisibility(View.VISIBLE);
                holder.adsInAdapter.destroy();
                holder.adView1.destroy();
                holder.adView3.destroy();

                holder.adsInAdapter.setVisibility(View.GONE);
                holder.adView1.setVisibility(View.GONE);
                holder.adView3.setVisibility(View.GONE);
                loadAd(holder.adView2);

                adCounter++;
                adPositions.add(position);



            }
           else if (adCounter == 1)
            {
                holder.adsInAdapter.setVisibility(View.VISIBLE);
                holder.adView1.destroy();
                holder.adView2.destroy();
                holder.adView3.destroy();

                holder.adView1.setVisibility(View.GONE);
                holder.adView2.setVisibility(View.GONE);
                holder.adView3.setVisibility(View.GONE);
                loadAd(holder.adsInAdapter);

                adCounter++;
                adPositions.add(position);

            }
          else   if (adCounter == 2)
            {
                holder.adView1.setVisibility(View.VISIBLE);
                holder.adsInAdapter.destroy();
                holder.adView2.destroy();
                holder.adView3.destroy();

                holder.adsInAdapter.setVisibility(View.GONE);
                holder.adView2.setVisibility(View.GONE);
                holder.adView3.setVisibility(View.GONE);
                loadAd(holder.adView1);

                adCounter++;
                adPositions.add(position);

            }
            else if (adCounter == 4)
            {
                holder.adView3.setVisibility(View.VISIBLE);
                holder.adsInAdapter.destroy();
                holder.adView2.destroy();
                holder.adView1.destroy();

                holder.adsInAdapter.setVisibility(View.GONE);
                holder.adView2.setVisibility(View.GONE);
                holder.adView1.setVisibility(View.GONE);
                loadAd(holder.adView3);

                adPositions.add(position);

                ///  reset  counter to start from begining
                adCounter=1;

            }





        }
    }
    @Override
    public int getItemCount() {
        return songs.size();
    }
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the slot in the list and not the song in
        // it.
        return position;
    }
    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout that already contains all four ad views; viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_content_list_item, parent, false);
        return new SongViewHolder(view);
    }
}
