package com.norrelor.newsonga.zoomtech;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norrelor.newsonga.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state shared through static fields: one MediaPlayer, the ad unit list and the app
 * list.
 */
public class PlaybackManager {
    public static Song currentSong;

    public static MediaPlayer mediaPlayer = new MediaPlayer();
    public static List<Song> playlist = new ArrayList<Song>();
    public static int currentIndex = 0;
    public static    ArrayList<String>adUnitIds=new ArrayList<>();
    public static   ArrayList<AppItem>appItems=new ArrayList<>();

    /**
     * Every caller wants the click animation with clickInterpolator, so it is set here, on the
     * instance that is returned and started.
     */
    public static Animation loadClickAnimation(Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.animator.milkshake);
        animation.setInterpolator(clickInterpolator);
        return animation;
    }

    public static void addAdUnitIds() {
        adUnitIds.add("YOUR_AD_UNIT_ID_1");
        adUnitIds.add("YOUR_AD_UNIT_ID_2");
        adUnitIds.add("YOUR_AD_UNIT_ID_3");
        adUnitIds.add("YOUR_AD_UNIT_ID_4");
        adUnitIds.add("YOUR_AD_UNIT_ID_5");
        adUnitIds.add("YOUR_AD_UNIT_ID_6");
        adUnitIds.add(" YOUR_AD_UNIT_ID_7");
        adUnitIds.add("YOUR_AD_UNIT_ID_8");
    }
    /**
     * Fills the list on first use. Matching is by exact string, so any whitespace in an ID must
     * match too.
     */
    public static boolean isValidAdUnit(String adUnitId) {
        if (adUnitIds.size() == 0) {
            addAdUnitIds();
        }
        if (adUnitIds.contains(adUnitId)) {
            return true;
        }
        return false;
    }
    public static DampedCosineInterpolator clickInterpolator = new DampedCosineInterpolator(0.2, 10);

    /**
     * Steps run in this order. If one throws, the remaining steps are skipped and the player is
     * released; either way the field is null until reassigned.
     */
    public static void stopPlayback() {
        try {

            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            if (player != null) player.release();
        }
    }

    /**
     * Makes the shared player when stopPlayback has left it null.
     */
    public static void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }
}
