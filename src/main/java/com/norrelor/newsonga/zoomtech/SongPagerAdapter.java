/*
 * Builds one ViewPager page per Song from the same row layout the list uses, showing title,
 * artist, duration and the play icon. Tapping a page flips the song's playing flag, sets
 * PlaybackManager.currentIndex and currentSong, and calls the listener. getItemPosition always
 * answers POSITION_NONE, so each notifyDataSetChanged makes the pager drop and rebuild its pages,
 * and that is how the new flag reaches the views.
 */
package com.norrelor.newsonga.zoomtech;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norrelor.newsonga.R;
import com.skyfishjy.library.RippleBackground;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.List;

class SongPagerAdapter extends PagerAdapter {
    List<Song> songs;
    Context context;
    SongActionListener listener;
    private LayoutInflater inflater;

    /**
     * POSITION_NONE marks every page as gone, because pages are built only in instantiateItem and
     * never updated afterwards.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    public SongPagerAdapter(List<Song> songs, Context context, SongActionListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Inflated without attaching; the view is added to the container at the end of this
        // method.
        View pageView = inflater.inflate(R.layout.fun_content_list_item, view, false);
        RippleBackground ripple=pageView.findViewById(R.id.content);

        TextView titleView = pageView.findViewById(R.id.title);
        TextView artistView = pageView.findViewById(R.id.artist);
        TextView durationView = pageView.findViewById(R.id.duration);
        final ImageView playButton = pageView.findViewById(R.id.ib_play_circle);
        final VuMeterView vuMeter = pageView.findViewById(R.id.vumeter);
        // Only a playing song starts the ripple.
        if (songs.get(position).isPlaying()) {
            titleView.setTextColor(Color.parseColor("#000000"));
            ripple.startRippleAnimation();
            vuMeter.setVisibility(View.VISIBLE);


        } else {
            vuMeter.setVisibility(View.INVISIBLE);

            titleView.setTextColor(Color.parseColor("#ffffff"));
        }
        vuMeter.setVisibility(View.VISIBLE);
        // The click handler keeps this Song object and reads its flag on every tap.
        final Song item = songs.get(position);
        // Same cleanup as the list: "01 Song.mp3" becomes " Song".
        titleView.setText(item.getTitle().replaceAll("[0-9]", "").replaceFirst("[.][^.]+$", ""));
        artistView.setText(item.getArtist());
        durationView.setText(DateUtils.formatElapsedTime(item.getDuration()));
        playButton.setImageDrawable(item.isPlaying() ? context.getResources().getDrawable(R.drawable.fun_pausee) : context.getResources().getDrawable(R.drawable.fun_music_icons));
        titleView.setTextColor(Color.parseColor("#ffffff"));

        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(PlaybackManager.loadClickAnimation(context));
                PlaybackManager.currentIndex = position;
                vuMeter.setVisibility(View.VISIBLE);

                if (item.isPlaying()) {

                    playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.fun_music_icons));
                    songs.get(position).setPlaying(false);
                    // Triggers the rebuild, so this page is redrawn from the updated flag; the
                    // icon set just before shows until then.
                    notifyDataSetChanged();
                    PlaybackManager.currentSong = songs.get(position);
                    listener.onSongStopped(position);

                } else {
                    playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.fun_pausee));
                    songs.get(position).setPlaying(true);
                    notifyDataSetChanged();
                    PlaybackManager.currentSong = songs.get(position);
                    listener.onSongStarted(position);
                }


            }
        });

        // Adding the view is the adapter's job, and returning the view as the key lets
        // isViewFromObject match it.
        view.addView(pageView,0);
        return pageView;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    /**
     * Removes the view that instantiateItem returned for this page.
     */
    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }
}
