/*
 * Shows each AppItem as a round icon and a label, and sends a tap on the icon, the label or the
 * row to that app's store page. Images load through Glide with CircleCropTransformation, but only
 * while the context is still usable. The store link tries the market: scheme first and falls back
 * to the web page.
 */
package com.norrelor.newsonga.zoomtech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norrelor.newsonga.R;
import com.norrelor.newsonga.adapter.CircleCropTransformation;

import java.util.ArrayList;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    private ArrayList<AppItem> items;
    private Context context;



    public SectionAdapter(Context context,ArrayList<AppItem> items) {
        this.items = items;
        this.context=context;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fun_top_sections, parent, false);
        SectionViewHolder holder = new SectionViewHolder(view);
        // onBindViewHolder replaces this empty listener with the real one on itemView.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, final int position) {
        holder.label.setText(items.get(position).getName());
          loadSectionImage(holder.image, items.get(position).getImageUrl());

        // One listener serves the row, the icon and the label, so all three open the same store
        // page.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(PlaybackManager.loadClickAnimation(context));
                try {
                    // When no app handles market: links, ActivityNotFoundException sends the user
                    // to the web URL instead, and a failure there is not caught. The context must
                    // be an Activity, because starting an activity from other contexts without
                    // FLAG_ACTIVITY_NEW_TASK throws.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +items.get(position).getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(position).getPackageName())));
                }
            }
        };


        holder.itemView.setOnClickListener(listener);
        holder.image.setOnClickListener(listener);
        holder.label.setOnClickListener(listener);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The class is inner, not static, so each holder keeps a reference to its adapter.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        ImageButton image;
        TextView label;


        public SectionViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.imageButton_section);
            label = itemView.findViewById(R.id.txt_coment_categories);



        }
    }
    /**
     * Skips the load for a null, finishing or destroyed Activity context. It swallows
     * IllegalArgumentException, which Glide.with throws for a destroyed Activity, so the row keeps
     * its current image.
     */
    private void loadSectionImage(ImageButton image, String url) {
        try {
            if (isContextAlive(context)) {

                Glide.with(context)
                        .load(url)

                        .placeholder(R.drawable.fun_pig_play)
                        .error(R.drawable.fun_play_big)
                        .bitmapTransform(new CircleCropTransformation(context))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(image);
            }
        } catch (IllegalArgumentException ignored) {
        }


    }

    /**
     * Null gives false. An Activity gives false once it is finishing or destroyed, but this is
     * checked only from API 17, where isDestroyed exists. Any other context counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }
}
