/*
 * Holds a song's title, artist, duration and a mutable playing flag that the adapters flip when a
 * row or page is tapped.
 */
package com.norrelor.newsonga.zoomtech;

public class Song {

    private String artist;
    private String title;


    private boolean playing;


    /**
     * The adapters pass this value to DateUtils.formatElapsedTime, so it is read as seconds.
     */
    private long duration;

    public Song() {
    }

    /**
     * The id and imageResId arguments are not stored.
     */
    public Song(int id, int imageResId, String title, String artist, long duration) {


        this.artist = artist;
        this.duration = duration;
        this.title = title;
    }


    public String getArtist() {
        return artist;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }


    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlaying() {
        return playing;
    }
}
