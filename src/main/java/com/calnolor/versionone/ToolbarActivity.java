/*
 * A base activity for screens with a toolbar. setContentWithToolbar shows the layout and installs
 * its toolbar with a home arrow. onOptionsItemSelected turns a tap on that arrow into
 * onBackPressed, which closes the screen.
 */
package com.calnolor.versionone;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * A screen under the toolbargeneric bar whose home button leaves it, as in Intro. Help, About,
 * Episodes and EpisodePlay are such screens.
 */
public class ToolbarActivity extends android.support.v7.app.AppCompatActivity {

    /** Shows the layout and makes its toolbargeneric the action bar, with a home button. */
    void setContentWithToolbar(int layout) {
        // This must come before the toolbar lookup below, because findViewById searches the
        // content view set here.
        setContentView(layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbargeneric));
        // getSupportActionBar is non-null only after setSupportActionBar, so these two calls must
        // follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is handled as a back press, so it leaves this screen just as the
        // system back key does.
        if (item.getItemId() == android.R.id.home) {
            // Returning true marks the item as handled, so the superclass does not see it as well.
            // Other items go on to the superclass.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
