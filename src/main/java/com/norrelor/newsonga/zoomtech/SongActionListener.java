/*
 * Callbacks that the song adapters fire with the tapped item's position.
 */
package com.norrelor.newsonga.zoomtech;

public interface SongActionListener {
    void onSongStarted(int position);
    void onSongStopped(int position);
    void onSongSelected(int position);
}
