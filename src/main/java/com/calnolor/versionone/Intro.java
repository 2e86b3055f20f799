/*
 * Shows the intro string resource, parsed as HTML, on a screen whose toolbar up arrow returns to
 * the previous screen. onCreate installs the toolbar as the action bar before getSupportActionBar
 * is used. onOptionsItemSelected maps the home item to a back press.
 */
package com.calnolor.versionone;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

public class Intro extends android.support.v7.app.AppCompatActivity {

    private TextView introText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_intro);
        Toolbar toolbargeneric = (Toolbar) findViewById(R.id.toolbargeneric);
        // This must run first, because getSupportActionBar below returns the action bar it
        // installs.
        setSupportActionBar(toolbargeneric);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        introText = (TextView) findViewById(R.id.tvIntro);
        // The flags overload of fromHtml exists only on newer platforms, so the version check
        // picks the overload. FROM_HTML_MODE_LEGACY matches the parsing of the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // for 24 api and more
            introText.setText(Html.fromHtml(getResources().getString(R.string.intro), Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            // or for older api
            //noinspection deprecation
            introText.setText(Html.fromHtml(getResources().getString(R.string.intro)));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; any other item goes to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
