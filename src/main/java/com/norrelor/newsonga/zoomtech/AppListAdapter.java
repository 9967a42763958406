/*
 * Binds a list of app entries to rows that show a circle-cropped icon and a name; tapping the
 * icon, title, details or row opens that app's store page through a market: link, falling back to
 * a web link. Rows at positions 4, 8, 12 and so on also show banner ads: the in-row banner always,
 * plus one extra banner picked by the adapter-wide counter adIndex, which advances on every such
 * bind. A banner loads only when PlaybackManager recognises its ad unit id, and images load only
 * while isContextAlive reports the context usable.
 */
package com.norrelor.newsonga.zoomtech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norrelor.newsonga.R;
import com.norrelor.newsonga.adapter.CircleCropTransformation;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AdViewHolder> {

    private ArrayList<AppItem> items;
    private Context context;
    /**
     * Shared by all binds rather than kept per row, so which extra banner a row gets depends on
     * the order rows are bound, rebinds while scrolling included; it runs 1, 2, 3, 4 and back to
     * 1.
     */
    int adIndex = 1;

    public AppListAdapter(Context context, ArrayList<AppItem> list) {
        this.items = list;
        this.context = context;
    }

    /**
     * Images are capped at 480 by 480, circle-cropped and disk-cached in every form, with the logo
     * shown while loading and on error; an IllegalArgumentException from Glide is swallowed so
     * binding carries on.
     */
    private void loadImage(ImageView image, String url) {

        try {
            if( isContextAlive(context)){
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.fun_atoz_mylogo)
                        .error(R.drawable.fun_atoz_mylogo)
                        .override(480, 480)
                        .bitmapTransform(new CircleCropTransformation(context))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(image);
            }
        }catch (IllegalArgumentException e){

        }

    }

    /**
     * A non-null context that is not an Activity counts as alive, and so does an Activity below
     * API 17; otherwise the Activity must be neither destroyed nor finishing.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        } else if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Activity activity = (Activity) context;
            // isDestroyed() needs API 17 or higher
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Only ad views whose unit id is in PlaybackManager's list get a request, and the first check
     * fills that list; other views stay empty even if made visible.
     */
    void loadAd(AdView adView) {

        AdRequest adRequest = new AdRequest.Builder().build();
        if (PlaybackManager.isValidAdUnit(adView.getAdUnitId())) {
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, final int position) {

        holder.title.setText(items.get(position).getName());
        loadImage(holder.image, items.get(position).getImageUrl());
        View.OnClickListener viewClicked = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                view.startAnimation(PlaybackManager.loadClickAnimation(context));
                try {
                    // The package id is read from the list at click time, using the position this
                    // row was bound with; if no activity handles the market: scheme, the same id
                    // is opened as a Play web URL.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + items.get(position).getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(position).getPackageName())));
                }
            }
        };
        holder.image.setOnClickListener(viewClicked);
        holder.title.setOnClickListener(viewClicked);
        holder.details.setOnClickListener(viewClicked);
        // Holders are recycled, so the ads are hidden first; otherwise a reused row would keep an
        // earlier row's ads.
        holder.adInRow.setVisibility(View.GONE);
        holder.adView1.setVisibility(View.GONE);
        holder.adView2.setVisibility(View.GONE);
        holder.adView3.setVisibility(View.GONE);

         {
            // Replaces the empty listener set in onCreateViewHolder, so a tap anywhere on the row
            // also opens the store.
            holder.itemView.setOnClickListener(viewClicked);
            // Position 0 is a multiple of 4 but is excluded here, so the first row with ads is
            // position 4.
            if (position > 1) {

                if (position % 4 == 0) {
                    holder.adInRow.setVisibility(View.VISIBLE);
                    loadAd(holder.adInRow);
                    // Example, starting at adIndex 1: position 4 shows only adInRow and moves the
                    // counter to 2; position 8 adds adView1, 12 adds adView2, and 16 adds adView3
                    // and resets the counter to 1.
                    if (adIndex == 2) {
                        holder.adView1.setVisibility(View.VISIBLE);
                        loadAd(holder.adView1);
                        Log.e("Add_index=", adIndex + "");
                        adIndex++;

                    } else if (adIndex == 3) {
                        holder.adView2.setVisibility(View.VISIBLE);
                        loadAd(holder.adView2);
                        Log.e("Add_index=", adIndex + "");
                        adIndex++;

                    } else if (adIndex == 1) {
                        holder.adInRow.setVisibility(View.VISIBLE);
                        loadAd(holder.adInRow);
                        Log.e("Add_index=", adIndex + "");
                        adIndex++;
                    } else if (adIndex == 4) {
                        holder.adView3.setVisibility(View.VISIBLE);
                        loadAd(holder.adView3);
                        Log.e("Add_index=", adIndex + "");
                        adIndex = 1;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fun_row_ads_view_pager,
                        parent,
                        false);

        AdViewHolder viewHolder = new AdViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

        return viewHolder;
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind reuses them without
     * searching the view tree.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        public AdView adInRow, adView1, adView2, adView3;
        TextView title, details;

        public AdViewHolder(View view) {
            super(view);
            adView1 = view.findViewById(R.id.adView1_apps);
            adView2 = view.findViewById(R.id.adView2_apps);
            adView3 = view.findViewById(R.id.adView3_apps);
            image = view.findViewById(R.id.img_ads_in_row);
            adInRow = view.findViewById(R.id.ads_in_adapter_apps);
            title = view.findViewById(R.id.title_ads_in_row);
            details = view.findViewById(R.id.details_ads_in_row);
        }
    }
}
