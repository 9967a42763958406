/*
 * Drives the main activity through Robolectric and checks what it shows and does: the song lists
 * and cover pager, playback by tapping, buttons, seeking and track end, the ringtone menu, sharing
 * and links, the side pane, phone calls, back and the rate dialog. PlaybackManager's player, index
 * and playlist are static and outlive one activity, so launch resets them before every test and
 * stop releases playback after it. Each song is registered as ten minutes long unless a test
 * registers another length. Helpers idle the paused main looper so posted work and layout run
 * before a check.
 */
package com.norrelor.newsonga.zoomtech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrelor.newsonga.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private fun_bestyes_the_rootActivity activity;

    @Before
    public void launch() throws Exception {
        // 600,000 ms is ten minutes, the "10:00" the rows show.
        AppStart.registerMedia(afd -> 600_000);
        // Stopping before the launch keeps a player left by the previous test from carrying into
        // this one.
        PlaybackManager.stopPlayback();
        PlaybackManager.currentIndex = 0;
        activity = start();
    }

    @After
    public void stop() {
        PlaybackManager.stopPlayback();
    }

    static fun_bestyes_the_rootActivity start() {
        return Robolectric.buildActivity(fun_bestyes_the_rootActivity.class).setup().get();
    }

    /** Idles the main looper until the condition holds, giving the app's threads time to post. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 300 rounds of 10 ms, about three seconds of real time, so work posted
        // from other threads has time to arrive.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    static void idleFor(long ms) {
        // Moves the looper's fake clock on by ms and runs every task that falls due, which also
        // moves the shadow player's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View row(int listId, int position) {
        // Idling lets the RecyclerView lay out; a row not laid out has no holder and this line
        // would throw.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position) {
        row(R.id.tracks, position).performClick();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static MediaPlayer player() {
        return PlaybackManager.mediaPlayer;
    }

    private static void assertPlays(int index) throws Exception {
        // The index counts in the asset listing's order, as registerMedia does.
        String name = RuntimeEnvironment.getApplication().getAssets().list("media_stor")[index];
        try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("media_stor/" + name)) {
            // Compares against the key registerMedia's transform built for this asset's offset.
            assertEquals(DataSource.toDataSource("asset@" + afd.getStartOffset()), shadowOf(player()).getDataSource());
        }
        assertTrue(player().isPlaying());
        assertEquals(index, PlaybackManager.currentIndex);
    }

    private static int drawableOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call takes the next recorded intent, so calls in a row see successive starts.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchFillsTheListsAndTheAppStrips() {
        RecyclerView tracks = activity.findViewById(R.id.tracks);
        // Three bundled assets give three rows; the horizontal strip shares the same adapter
        // instance.
        assertEquals(3, tracks.getAdapter().getItemCount());
        assertEquals(tracks.getAdapter(), ((RecyclerView) activity.findViewById(R.id.recycl_horizontal)).getAdapter());
        assertEquals(3, activity.coverPager.getAdapter().getCount());
        RecyclerView.ViewHolder first = tracks.findViewHolderForAdapterPosition(0);
        // The title keeps the space that is left once the digits and ".mp3" are cut from "01
        // Morning Light.mp3".
        assertEquals(" Morning Light", AppStart.text(first, R.id.title));
        assertEquals(activity.getString(R.string.artist_name), AppStart.text(first, R.id.artist));
        assertEquals("10:00", AppStart.text(first, R.id.duration));
        int apps = AppCatalog.getApps().size();
        assertEquals(apps, ((RecyclerView) activity.findViewById(R.id.recycl_ceatgoriz)).getAdapter().getItemCount());
        RecyclerView side = activity.findViewById(R.id.recycle_more_app_nav);
        assertEquals(apps, side.getAdapter().getItemCount());
        assertEquals(AppCatalog.getApps().get(0).getName(), AppStart.text(side.findViewHolderForAdapterPosition(0), R.id.title_ads_in_row));
    }

    @Test
    public void tappingARowPlaysItsSongAndTheProgressFollows() throws Exception {
        tap(1);
        assertPlays(1);
        // The progress loop posts about once a second, without flooding the main thread.
        Thread.sleep(300);
        // A queue under 20 messages after 300 ms shows the progress loop is not reposting on every
        // pass.
        assertTrue(((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).internalGetSize() < 20);
        await(() -> " Evening Rain".equals(activity.trackNameText.getText().toString()));
        assertEquals(R.drawable.fun_big_paus, drawableOf(activity.stopButton));
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        assertFalse(PlaybackManager.playlist.get(0).isPlaying());
        assertTrue(PlaybackManager.playlist.get(1).isPlaying());
        TextView duration = activity.findViewById(R.id.duration);
        await(() -> "10:00".equals(duration.getText().toString()));
        // Five seconds of fake clock move the shadow player on by five seconds of play.
        idleFor(5000);
        int seconds = player().getCurrentPosition() / 1000;
        assertTrue(seconds >= 5);
        // Seek bar progress and the time label are in whole seconds: 5 s shows as "00:05".
        await(() -> activity.seekBar.getProgress() == seconds
                && android.text.format.DateUtils.formatElapsedTime(seconds).equals(activity.timeText.getText().toString()));
    }

    @Test
    public void anErrorInTheProgressLoopRestartsTheTrackOnTheMainThread() throws Exception {
        // EMULATE makes the shadow act like a device player in a bad state, so the progress loop's
        // calls on this released player fail.
        MediaPlayer released = new MediaPlayer();
        shadowOf(released).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        released.release();
        PlaybackManager.mediaPlayer = released;
        PlaybackManager.currentIndex = 1;
        // The activity itself is the Runnable, run here on its own thread as the progress loop
        // would be.
        Thread loop = new Thread(activity);
        loop.start();
        loop.join();
        // The loop's thread does not swap the player; the restart of track 1 only happens once the
        // main looper runs what it posted.
        assertSame(released, player());
        shadowOf(Looper.getMainLooper()).idle();
        assertPlays(1);
    }

    @Test
    public void tappingThePlayingRowAgainStopsIt() throws Exception {
        tap(1);
        tap(1);
        assertNull(player());
        assertFalse(PlaybackManager.playlist.get(1).isPlaying());
    }

    @Test
    public void rowsWithTheSameTitleAreMarkedTogether() {
        // Index 3 has the same file name as song 0 in another case, so marking by title must
        // ignore case.
        PlaybackManager.playlist.add(new Song(3, 0, "01 MORNING LIGHT.mp3", "", 1));
        activity.onSongStarted(0);
        assertTrue(PlaybackManager.playlist.get(0).isPlaying());
        assertTrue(PlaybackManager.playlist.get(3).isPlaying());
        assertFalse(PlaybackManager.playlist.get(1).isPlaying());
        activity.onSongStopped(0);
        assertFalse(PlaybackManager.playlist.get(0).isPlaying());
        assertFalse(PlaybackManager.playlist.get(3).isPlaying());
    }

    @Test
    public void stopButtonPausesAndThenPlaysTheTrackAgain() throws Exception {
        tap(2);
        click(R.id.stop_all);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.fun_pig_play, drawableOf(activity.stopButton));
        click(R.id.stop_all);
        assertPlays(2);
        await(() -> drawableOf(activity.stopButton) == R.drawable.fun_big_paus);
    }

    @Test
    public void nextAndPreviousWrapAndGoOnFromTheTappedPage() throws Exception {
        ((View) activity.coverAdapter.instantiateItem(activity.coverPager, 2)).performClick();
        assertPlays(2);
        click(R.id.next_main);
        // Next wraps from the last song to 0, and previous from 0 back to 2.
        assertPlays(0);
        click(R.id.previous_main);
        assertPlays(2);
        click(R.id.previous_main);
        assertPlays(1);
        // Tapping row 0 of the horizontal strip resets the index, so next goes on to 1 rather than
        // from 2.
        row(R.id.recycl_horizontal, 0).performClick();
        click(R.id.next_main);
        assertPlays(1);
    }

    private static void touch(View view, int action) {
        // A bare event at time 0 and point (0, 0) with the given action.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void holdingForwardAndRewindSeeksFasterTheLongerItIsHeld() throws Exception {
        tap(0);
        // A minute in leaves room for the rewind check.
        idleFor(60_000);
        int start = player().getCurrentPosition();
        touch(activity.forwardButton, MotionEvent.ACTION_DOWN);
        idleFor(300);
        touch(activity.forwardButton, MotionEvent.ACTION_UP);
        int held = player().getCurrentPosition();
        // 300 ms of holding gives 300 ms of play plus more than a second of seeking.
        assertTrue(held - start > 300 + 1000);
        idleFor(300);
        // After release only normal play moves it, with 20 ms of slack.
        assertTrue(player().getCurrentPosition() - held <= 300 + 20);

        touch(activity.rewindButton, MotionEvent.ACTION_DOWN);
        idleFor(300);
        // Cancel ends a hold as up does.
        touch(activity.rewindButton, MotionEvent.ACTION_CANCEL);
        int rewound = player().getCurrentPosition();
        assertTrue(rewound < held);
        idleFor(300);
        // Play goes on after rewind stops: at least 300 ms less 20 ms of slack.
        assertTrue(player().getCurrentPosition() >= rewound + 280);

        // Each new press starts slowly again.
        touch(activity.forwardButton, MotionEvent.ACTION_DOWN);
        // The step resets on press, so a fresh hold starts at the slowest rate.
        assertEquals(0, activity.seekStep);
        touch(activity.forwardButton, MotionEvent.ACTION_UP);
    }

    @Test
    public void draggingTheSeekBarSeeks() throws Exception {
        tap(0);
        // fromUser is true and progress is in seconds, so 42 means a seek to 42,000 ms.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 42, true);
        // Idling runs the seek, and the rows' ripples move the clock on by some seconds.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().getCurrentPosition() >= 42_000);
    }

    @Test
    public void whenTheLastTrackEndsTheFirstPlays() throws Exception {
        // Re-registering with 20 s clips means 21 s of fake clock runs song 2 past its end.
        AppStart.registerMedia(afd -> 20_000);
        tap(2);
        idleFor(21_000);
        // The end of the last song wraps to the first.
        assertPlays(0);
    }

    private void openMenuAndClick(int buttonId) {
        // Opens the first row's menu dialog and presses one of its buttons.
        row(R.id.tracks, 0).findViewById(R.id.ib_play_circle_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private List<?> inserts() {
        // The shadow resolver records every insert made through it, in order.
        return shadowOf(activity.getContentResolver()).getInsertStatements();
    }

    @Test
    public void settingARingtoneCopiesRegistersAndSetsTheSong() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMenuAndClick(R.id.btn_set_call);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialog);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View close = shown.findViewById(R.id.btn_set_all);
        // A size above zero shows the dialog and its close button were laid out, not just created.
        assertTrue(shown.getWidth() > 0 && shown.getHeight() > 0 && close.getWidth() > 0 && close.getHeight() > 0);
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The title keeps the asset's file name with its extension, while the artist is the app's
        // name.
        assertEquals("01 Morning Light.mp3", values.getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals(activity.getString(R.string.app_name), values.getAsString(MediaStore.Audio.Media.ARTIST));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        File copy = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(copy.length() > 0);
        // The recorded size matches the bytes actually copied.
        assertEquals(copy.length(), (long) values.getAsLong(MediaStore.MediaColumns.SIZE));
        assertNotNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertNotNull(ShadowToast.getLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set_all).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedCopyOrInsertLeavesTheSoundAsItWas() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String before = "content://media/external/audio/media/7";
        Settings.System.putString(activity.getContentResolver(), Settings.System.RINGTONE, before);
        // A directory where the copy must go makes the copy fail, so nothing is inserted.
        File blocked = new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/01 Morning Light.mp3");
        blocked.mkdirs();
        openMenuAndClick(R.id.btn_set_call);
        assertTrue(inserts().isEmpty());
        blocked.delete();
        // A MediaStore provider whose insert returns null stands for a failed insert on the second
        // press.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set_call).performClick();
        assertEquals(before, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        // Neither failure changes the ringtone setting or shows a toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void alarmThenNotificationThenRingtoneDecideTheSetting() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMenuAndClick(R.id.btn_set_notify);
        assertNotNull(Settings.System.getString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        // With all three flags set, only the alarm is set; the shadow resolver numbers inserts in
        // order, so this second insert ends in "/2".
        activity.copyAndSetAsRingtone("02 Evening Rain.mp3", true, true, true);
        String alarm = Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT);
        assertTrue(alarm.endsWith("/2"));
        // With alarm off, the notification sound wins over the ringtone, and the third insert ends
        // in "/3".
        activity.copyAndSetAsRingtone("02 Evening Rain.mp3", true, true, false);
        assertTrue(Settings.System.getString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND).endsWith("/3"));
        assertEquals(alarm, Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT));
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void withoutStoragePermissionTheRationaleShowsAndNothingIsSet() {
        // No storage grant, so the rationale dialog shows and nothing is copied or set.
        openMenuAndClick(R.id.btn_set_clock);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(inserts().isEmpty());
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT));
    }

    @Test
    public void withoutTheSettingsGrantTheSystemScreenOpens() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MODE_IGNORED for WRITE_SETTINGS means the app cannot write system settings, so the
        // system's grant screen for this package opens instead.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        openMenuAndClick(R.id.btn_set_clock);
        Intent intent = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:com.norrelor.newsonga", intent.getDataString());
        assertTrue(inserts().isEmpty());
    }

    @Test
    public void shareOffersTheAppsNameAndStoreLink() {
        click(R.id.fab_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(activity.getString(R.string.app_name)));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.norrelor.newsonga"));
    }

    @Test
    public void privacyPolicyAndMoreAppsOpen() {
        click(R.id.text_police);
        assertEquals(activity.getString(R.string.policy_url), nextStarted().getDataString());
        click(R.id.txtMore_centers);
        assertEquals(fun_bestlast_more_centers.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void frames() {
        // 100 steps of 16 ms, about 1.6 s, with computeScroll called on each step so the pane's
        // slide moves on.
        for (int i = 0; i < 100; i++) {
            idleFor(16);
            activity.slidingPane.computeScroll();
        }
    }

    @Test
    public void homeButtonOpensAndClosesTheSidePane() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        frames();
        assertTrue(activity.slidingPane.isOpen());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        frames();
        assertFalse(activity.slidingPane.isOpen());
    }

    @Test
    public void tappingAPromotedAppOpensItsStorePage() {
        // Both app strips open the same store link for the app at position 1.
        String market = "market://details?id=" + AppCatalog.getApps().get(1).getPackageName();
        row(R.id.recycle_more_app_nav, 1).performClick();
        assertEquals(market, nextStarted().getDataString());
        row(R.id.recycl_ceatgoriz, 1).performClick();
        assertEquals(market, nextStarted().getDataString());
    }

    @Test
    public void aCallStopsPlaybackWhichResumesUnlessTheUserStopped() throws Exception {
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        tap(1);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing stops and releases the player.
        assertNull(player());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Going idle restarts the song that was playing.
        assertPlays(1);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(player());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        click(R.id.stop_all);
        // The user paused before this call, so going idle after it leaves the player released.
        assertFalse(player().isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(player());
    }

    @Test
    public void backStopsPlaybackAndClosesAndANewLaunchPlaysAgain() throws Exception {
        tap(0);
        activity.onBackPressed();
        // Back both finishes the activity and releases the player.
        assertTrue(activity.isFinishing());
        assertNull(player());
        activity = start();
        tap(1);
        assertPlays(1);
    }

    private static AlertDialog relaunchAfterDays(int days) {
        // Stores a first-launch time the given number of days back; 86,400,000 ms is one day, and
        // the long literal keeps the product from overflowing int.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_this_app", 0).edit()
                .putLong("first_launch", System.currentTimeMillis() - days * 86_400_000L).apply();
        // Each start is one more launch; the dialog, if any, is the latest alert dialog.
        start();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateDialogWaitsForTwoDaysAndTwoLaunchesThenLaterAndNoReachTheCallback() {
        // One day is too early, so no dialog shows.
        assertNull(relaunchAfterDays(1));
        AlertDialog dialog = relaunchAfterDays(2);
        // "Later" leaves the dialog to come back: the next launch shows a new one.
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals("Cancel event", ShadowToast.getTextOfLatestToast());
        AlertDialog again = relaunchAfterDays(2);
        assertTrue(again != dialog);
        press(again, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("No event", ShadowToast.getTextOfLatestToast());
        // After "No" no new dialog is made, so the latest is still the old one.
        assertTrue(relaunchAfterDays(2) == again);
    }

    @Test
    public void rateDialogYesReachesTheCallbackAndOpensTheStorePage() {
        // An extra launch before the two-day date is written.
        start();
        press(relaunchAfterDays(2), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Yes event", ShadowToast.getTextOfLatestToast());
        // The store intent is recorded on the application, not on the activity.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.norrelor.newsonga", store.getDataString());
    }
}
