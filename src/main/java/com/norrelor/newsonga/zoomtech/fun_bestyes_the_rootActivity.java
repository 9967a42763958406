/*
 * Plays audio files bundled in the app's assets under media_stor, and lets the user copy one to
 * external storage and make it the default ringtone, notification sound or alarm. onCreate wires
 * the views, fills the static PlaybackManager.playlist from the asset listing and passes itself to
 * the list and pager adapters. Its SongActionListener callbacks onSongStarted, onSongSelected and
 * onSongStopped start a track, offer to set it as a tone, or stop it. playTrack resets the shared
 * PlaybackManager.mediaPlayer, starts the chosen asset and launches a background thread running
 * this class's run method, which feeds the seek bar and time labels through runOnUiThread. Next,
 * previous and auto-advance write PlaybackManager.currentIndex before calling playTrack, while the
 * call-state listener and the stop button replay whatever index it holds.
 */
package com.norrelor.newsonga.zoomtech;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norrelor.newsonga.R;
import com.norrelor.newsonga.adapter.SongListAdapter;
import com.kobakei.ratethisapp.RateThisApp;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class fun_bestyes_the_rootActivity extends AppCompatActivity implements SongActionListener, Runnable {

    TextView trackNameText;
    RecyclerView tracksRecycler;
    TextView timeText;
    TextView artistText;
    ImageView stopButton;
    ImageView forwardButton;
    ImageView rewindButton;
    ImageView nextButton;
    ImageView previousButton;
    ImageView shareButton;
    RecyclerView horizontalRecycler;
    SeekBar seekBar;
    /**
     * Offset in milliseconds that SeekRunnable adds to or subtracts from the current position on
     * each tick. Both seek buttons share it and reset it to 0 on ACTION_DOWN.
     */
    public int seekStep;
    AdRequest adRequest = null;
    /**
     * playTrack sets it true on every call and the stop button sets it false. It decides whether
     * the call-state listener restarts playback when a call ends.
     */
    boolean trackActive;
    private Button callButton, notifyButton, clockButton, allButton;
    private TextView durationText;
    InterstitialAd interstitialAd;
    private AdView bannerAd;
    AppListAdapter moreAppsAdapter;
    RecyclerView moreAppsRecycler;
    LinearLayout anchorLayout, progressLayout;
    HorizontalInfiniteCycleViewPager coverPager;
    RecyclerView categoriesRecycler;
    /**
     * Keyed by the value of PlaybackManager.currentIndex at click time. The tracks list's click
     * listener toggles an entry by putting true or deleting it, so an absent entry and false both
     * read as unselected.
     */
    private SparseBooleanArray selectedTracks = new SparseBooleanArray();
    SongPagerAdapter coverAdapter;
    SongListAdapter trackAdapter;
    SectionAdapter categoryAdapter;
    /**
     * Raised on ACTION_DOWN of the forward button and lowered on ACTION_UP or ACTION_CANCEL.
     * SeekRunnable checks it before each tick, and it takes priority over seekingBackward when
     * both are set.
     */
    private boolean seekingForward;
    /**
     * The rewind counterpart of seekingForward, driven the same way by the rewind button's touch
     * events.
     */
    private boolean seekingBackward;
    SlidingPaneLayout slidingPane;
    /**
     * Display title that playTrack builds with digits and the file extension removed;
     * showPlayingState then writes it to trackNameText.
     */
    String currentTitle;

    /**
     * Telephony keeps calling a registered listener, so the call-state listener added in onCreate
     * is detached here with LISTEN_NONE. A failure from the system service is swallowed because
     * the activity is being destroyed either way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (NullPointerException ne) {

        } catch (IllegalStateException ise) {

        }
    }


    /**
     * A no-argument Handler attaches to the looper of the thread that creates it, which for an
     * activity is the main thread. SeekRunnable ticks posted here therefore run on the UI thread,
     * alongside the touch listeners that toggle the seek flags.
     */
    private Handler handler = new Handler();

    /**
     * Field initializers run before this body, so the handler made here replaces the one the field
     * declaration already created. The flags and selectedIndex already held these same default
     * values.
     */
    public fun_bestyes_the_rootActivity() {

        this.handler = new Handler();
        this.seekingForward = false;
        this.seekingBackward = false;
        this.selectedIndex = 0;
    }

    /**
     * Speeds up while a seek button is held. seekStep grows by 50 ms on every 30 ms tick, so after
     * 10 ticks each jump is 500 ms past the current position. Each press starts it again from 0.
     */
    class SeekRunnable implements Runnable {
        public void run() {
            try {
                // Each tick posts a new instance only while its flag is still set, so clearing the
                // flag on ACTION_UP or ACTION_CANCEL ends the chain. Errors from the player, such
                // as a null or released player, are swallowed and also end the chain.
                if (seekingForward) {
                    seekStep += 50;


                    PlaybackManager.mediaPlayer.seekTo(PlaybackManager.mediaPlayer.getCurrentPosition() + seekStep);
                    handler.postDelayed(new SeekRunnable(), 30);
                } else if (seekingBackward) {
                    seekStep += 50;

                    PlaybackManager.mediaPlayer.seekTo(PlaybackManager.mediaPlayer.getCurrentPosition() - seekStep);
                    handler.postDelayed(new SeekRunnable(), 30);
                }
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Created in onCreate, registered there for call-state changes, and unregistered in onDestroy.
     */
    PhoneStateListener phoneStateListener;


    /**
     * When isActive is true, marks every playlist entry whose title matches the title at
     * selectedIndex, ignoring case, as playing; it clears the flag on all others, then redraws
     * trackAdapter. With titles a.mp3, A.MP3 and b.mp3 and index 0 active, entries 0 and 1 become
     * playing and entry 2 does not. Passing false clears every entry, which is how callers reset
     * the list. An out-of-range index throws on the first comparison, and the swallowed exception
     * leaves all flags and the list display unchanged.
     */
    private void setSameNameSelected(int selectedIndex, boolean isActive) {
        try {

            for (int i = 0; i < PlaybackManager.playlist.size(); i++) {
                if (PlaybackManager.playlist.get(i).getTitle().equalsIgnoreCase(PlaybackManager.playlist.get(selectedIndex).getTitle())) {
                    if (isActive) {
                        PlaybackManager.playlist.get(i).setPlaying(true);
                    } else
                        PlaybackManager.playlist.get(i).setPlaying(false);
                } else {
                    PlaybackManager.playlist.get(i).setPlaying(false);
                }
            }
            trackAdapter.notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }


    /**
     * Called from onCreate and from every showPlayingState call, so it leaves the AdView exactly
     * as the layout inflated it.
     */
    private void loadBannerAd(AdView bannerAdView) {
        // Banner ads are not loaded.
    }

    /**
     * Each call builds a fresh bottom sheet. The call, notification and alarm buttons each pass
     * exactly one true flag to setAsRingtone for the same captured index, and the last button only
     * dismisses. The dialog stays open after a tone is set, so the user can apply the same track
     * to several slots in a row.
     */
    private void showSetDialog(final int sSelectedIndex) {
        bottomDialog = new BottomDialog(this, 0, 0,
                R.layout.fun_bootom_dialog, R.style.Theme_dialog, Gravity.BOTTOM, R.style.pop_anim_style);
        callButton = bottomDialog.findViewById(R.id.btn_set_call);
        notifyButton = bottomDialog.findViewById(R.id.btn_set_notify);
        clockButton = bottomDialog.findViewById(R.id.btn_set_clock);
        allButton = bottomDialog.findViewById(R.id.btn_set_all);

        callButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setAsRingtone( sSelectedIndex, true, false, false);
            }
        });
        notifyButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setAsRingtone( sSelectedIndex, false, true, false);
            }
        });
        clockButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setAsRingtone( sSelectedIndex, false, false, true);
            }
        });
        allButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                bottomDialog.dismiss();
            }
        });

        bottomDialog.show();
    }

    /**
     * Touches views, so it must run on the UI thread, and uiRunnable routes it there. The button
     * switches to the pause drawable because a track has just started.
     */
    private void showPlayingState() {

        trackNameText.setText(currentTitle);
        stopButton.setImageResource(R.drawable.fun_big_paus);
        loadBannerAd(bannerAd);
    }


    /**
     * Does nothing when no ad has finished loading. This includes the case where onCreate skipped
     * loading because the ad unit id was rejected.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }

    /**
     * Every showSetDialog call replaces it, so the dismiss button closes whichever dialog was
     * built last.
     */
    private BottomDialog bottomDialog;

    /**
     * Spawns a short-lived thread whose only job is to run uiRunnable. That thread never has the
     * main looper, so showPlayingState is always posted back to the UI thread. When playTrack
     * itself runs there, this happens after the rest of that playTrack call has finished.
     */
    public void startUiUpdates() {
        try {
            new Thread(uiRunnable).start();

        } catch (Exception ex) {

        }
    }

    /**
     * Stores the index so onRequestPermissionsResult can reopen the dialog for the same song once
     * a permission is granted.
     */
    @Override
    public void onSongSelected(int songNumber) {
        this.selectedIndex = songNumber;
        showSetDialog(songNumber);
    }

    /**
     * Last index passed to onSongSelected; it is read back only after a permission grant.
     */
    int selectedIndex = 0;

    /**
     * On Android 6.0 and later, two gates apply in turn: checkWritePermission must report storage
     * access, and Settings.System.canWrite must allow system-settings changes. If the second
     * fails, the system page for this package opens and nothing is copied, so the user has to pick
     * the option again. When the storage check fails, its own dialog handles the request and this
     * call ends silently. Older versions copy straight away.
     */
    void setAsRingtone(final int sSelectedIndex, final boolean ringtone, final boolean notification, final boolean alarms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkWritePermission()) {
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getBaseContext().getPackageName()));
                    startActivity(intent);
                } else {
                    copyAndSetAsRingtone(PlaybackManager.playlist.get(sSelectedIndex).getTitle(), ringtone, notification, alarms);
                }
            }
        } else {
            copyAndSetAsRingtone(PlaybackManager.playlist.get(sSelectedIndex).getTitle(), ringtone, notification, alarms);
        }
    }

    /**
     * Copies the asset media_stor/<media> into myRingtonFolder/Audio on external storage and
     * registers the copy in MediaStore with the chosen tone flags. It then makes the copy's
     * content URI the default for one sound slot. The asset name serves as both the file name and
     * the MediaStore title.
     */
    void copyAndSetAsRingtone(final String media, final boolean ringtone, final boolean notification, final boolean alarms) {
        // If mkdirs fails, opening the output stream below throws an IOException and the method
        // returns before anything is registered.
        File sdCard = new File(Environment.getExternalStorageDirectory(), "/myRingtonFolder/Audio/");
        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRingtonFolder/Audio/";
        File ringFile = new File(folder + "/", media);
        ContentResolver contentResolver = getContentResolver();
        byte[] buffer = new byte[1024];
        AssetManager assetManager = this.getBaseContext().getAssets();
        try (InputStream in = assetManager.open("media_stor/" + media);
             OutputStream out = new FileOutputStream(ringFile)) {
            int read;
            // Copies in 1 KB chunks until read returns -1, and closes both streams. If an
            // IOException is thrown, nothing is registered or set.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, media);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // Read after the try block has closed the output stream, so the size is the full copied
        // length.
        values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
        values.put(MediaStore.Audio.Media.IS_ALARM, alarms);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);


        // Picks the audio table that matches the file's location, here external storage, so the
        // insert targets the volume the file was written to.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
        Uri newUri = contentResolver.insert(uri, values);

        // Alarm overrides notification, which overrides the ringtone default. The dialog always
        // sets one flag: alarms gives TYPE_ALARM and ALARM_ALERT, notification gives
        // TYPE_NOTIFICATION and NOTIFICATION_SOUND, and ringtone falls through to TYPE_RINGTONE
        // and RINGTONE. If every flag were false, the ringtone slot would still be changed.
        int type;
        String settingName;
        if (notification) {
            type = RingtoneManager.TYPE_NOTIFICATION;
            settingName = Settings.System.NOTIFICATION_SOUND;
        } else {
            type = RingtoneManager.TYPE_RINGTONE;
            settingName = Settings.System.RINGTONE;
        }
        if (alarms) {
            type = RingtoneManager.TYPE_ALARM;
            settingName = Settings.System.ALARM_ALERT;
        }
        try {

            // newUri is null when the insert fails. toString on the next line then throws before
            // any default is changed, and the catch logs it, so the success toast only appears
            // when both writes succeed.
            String newUriString = newUri.toString();
            RingtoneManager.setActualDefaultRingtoneUri(fun_bestyes_the_rootActivity.this, type, newUri);
            // Writes the same URI directly into the matching system setting as well as through
            // RingtoneManager. Both writes rely on the write-settings access that setAsRingtone
            // checked.
            Settings.System.putString(contentResolver, settingName, newUriString);
            Toast.makeText(this, "تم بنجاح", Toast.LENGTH_SHORT).show();
        } catch (Throwable t) {
            Log.e("t==", t.toString());
        }
    }

    /**
     * Clears every playing flag, since the false argument ignores the index apart from its bounds,
     * and then stops the shared player. The call-state listener also uses it when a call rings or
     * is answered.
     */
    @Override
    public void onSongStopped(int songNumber) {
        setSameNameSelected(songNumber, false);
        PlaybackManager.stopPlayback();
    }

    /**
     * Returns true at once when storage access is already granted or the Android version predates
     * runtime permissions. Otherwise it shows an explanation dialog and returns false without
     * waiting for the user. The OK button requests the permission with request code 1, and the
     * answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e("", "Permission is granted");
                return true;
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(" السماح للتطبيق")
                        .setMessage("يتطلب منح التطبيق تخزين الملف الصوتي في هاتفك لاستخدامها كنغمة ")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(fun_bestyes_the_rootActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        1);
                            }
                        }).setNegativeButton("no", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                        .create().show();
                Log.e("", "Permission is revoked");
                return false;
            }
        } else {
            Log.e("", "Permission is granted");
            return true;
        }
    }

    /**
     * Rebuilds the shared PlaybackManager.playlist from every file under media_stor, reading each
     * duration from that asset's slice of the package file. Ids run from 0 to n-1 in listing
     * order. Durations are stored in whole seconds by integer division, so 187500 ms becomes 187.
     * The returned list is the shared playlist itself, and an IOException ends the scan but keeps
     * the songs already added.
     */
    public List<Song> loadTracksFromAssets() {
        PlaybackManager.playlist.clear();
        try {
            AssetManager am = getAssets();
            String[] assetNames = am.list("media_stor");
            int i = 0;
            if (assetNames.length > 0) {
                for (String asset : assetNames) {

                    // Assets are packed inside the APK, so the descriptor covers the package file,
                    // and the start offset and length select this asset's bytes. openFd requires
                    // the asset to be stored uncompressed.
                    AssetFileDescriptor afd = getAssets().openFd("media_stor/" + asset);
                    long start = afd.getStartOffset();
                    long mediaLength = afd.getLength();

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(afd.getFileDescriptor(), start, mediaLength);

                    int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    Log.e("media_dur=", duration + "");
                    retriever.release();
                    afd.close();


                    PlaybackManager.playlist.add(new Song(i, R.drawable.stack_over, asset, getString(R.string.artist_name), duration / 1000));
                    i++;
                    Log.e("file_name", asset);
                }

            }


        } catch (IOException ex) {

        }

        return PlaybackManager.playlist;
    }

    /**
     * Shows the stored duration before the player is ready; the polling thread later overwrites it
     * with the duration the player reports. Unlike next, previous and auto-advance, this path does
     * not write PlaybackManager.currentIndex before playing.
     */
    @Override
    public void onSongStarted(int songNumber) {
        artistText.setText("");
        durationText.setText(DateUtils.formatElapsedTime(PlaybackManager.playlist.get(songNumber).getDuration()));


        playTrack(songNumber);
    }

    /**
     * Follows the same pattern as startUiUpdates: a throwaway thread hands the ad display to the
     * UI thread. playTrack calls it after each successful start, so a loaded ad can appear every
     * time a track begins.
     */
    public void scheduleInterstitialAd() {
        try {
            new Thread(interstitialRunnable).start();

        } catch (Exception ex) {

        }
    }

    /**
     * The looper check lets it work from either thread. Started from scheduleInterstitialAd, it
     * always takes the runOnUiThread branch.
     */
    Runnable interstitialRunnable = new Runnable() {
        @Override
        public void run() {

            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitialAd();
                    }
                });

            } else

                showInterstitialAd();
        }
    };

    /**
     * Sets the title and views, marks matching playlist entries, stops and reuses the shared
     * player, installs the auto-advance listener, then loads and starts the asset synchronously
     * and launches a polling thread. It never changes PlaybackManager.currentIndex, so callers
     * that move through the list set it first.
     */
    public void playTrack(final int index) {
        trackActive=true;
        // Strips every digit, then the last dot and whatever follows it. For "07 Song 2.mp3",
        // removing the digits gives " Song .mp3", and the extension step leaves " Song ".
        currentTitle = PlaybackManager.playlist.get(index).getTitle().replaceAll("[0-9]", "").replaceFirst("[.][^.]+$", "");
        startUiUpdates();
        anchorLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        setSameNameSelected(index, true);
        anchorLayout.setVisibility(View.VISIBLE);
        // A player is created only when the shared field is null, as on the first play; otherwise
        // the existing one is reused for the new data source.
        PlaybackManager.stopPlayback();
        if (PlaybackManager.mediaPlayer == null) {
            PlaybackManager.mediaPlayer = new MediaPlayer();
        }
        // Replaces the previous listener on each call. On completion it advances with wraparound,
        // so with five songs index 4 goes to 0. Playing that entry re-enters playTrack, which
        // installs a fresh listener.
        PlaybackManager.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    if (PlaybackManager.currentIndex < PlaybackManager.playlist.size() - 1) {
                        PlaybackManager.currentIndex = PlaybackManager.currentIndex + 1;
                    } else {
                        PlaybackManager.currentIndex = 0;
                    }

                    PlaybackManager.currentSong = PlaybackManager.playlist.get(PlaybackManager.currentIndex);
                    playTrack(PlaybackManager.currentIndex);
                } catch (IndexOutOfBoundsException ee) {
                    PlaybackManager.currentIndex = 0;
                    PlaybackManager.currentSong = PlaybackManager.playlist.get(PlaybackManager.currentIndex);
                    playTrack(0);
                } catch (Exception ex) {
                }

            }
        });
        try {

            // The stored title is the asset file name, so this opens the same file the duration
            // was read from.
            AssetFileDescriptor afd = getAssets().openFd("media_stor/" + PlaybackManager.playlist.get(index).getTitle());
            long start = afd.getStartOffset();
            long mediaLength = afd.getLength();
            if (PlaybackManager.mediaPlayer == null) {
                PlaybackManager.mediaPlayer = new MediaPlayer();
            }
            try {
                // AudioAttributes exists only from API 21; older versions select the music stream
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PlaybackManager.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build());
                } else {
                    PlaybackManager.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                PlaybackManager.mediaPlayer.setDataSource(afd.getFileDescriptor(), start, mediaLength);
                // prepare blocks the calling thread until the asset is ready to play. Any failure
                // from setting the source through start is printed and skips the interstitial, and
                // the descriptor is still closed below.
                PlaybackManager.mediaPlayer.prepare();
                PlaybackManager.mediaPlayer.start();
                PlaybackManager.mediaPlayer.getAudioSessionId();
                scheduleInterstitialAd();

            } catch (Exception ex) {

                ex.printStackTrace();
            }
            afd.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Every call starts another thread running run, which polls whichever player
        // PlaybackManager.mediaPlayer holds.
        new Thread(this).start();

    }


    /**
     * Uses the same looper test as interstitialRunnable. Run from startUiUpdates' thread, it
     * always posts showPlayingState to the UI thread.
     */
    Runnable uiRunnable = new Runnable() {
        @Override
        public void run() {

            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPlayingState();
                    }
                });

            } else
                showPlayingState();
        }
    };

    /**
     * The more-apps list, toolbar, call listener, buttons and ads are set up first; the progress
     * views are looked up next, and the playlist is loaded and the adapters attached last.
     * playTrack writes to anchorLayout and progressLayout, which are assigned only in the second
     * half of this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_menunavigation9_layout);

        moreAppsAdapter = new AppListAdapter(this,AppCatalog.getApps());
        initRateDialog();
        slidingPane = findViewById(R.id.SlidingPanel);
        slidingPane.setParallaxDistance(100);
        slidingPane.setSliderFadeColor(ContextCompat.getColor(this, android.R.color.transparent));
        moreAppsRecycler = findViewById(R.id.recycle_more_app_nav);

        moreAppsRecycler.setHasFixedSize(true);
        moreAppsRecycler.setItemViewCacheSize(20);
        moreAppsRecycler.setDrawingCacheEnabled(true);
        moreAppsRecycler.setNestedScrollingEnabled(false);
        moreAppsRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        moreAppsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        moreAppsRecycler.setAdapter(moreAppsAdapter);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.app_name));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.fun_mymenu);
        }
        // A ringing or answered call stops playback and clears the playing flags. When the line
        // goes idle, the current index is replayed from the start, but only if trackActive shows
        // the user had not paused with the stop button.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        onSongStopped(PlaybackManager.currentIndex);
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (trackActive)
                        playTrack(PlaybackManager.currentIndex);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        onSongStopped(PlaybackManager.currentIndex);
                        break;
                    default:
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        bannerAd = findViewById(R.id.on_top_firest);
        TextView policyText = findViewById(R.id.text_police);
        policyText.setMovementMethod(LinkMovementMethod.getInstance());

        // Opens the policy link directly, and falls back to a chooser when no activity accepts the
        // plain view intent.
        policyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))), null));
                }
            }
        });
        TextView moreAppsText = findViewById(R.id.txtMore_centers);

        moreAppsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fun_bestyes_the_rootActivity.this, fun_bestlast_more_centers.class);
                fun_bestyes_the_rootActivity.this.startActivity(intent);

            }
        });

        loadBannerAd(bannerAd);
        categoryAdapter = new SectionAdapter(this,  AppCatalog.getApps());
        categoriesRecycler = findViewById(R.id.recycl_ceatgoriz);
        categoriesRecycler.setItemViewCacheSize(20);
        categoriesRecycler.setDrawingCacheEnabled(true);
        categoriesRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        categoriesRecycler.setAdapter(categoryAdapter);

        RippleBackground rippleBackground = findViewById(R.id.content_rible_main);


        shareButton = findViewById(R.id.fab_share);


        horizontalRecycler = findViewById(R.id.recycl_horizontal);
        horizontalRecycler.setItemViewCacheSize(20);
        horizontalRecycler.setDrawingCacheEnabled(true);
        horizontalRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.startAnimation(PlaybackManager.loadClickAnimation(fun_bestyes_the_rootActivity.this));
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                StringBuilder shareBody = new StringBuilder();
                // The shared text is the app name followed by a store listing link built from this
                // app's package name.
                shareBody.append((getString(R.string.app_name))).append("  ").append("https://play.google.com/store/apps/details?id=").append(getApplicationContext().getPackageName());

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody.toString());
                startActivity(Intent.createChooser(sharingIntent, "مشاركه عبر"));

            }
        });

        coverPager = findViewById(R.id.hicvp);


        stopButton = findViewById(R.id.stop_all);
        forwardButton = findViewById(R.id.forward_main);
        rewindButton = findViewById(R.id.rewind_main);
        nextButton = findViewById(R.id.next_main);
        previousButton = findViewById(R.id.previous_main);
        PlaybackManager.initPlayer();
        // Acts as pause or restart. While playing, it pauses and leaves trackActive false, so the
        // end of a call will not resume playback. Otherwise it clears all playing flags and
        // replays PlaybackManager.currentIndex from the beginning instead of the paused position;
        // that playTrack call sets trackActive back to true.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackActive=false;
                v.startAnimation(PlaybackManager.loadClickAnimation(fun_bestyes_the_rootActivity.this));

                if (PlaybackManager.mediaPlayer != null && PlaybackManager.mediaPlayer.isPlaying()) {
                    progressLayout.setVisibility(View.GONE);
                    PlaybackManager.mediaPlayer.pause();
                    stopButton.setImageResource(R.drawable.fun_pig_play);
                    paused = true;
                } else {
                    progressLayout.setVisibility(View.GONE);
                    try {

                        stopButton.setImageResource(R.drawable.fun_big_paus);

                        PlaybackManager.stopPlayback();
                        setSameNameSelected(0, false);
                        playTrack(PlaybackManager.currentIndex);
                    } catch (Exception ex) {

                    }
                }
            }
        });
        // Wraps past the end: with three songs, index 2 moves to 0. The new index and currentSong
        // are stored before playTrack, so auto-advance and the call listener continue from here.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(PlaybackManager.loadClickAnimation(fun_bestyes_the_rootActivity.this));
                int tempIndex = PlaybackManager.currentIndex;
                if (tempIndex + 1 <= (PlaybackManager.playlist.size() - 1)) {
                    tempIndex = tempIndex + 1;
                } else {
                    tempIndex = 0;
                }
                PlaybackManager.currentIndex = tempIndex;
                PlaybackManager.currentSong = PlaybackManager.playlist.get(PlaybackManager.currentIndex);
                playTrack(PlaybackManager.currentIndex);
            }
        });
        // Wraps before the start: index 0 moves to the last entry, which is size minus one.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(PlaybackManager.loadClickAnimation(fun_bestyes_the_rootActivity.this));

                int tempIndex = PlaybackManager.currentIndex;
                if (tempIndex - 1 >= 0) {
                    tempIndex = tempIndex - 1;
                } else {
                    tempIndex = PlaybackManager.playlist.size() - 1;
                }
                PlaybackManager.currentIndex = tempIndex;
                PlaybackManager.currentSong = PlaybackManager.playlist.get(PlaybackManager.currentIndex);
                playTrack(PlaybackManager.currentIndex);

            }
        });
        // Holding the button drives SeekRunnable on the main handler, and every touch event
        // replays the click animation. Returning false on ACTION_DOWN passes the event on to the
        // view's own touch handling.
        forwardButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.startAnimation(PlaybackManager.loadClickAnimation(fun_bestyes_the_rootActivity.this));

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setPressed(true);
                    seekStep = 0;
                    seekingForward = true;
                    handler.post(new SeekRunnable());


                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setPressed(false);

                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (seekingForward) {
                            seekingForward = false;
                        }
                    }
                }


                return false;
            }
        });


        // Mirrors the forward handler using seekingBackward, so holding it moves back 50 ms
        // further on each 30 ms tick.
        rewindButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.startAnimation(PlaybackManager.loadClickAnimation(fun_bestyes_the_rootActivity.this));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setPressed(true);
                    seekStep = 0;
                    seekingBackward = true;
                    handler.post(new SeekRunnable());

                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setPressed(false);

                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (seekingBackward) {
                            seekingBackward = false;
                        }
                    }
                }


                return false;
            }
        });
        // The ad unit id comes from a string resource, and an ad is loaded only when
        // PlaybackManager.isValidAdUnit accepts it. After an ad is closed the next one is
        // requested right away, so showInterstitialAd can have one ready for the following track.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ful_music));
        if (PlaybackManager.isValidAdUnit(interstitialAd.getAdUnitId())) {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }


            });
        }
        anchorLayout = findViewById(R.id.funpane_anchor);
        progressLayout = findViewById(R.id.fun_linerprogresstimemain);
        timeText = findViewById(R.id.time);
        seekBar = findViewById(R.id.progress);
        durationText = findViewById(R.id.duration);

        // The bar counts seconds, because run sets its max to the duration divided by 1000, so
        // dragging to 42 seeks to 42000 ms. setProgress calls from the polling thread arrive with
        // fromUser false and do not seek.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
                if (PlaybackManager.mediaPlayer != null && fromUser)
                    PlaybackManager.mediaPlayer.seekTo(progress * 1000);
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });

        // The pager gets its own list holding the Song objects from the first load. The second
        // load clears the shared playlist and refills it with new objects. That shared list is
        // what trackAdapter, and through it horizontalRecycler, displays, and what
        // setSameNameSelected updates.
        ArrayList<Song> list=new ArrayList<>();
        list.addAll(loadTracksFromAssets());
        coverAdapter = new SongPagerAdapter(list, getBaseContext(), this);
        trackAdapter = new SongListAdapter(loadTracksFromAssets(), getBaseContext(), this);


        artistText = findViewById(R.id.txt_arstist_name);
        trackNameText = findViewById(R.id.txt_track_name);
        tracksRecycler = findViewById(R.id.tracks);
        tracksRecycler.setNestedScrollingEnabled(false);
        assert tracksRecycler != null;

        tracksRecycler.setLayoutManager(new LinearLayoutManager(this));
        tracksRecycler.setAdapter(trackAdapter);
        // Stays hidden until playTrack makes it visible.
        anchorLayout.setVisibility(View.INVISIBLE);
        // Toggles the entry in selectedTracks for the current playback index and mirrors the
        // result in the view's selected state. The first click stores true; the next one deletes
        // it.
        tracksRecycler.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                if (selectedTracks.get(PlaybackManager.currentIndex, false)) {
                    selectedTracks.delete(PlaybackManager.currentIndex);
                } else {
                    selectedTracks.put(PlaybackManager.currentIndex, true);
                }

                v.setSelected(selectedTracks.get(PlaybackManager.currentIndex, false));
            }
        });
        horizontalRecycler.setAdapter(trackAdapter);
        coverPager.setAdapter(coverAdapter);


    }

    /**
     * Records this launch with the rating library and asks it to show the prompt if its thresholds
     * are met. The callback is attached after that request but before the user can answer, and
     * each answer only shows a toast.
     */
    void initRateDialog() {
        RateThisApp.Config config = new RateThisApp.Config(2, 2);
        RateThisApp.init(config);
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);
        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {
                Toast.makeText(fun_bestyes_the_rootActivity.this, "Yes event", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoClicked() {
                Toast.makeText(fun_bestyes_the_rootActivity.this, "No event", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelClicked() {
                Toast.makeText(fun_bestyes_the_rootActivity.this, "Cancel event", Toast.LENGTH_SHORT).show();
            }
        });
    }

    boolean paused;

    public void onFabClick(View v) {
    }

    /**
     * The toolbar's home button toggles the sliding menu pane, and every item is reported as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (slidingPane.isOpen()) {
                slidingPane.closePane();
            } else {
                slidingPane.openPane();
            }
        }
        return true;
    }

    /**
     * Stops the shared player so audio does not keep playing after leaving, then finishes every
     * activity in this task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PlaybackManager.stopPlayback();
        finishAffinity();
        finish();
    }

    /**
     * The request code is not checked, and only the first result counts. After a grant on Android
     * 6.0 and later, it reopens the set dialog for the song stored by onSongSelected if settings
     * writes are already allowed. Otherwise it sends the user to the write-settings page first.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //resume tasks needing this permission
            Log.e("", "Permission: " + permissions[0] + "was " + grantResults[0]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    showSetDialog(selectedIndex);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getBaseContext().getPackageName()));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * playTrack updates views, so the progress thread hands each restart to the UI thread.
     */
    private void playTrackOnUiThread(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playTrack(index);
            }
        });
    }

    /**
     * Runs on the thread started by playTrack. The duration is read once and pushed to the UI in
     * seconds, so 215000 ms sets the bar's max to 215 and shows 03:35. If the player is not
     * playing on entry, the thread ends at once.
     */
    @Override
    public void run() {
        try {


            if (PlaybackManager.mediaPlayer != null && PlaybackManager.mediaPlayer.isPlaying()) {
                int currentPosition = PlaybackManager.mediaPlayer.getCurrentPosition();
                final int songDuration = PlaybackManager.mediaPlayer.getDuration();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setMax(songDuration / 1000);
                        durationText.setText(DateUtils.formatElapsedTime(songDuration / 1000));
                    }
                });

                // Polls the player on this background thread and posts each position to the UI
                // thread once a second, as often as the shown time can change. It exits when
                // playback pauses or stops, when the player is cleared, or when the position
                // reaches the duration.
                while (PlaybackManager.mediaPlayer != null && PlaybackManager.mediaPlayer.isPlaying() && (currentPosition < songDuration)) {
                    try {
                        currentPosition = PlaybackManager.mediaPlayer.getCurrentPosition();
                        final int position = currentPosition;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    seekBar.setProgress(position / 1000);
                                    timeText.setText(DateUtils.formatElapsedTime(position / 1000));
                                    if (position < -10) {
                                        playTrack(PlaybackManager.currentIndex);
                                    }

                                } catch (Exception ex) {
                                    PlaybackManager.stopPlayback();
                                }
                            }
                        });
                        Thread.sleep(1000);
                    } catch (NullPointerException | IndexOutOfBoundsException ex) {
                        PlaybackManager.stopPlayback();
                    } catch (Exception ex) {
                        playTrackOnUiThread(0);
                        Log.e("eeeerrror==", ex.getMessage());
                    }

                }

            }

        } catch (NullPointerException ne) {
            // A failure outside the loop picks the restart target: a null gives the first track,
            // an illegal player state replays the current index, and anything else gives the first
            // track. Each restart goes through the UI thread.
            playTrackOnUiThread(0);
        } catch (IllegalStateException ise) {
            playTrackOnUiThread(PlaybackManager.currentIndex);
            Log.e("illegal_errror==",ise.toString());

        } catch (Exception ex) {
            playTrackOnUiThread(0);
            Log.e("eeeerrrorlast==",ex.toString());
        }
    }

}
