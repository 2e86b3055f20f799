/*
 * Shows three HTML-formatted string resources on one screen: a header, a body and a footer, each
 * in its own text view. The toolbar is installed as the action bar and its up arrow is mapped to a
 * back press. The version check chooses which fromHtml overload parses all three strings.
 */
package com.calnolor.versionone;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

public class Send extends android.support.v7.app.AppCompatActivity {

    private TextView sendText;
    private TextView sendHeaderText;
    private TextView sendFooterText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tvSend, tvSendHeader and tvSendFooter, because all three are
        // used without null checks.
        setContentView(R.layout.layout_send);
        Toolbar toolbargeneric = (Toolbar) findViewById(R.id.toolbargeneric);
        setSupportActionBar(toolbargeneric);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        sendText = (TextView) findViewById(R.id.tvSend);
        sendHeaderText = (TextView) findViewById(R.id.tvSendHeader);
        sendFooterText = (TextView) findViewById(R.id.tvSendFooter);
        // Each branch sets all three views. Adding a fourth text means adding it to both branches,
        // or older platforms show it empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // for 24 api and more
            sendText.setText(Html.fromHtml(getResources().getString(R.string.send), Html.FROM_HTML_MODE_LEGACY));
            // The header and footer use the same legacy parsing mode as the body, so the three
            // render consistently.
            sendHeaderText.setText(Html.fromHtml(getResources().getString(R.string.sendheader), Html.FROM_HTML_MODE_LEGACY));
            sendFooterText.setText(Html.fromHtml(getResources().getString(R.string.sendfooter), Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            // or for older api
            //noinspection deprecation
            sendText.setText(Html.fromHtml(getResources().getString(R.string.send)));
            //noinspection deprecation
            sendHeaderText.setText(Html.fromHtml(getResources().getString(R.string.sendheader)));
            //noinspection deprecation
            sendFooterText.setText(Html.fromHtml(getResources().getString(R.string.sendfooter)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate; pressing it behaves like the system
        // back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
