/*
 * Shows the app catalog in a vertical list with a search box that narrows it by name, plus a text
 * view that opens the policy URL. PlaybackManager.appItems holds the whole catalog, displayedApps
 * is what the list shows, and allApps is a scratch copy refilled before each non-empty query. A
 * non-empty query copies the catalog into allApps and lets filterApps rebuild displayedApps; an
 * empty query or closing the search copies the whole catalog back.
 */
package com.norrelor.newsonga.zoomtech;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrelor.newsonga.R;

import java.util.ArrayList;

public class fun_bestlast_more_centers extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<AppItem> displayedApps;
    /**
     * Refilled from PlaybackManager.appItems on each non-empty query and read only by filterApps.
     */
    ArrayList<AppItem> allApps;

    AppListAdapter adapter;

    void initViews() {

    }

    /**
     * Copies the entries of allApps whose name contains the constraint (case-sensitive) into
     * displayedApps, and notifies the adapter, also when nothing matches.
     */
    void filterApps(String constraint) {
        // If allApps is empty nothing changes, so the list keeps whatever it showed before.
        if (allApps.size() > 0) {
            displayedApps.clear();

            for (AppItem app : allApps)
                if (app.getName().contains(constraint))
                    displayedApps.add(app);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_activity_more_centers);
        Toolbar toolbar = findViewById(R.id.toolbar_mor_center);
        // Must come before getSupportActionBar below, which would otherwise return null.
        setSupportActionBar(toolbar);
        TextView policyText = findViewById(R.id.text2);


        // LinkMovementMethod makes links in the text clickable, and a tap on the view also opens
        // policy_url.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
                } catch (ActivityNotFoundException e) {
                    // If no app handles the URL directly, the same intent is retried through a
                    // chooser.
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))), null));
                }
            }
        });

        getSupportActionBar().setTitle(getString(R.string.list_of_apps));
        displayedApps = new ArrayList<>();
        // displayedApps gets a copy of the catalog and is the adapter's list. PlaybackManager's
        // appItems keeps the whole catalog, which each query filters and an empty query restores.
        displayedApps.addAll(AppCatalog.getApps());
        // getApps refills and returns one shared list, so this second call leaves appItems
        // pointing at that list; displayedApps was copied from it first.
        PlaybackManager.appItems = AppCatalog.getApps();
        allApps=new ArrayList<>();


        adapter = new AppListAdapter(this,displayedApps);
        recyclerView = findViewById(R.id.recycle_more_sections);
        // A fixed size lets item updates skip a full re-measure of the RecyclerView. Up to 20
        // off-screen rows are cached before recycling, and nested scrolling is off.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        initViews();


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.fun_need_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_in_centers).getActionView();
        // Reads the searchable configuration registered for this activity; getSearchableInfo
        // returns null when there is none.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                displayedApps.clear();
                displayedApps.addAll(PlaybackManager.appItems);
                adapter.notifyDataSetChanged();
                // Returning false lets SearchView run its default close, which clears the text and
                // collapses the view.
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submission to SearchView's default handling; filtering
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query filters a fresh copy of the catalog, so earlier queries never
                // narrow later ones.
                if (!newText.equals("")) {

                    allApps.clear();
                    allApps.addAll(PlaybackManager.appItems);
                    filterApps(newText);
                }
                else
                {
                    displayedApps.clear();
                    displayedApps.addAll(PlaybackManager.appItems);
                    adapter.notifyDataSetChanged();

                }
                return false;
            }
        });

        // Returning true makes the inflated menu appear.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
