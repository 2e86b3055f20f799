/*
 * Shows the privacy string resource, parsed as HTML, on a screen with a toolbar whose up arrow
 * acts as back. onCreate installs the toolbar before reading the support action bar, and
 * onOptionsItemSelected turns the home item into a back press.
 */
package com.calnolor.versionone;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

public class Privacy extends android.support.v7.app.AppCompatActivity {

    private TextView privacyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privacy);
        Toolbar toolbargeneric = (Toolbar) findViewById(R.id.toolbargeneric);
        // getSupportActionBar below returns the action bar installed here, so this call must come
        // first.
        setSupportActionBar(toolbargeneric);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        privacyText = (TextView) findViewById(R.id.tvPrivacy);
        // The version check picks between the flags overload of fromHtml, which newer platforms
        // provide, and the single-argument form. Both parse the text the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // for 24 api and more
            privacyText.setText(Html.fromHtml(getResources().getString(R.string.privacy), Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            // or for older api
            //noinspection deprecation
            privacyText.setText(Html.fromHtml(getResources().getString(R.string.privacy)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; other items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
