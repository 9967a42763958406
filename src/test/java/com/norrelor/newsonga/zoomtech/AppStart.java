/*
 * Runs the app's launcher activity under Robolectric and prints the songs, the category strip and
 * the side pane's apps as the main screen binds them. registerMedia must run before launch, since
 * it keys each bundled asset by its start offset and gives the media shadows a duration for it;
 * the other tests reuse it with their own durations. bind and text are also shared: they build and
 * bind a row for one adapter position and read a TextView from it.
 */
package com.norrelor.newsonga.zoomtech;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrelor.newsonga.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.ToLongFunction;

/**
 * The app's start: Robolectric is its host. Registers the bundled songs with Robolectric's media
 * shadows (it cannot decode audio), launches the real launcher activity and prints what the main
 * screen shows. Run with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Registers each asset under media_stor with the duration, in ms, that the function gives. */
    static void registerMedia(ToLongFunction<AssetFileDescriptor> duration) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Keys every descriptor-based source by its start offset alone, so each asset gets its own
        // key; MainScreenTest.assertPlays rebuilds the same "asset@" key to check which asset the
        // player holds.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // The order of this listing fixes each song's index, which assertPlays relies on when it
        // looks an asset up by position.
        for (String name : app.getAssets().list("media_stor")) {
            try (AssetFileDescriptor afd = app.getAssets().openFd("media_stor/" + name)) {
                DataSource source = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // Narrowed to int, so a duration above Integer.MAX_VALUE ms would wrap; with
                // start's function a 2,400,000-byte clip gives 2,400,000 * 8 / 32 = 600,000 ms,
                // shown as 10:00.
                int ms = (int) duration.applyAsLong(afd);
                // The player shadow reports this duration and prepares with no delay.
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
                // The retriever gets the same duration, as text, so code that reads
                // METADATA_KEY_DURATION sees the length the player reports.
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            }
        }
    }

    @Test
    public void start() throws Exception {
        // The bundled clips are constant-bitrate mp3s at 32 kbit/s, 32 bits per ms.
        registerMedia(afd -> afd.getLength() * 8 / 32);
        // setup() takes the activity through create, start and resume, so the lists are filled
        // before they are read.
        fun_bestyes_the_rootActivity activity = Robolectric.buildActivity(fun_bestyes_the_rootActivity.class).setup().get();
        System.out.println("Songs:");
        RecyclerView tracks = activity.findViewById(R.id.tracks);
        // Each position is bound on its own, so rows off screen are printed too.
        for (int i = 0; i < tracks.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = bind(tracks, i);
            System.out.println("  " + text(row, R.id.title) + " | " + text(row, R.id.artist) + " | " + text(row, R.id.duration));
        }
        System.out.println("Category strip:");
        print(activity.findViewById(R.id.recycl_ceatgoriz), R.id.txt_coment_categories);
        System.out.println("Side pane's apps:");
        print(activity.findViewById(R.id.recycle_more_app_nav), R.id.title_ads_in_row);
    }

    private static void print(RecyclerView list, int textId) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            System.out.println("  " + text(bind(list, i), textId));
        }
    }

    @SuppressWarnings("unchecked")
    static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    static String text(RecyclerView.ViewHolder row, int id) {
        // Throws if the view with that id is missing or is not a TextView.
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
