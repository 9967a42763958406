/*
 * Checks the more-apps screen: the toolbar's light title and search icon, the catalog listed with
 * icons, the name search, the privacy link and the store web page fallback. launch builds the
 * activity and idles the looper so the list is laid out, then every test works on that list.
 */
package com.norrelor.newsonga.zoomtech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norrelor.newsonga.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private fun_bestlast_more_centers activity;
    private RecyclerView list;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(fun_bestlast_more_centers.class).setup().get();
        // Idling runs the layout, so rows have holders before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recycle_more_sections);
    }

    @Test
    public void listsTheCatalogWithIconsUnderTheToolbar() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_mor_center);
        assertEquals(activity.getString(R.string.list_of_apps), toolbar.getTitle());
        // A luminance above 0.5 means light text on the toolbar.
        assertTrue(Color.luminance(((TextView) toolbar.getChildAt(0)).getCurrentTextColor()) > 0.5f);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_in_centers).getActionView();
        // The search icon's tint is the colorControlNormal that the SearchView's themed context
        // resolves.
        TypedArray iconTint = search.getContext().obtainStyledAttributes(new int[] {android.R.attr.colorControlNormal});
        assertTrue(Color.luminance(iconTint.getColorStateList(0).getDefaultColor()) > 0.5f);
        assertEquals(AppCatalog.getApps().size(), list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals(AppCatalog.getApps().get(2).getName(), AppStart.text(row, R.id.title_ads_in_row));
        ImageView icon = row.itemView.findViewById(R.id.img_ads_in_row);
        // Row 2's icon was created from this drawable resource.
        assertEquals(R.drawable.fun_atoz_mylogo, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private int shownFor(SearchView search, String query) {
        search.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts rows laid out, which for a list this short is every row left after filtering.
        return list.getChildCount();
    }

    @Test
    public void searchShowsTheAppsWhoseNameContainsTheQuery() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_mor_center);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_in_centers).getActionView();
        search.setIconified(false);
        // The match is case-sensitive: lowercase "new2019" finds nothing while "NEW2019" finds
        // one.
        assertEquals(2, shownFor(search, "2019"));
        assertEquals(1, shownFor(search, "NEW2019"));
        // Going back to "2019" finds two again, so each query filters the whole catalog, not the
        // last result.
        assertEquals(2, shownFor(search, "2019"));
        assertEquals(0, shownFor(search, "new2019"));
        // An empty query shows all three apps.
        assertEquals(3, shownFor(search, ""));
        assertEquals(1, shownFor(search, "NEW"));
        // Collapsing the search view brings back the full list.
        search.setIconified(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void privacyPolicyOpens() {
        activity.findViewById(R.id.text2).performClick();
        assertEquals(activity.getString(R.string.policy_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAStoreAppTheStoreWebPageOpens() {
        String page = "https://play.google.com/store/apps/details?id=" + AppCatalog.getApps().get(0).getPackageName();
        // A made-up browser activity that resolves only the web page intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With activity checking on, a start with no matching activity throws, so the store-app
        // intent fails and the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
