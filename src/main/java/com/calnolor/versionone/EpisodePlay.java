/*
 * Shows one video with its synopsis, both taken from the intent that starts the screen. The
 * synopsis extra goes into the TextView as it is, and the episode extra is appended to the embed
 * address that the WebView loads.
 */
package com.calnolor.versionone;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Plays one video: the "episode" extra is its id, whose embed page loads in a WebView above the
 * "episodeSynopsis" text.
 */
public class EpisodePlay extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because the findViewById calls below look inside the layout it
        // sets.
        setContentWithToolbar(R.layout.layout_episodeplay);
        ((TextView) findViewById(R.id.tvSynopsis)).setText(getIntent().getStringExtra("episodeSynopsis"));
        WebView webView = (WebView) findViewById(R.id.webView);
        // The embed player needs JavaScript; the client keeps its pages in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("episode"));
    }
}
