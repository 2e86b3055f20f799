/*
 * Hosts three pages (bonus videos, TV series, favorites) in a tabbed ViewPager, a navigation
 * drawer that opens info screens or a share sheet, and a search box that forwards each query
 * change to the pages. onCreate builds the pager and ties the tabs to it before selecting page 1.
 * It then sets up the drawer toggle and starts a background thread that opens the drawer on first
 * run, using a flag in shared preferences. The search listener reaches the pages through the
 * static viewPager field. Back first closes an open drawer; otherwise it takes two presses to
 * finish.
 */
package com.calnolor.versionone;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate and read by the query listener in onCreateOptionsMenu. Being static, it
     * holds the pager of the most recently created instance.
     */
    public static ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Counts back presses made while the drawer is closed; nothing in this class lowers it.
     */
    private int backPressCount=0;
    private TabLayout tabLayout;

    /**
     * The addFragment calls fix the page order: index 0 is bonus, 1 is TV series and 2 is
     * favorites. The tab labels follow the same order.
     */
    public void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        BonusFragment bonusFragment = new BonusFragment();
        TvSeriesFragment tvSeriesFragment = new TvSeriesFragment();
        FavoritesFragment favoritesFragment = new FavoritesFragment();
        adapter.addFragment(bonusFragment, "BONUS VIDS");
        adapter.addFragment(tvSeriesFragment, "TV SERIES");
        adapter.addFragment(favoritesFragment, "FAVORITES");
        viewPager.setAdapter(adapter);
    }

    /**
     * Adds fragments and titles to two lists in step, so index i of each list belongs to the same
     * page.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for this position is already
            // held by the fragment manager.
            return fragments.get(position);
        }

        public void addFragment(android.support.v4.app.Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer id starts its own activity, except share, which sends a plain-text intent.
        // An id that matches none of them just closes the drawer.
        if (id == R.id.nav_intro) {
            startActivity(new Intent(MainActivity.this, com.calnolor.versionone.Intro.class));
        } else if (id == R.id.nav_terms) {
            startActivity(new Intent(MainActivity.this, com.calnolor.versionone.Terms.class));
        } else if (id == R.id.nav_privacy) {
            startActivity(new Intent(MainActivity.this, com.calnolor.versionone.Privacy.class));
        } else if (id == R.id.nav_help) {
            startActivity(new Intent(MainActivity.this, com.calnolor.versionone.Help.class));
        }else if (id == R.id.nav_about) {
            startActivity(new Intent(MainActivity.this, com.calnolor.versionone.About.class));
        } else if (id == R.id.nav_share) {
            // ACTION_SEND with type text/plain lets the system offer any app able to receive the
            // text.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Watch old and classic TV series & more in the app 'Retro' at: https://play.google.com/store/apps/details?id=com.example.retro");
            intent.setType("text/plain");
            // The receiving activity is started in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.nav_send) {
            startActivity(new Intent(MainActivity.this, com.calnolor.versionone.Send.class));
        }

        // The drawer closes after any selection, and returning true shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Example: with the drawer closed, the first press raises the count to 1 and shows the
        // snackbar; the second and any later press finish the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            backPressCount++;
            if(backPressCount == 1) {
                // The snackbar is anchored to the drawer view, from which Snackbar finds a parent
                // to appear in.
                Snackbar.make(drawer, "Press back again to exit Retro.", Snackbar.LENGTH_LONG).show();

            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after the adapter is set, so index 1 exists; the app opens on the TV series page.
        viewPager.setCurrentItem(1);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the toolbar's drawer indicator to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // On first run, open the navigation drawer once
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reading shared preferences can block on file loading, so it runs on this
                // background thread. The flag under "key" defaults to true when absent, meaning a
                // first run.
                SharedPreferences sharedPreferences = getSharedPreferences("retrosharedprefs", MODE_PRIVATE);
                boolean firstrun = sharedPreferences.getBoolean("key", true);
                if (firstrun) {
                    // Views are touched on the UI thread only.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawer.openDrawer(GravityCompat.START);
                        }
                    });
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("key", false);
                    // commit writes synchronously, which only holds up this background thread. On
                    // the next launch the flag reads false and the drawer is not opened.
                    editor.commit();
                }
            }
        }).start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        // searchView is null when the item has no action view; the two null checks then skip the
        // search setup.
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        if (null != searchView) {
            // Ties the widget to the searchable configuration declared for this activity.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Shows the search field expanded rather than as an icon.
            searchView.setIconifiedByDefault(false);
        }
        // onQueryTextSubmit ignores the query and returns false. onQueryTextChange sends every text change to each page of the
        // pager.
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // On a FragmentPagerAdapter, instantiateItem returns the fragment the fragment
                // manager already holds for that position, creating it through getItem only if
                // absent. The loop therefore reaches the live page instances.
                PagerAdapter adapter = viewPager.getAdapter();
                int fragmentCount = adapter.getCount();

                for (int i = 0; i < fragmentCount; i++) {
                    android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) adapter.instantiateItem(viewPager, i);
                    // Pages that are null or fail isAdded() get nothing.
                    if(fragment != null && fragment.isAdded()) {
                        // BonusFragment.filter and TvSeriesFragment.filter are empty, so typing only
                        // changes the favorites page.
                        if (fragment instanceof BonusFragment) {
                            ((BonusFragment) fragment).filter(newText);
                        }
                        else if (fragment instanceof TvSeriesFragment) {
                            ((TvSeriesFragment) fragment).filter(newText);
                        }
                        else if (fragment instanceof FavoritesFragment) {
                            ((FavoritesFragment) fragment).filterEpisodes(newText);
                        }
                    }
                }
                // Returning false leaves SearchView free to apply its default handling as well.
                return false;
            }
        };
        if (null != searchView) {
            searchView.setOnQueryTextListener(queryTextListener);
        }
        // The result of super decides whether the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }

}
