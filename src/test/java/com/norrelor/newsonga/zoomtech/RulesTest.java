/*
 * Tests rules of single components away from any screen: where the song and app adapters show
 * banner slots, how titles and durations are formatted, when a context counts as alive, which ad
 * unit strings match, the damped cosine interpolator's ends, and the circle crop. Rows are bound
 * straight from the adapters into a fresh FrameLayout parent, and the shared noListener ignores
 * every song event.
 */
package com.norrelor.newsonga.zoomtech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.norrelor.newsonga.R;
import com.norrelor.newsonga.adapter.CircleCropTransformation;
import com.norrelor.newsonga.adapter.SongListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Ignores every event, so binding has no side effects.
     */
    private static SongActionListener noListener() {
        return new SongActionListener() {
            public void onSongStarted(int position) {
            }

            public void onSongStopped(int position) {
            }

            public void onSongSelected(int position) {
            }
        };
    }

    private List<Song> songs(int count) {
        List<Song> songs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Every song has the same file name and length 185, which a row shows as 03:05, three
            // minutes and five seconds.
            songs.add(new Song(i, 0, "01 Song 2.mp3", "artist", 185));
        }
        return songs;
    }

    @SuppressWarnings("unchecked")
    private <H extends RecyclerView.ViewHolder> H bind(RecyclerView.Adapter<H> adapter, int position) {
        // View type 0 with a throwaway parent; the cast is unchecked since the adapter's holder
        // type is generic.
        H holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static List<Integer> shownIds(View row, int... ids) {
        List<Integer> shown = new ArrayList<>();
        for (int id : ids) {
            // Throws if the row lacks one of the ids.
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(id);
            }
        }
        return shown;
    }

    @Test
    public void everyFourthRowFromTheFourthCarriesABannerSlotInTurn() {
        SongListAdapter songAdapter = new SongListAdapter(songs(9), context, noListener());
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            apps.add(new AppItem("app" + i, "pkg" + i, "www"));
        }
        AppListAdapter appAdapter = new AppListAdapter(context, apps);
        for (int position = 0; position < 9; position++) {
            List<Integer> songSlots = shownIds(bind(songAdapter, position).itemView,
                    R.id.ads_in_adapter, R.id.adView1, R.id.adView2, R.id.adView3);
            List<Integer> appSlots = shownIds(bind(appAdapter, position).itemView,
                    R.id.ads_in_adapter_apps, R.id.adView1_apps, R.id.adView2_apps, R.id.adView3_apps);
            // Of positions 0 to 8, only 4 and 8 show any slot: 4 the first slot in both adapters,
            // 8 adView1 for songs but both the first slot and adView1_apps for apps.
            if (position == 4) {
                assertEquals(List.of(R.id.ads_in_adapter), songSlots);
                assertEquals(List.of(R.id.ads_in_adapter_apps), appSlots);
            } else if (position == 8) {
                assertEquals(List.of(R.id.adView1), songSlots);
                assertEquals(List.of(R.id.ads_in_adapter_apps, R.id.adView1_apps), appSlots);
            } else {
                assertEquals(List.of(), songSlots);
                assertEquals(List.of(), appSlots);
            }
        }
        AppListAdapter.AdViewHolder reused = bind(appAdapter, 8);
        // Rebinding the ad row to plain position 1 must hide the slots it had shown.
        appAdapter.bindViewHolder(reused, 1);
        assertEquals(List.of(), shownIds(reused.itemView,
                R.id.ads_in_adapter_apps, R.id.adView1_apps, R.id.adView2_apps, R.id.adView3_apps));
    }

    @Test
    public void rowsAndPagesShowTheTitleWithoutDigitsAndExtensionAndTheDurationAsMinutesSeconds() {
        View row = bind(new SongListAdapter(songs(1), context, noListener()), 0).itemView;
        // "01 Song 2.mp3" loses its digits and ".mp3" and keeps both spaces: " Song ".
        assertEquals(" Song ", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("03:05", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        View page = (View) new SongPagerAdapter(songs(1), context, noListener()).instantiateItem(new FrameLayout(context), 0);
        assertEquals(" Song ", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void onlyALiveContextCountsAsAlive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A running activity and the application both count as alive; null and a finished activity
        // do not.
        assertTrue(AppListAdapter.isContextAlive(activity) && SectionAdapter.isContextAlive(activity));
        assertTrue(AppListAdapter.isContextAlive(context) && SectionAdapter.isContextAlive(context));
        assertFalse(AppListAdapter.isContextAlive(null) || SectionAdapter.isContextAlive(null));
        activity.finish();
        assertFalse(AppListAdapter.isContextAlive(activity) || SectionAdapter.isContextAlive(activity));
    }

    @Test
    public void adUnitsMatchExactly() {
        // Matching is exact: the leading space, the letter case and null all decide the result.
        assertTrue(PlaybackManager.isValidAdUnit("YOUR_AD_UNIT_ID_1"));
        assertTrue(PlaybackManager.isValidAdUnit(" YOUR_AD_UNIT_ID_7"));
        assertFalse(PlaybackManager.isValidAdUnit("YOUR_AD_UNIT_ID_7"));
        assertFalse(PlaybackManager.isValidAdUnit("your_ad_unit_id_1"));
        assertFalse(PlaybackManager.isValidAdUnit(null));
    }

    @Test
    public void dampedCosineStartsAtZeroOvershootsAndSettlesAtOne() {
        DampedCosineInterpolator wide = new DampedCosineInterpolator(1, 4);
        assertEquals(0f, wide.getInterpolation(0f), 1e-6);
        // At 1 the value is 1 + e^-1 * -cos(4), about 1 + 0.368 * 0.654 = 1.24, above 1, which is
        // the overshoot.
        assertEquals(1 + Math.exp(-1) * -Math.cos(4), wide.getInterpolation(1f), 1e-6);
        assertEquals(1f, PlaybackManager.clickInterpolator.getInterpolation(1f), 0.01);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleCropTakesTheCentreSquare() {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // A 200 x 100 red bitmap with green over the centre 100 x 100 square, x 50 to 149.
        for (int x = 50; x < 150; x++) {
            for (int y = 0; y < 100; y++) {
                source.setPixel(x, y, Color.GREEN);
            }
        }
        LruBitmapPool pool = new LruBitmapPool(1 << 20);
        Bitmap pooled = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A free 100 x 100 bitmap in the pool; assertSame shows the crop draws into it rather than
        // making a new one.
        pool.put(pooled);
        Bitmap result = (Bitmap) new CircleCropTransformation(pool)
                .transform(BitmapResource.obtain(source, pool), 100, 100).get();
        assertSame(pooled, result);
        // The centre and points near the left and right edges at mid-height are green, so the red
        // sides were cut off; the corner at (2, 2) lies outside the circle and is transparent.
        assertEquals(Color.GREEN, result.getPixel(50, 50));
        assertEquals(Color.GREEN, result.getPixel(3, 50));
        assertEquals(Color.GREEN, result.getPixel(96, 50));
        assertEquals(0, Color.alpha(result.getPixel(2, 2)));
    }
}
