/*
 * Loads the URL from the "URL" extra in a full-screen WebView and waits for a navigation to the
 * configured callback URL. It then finishes with the verifier taken from that URL's query. Pages
 * other than the callback load normally inside the WebView.
 */
package jp.garvefen.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.garvefen.DoageFestival.R;

/**
 * Shows Twitter's authorization page (extra "URL") and returns the oauth_verifier once the page
 * goes to the callback URL; a denial, with no verifier, returns RESULT_CANCELED.
 */
public class TwitterOAuthLogInActivity extends Activity {
    private static final String TAG = "TwitterOAuthLogIn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String callback = getString(R.string.twitter_callback_url);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the page itself; returning true below
                // keeps the callback page from loading.
                if (!url.startsWith(callback)) return false;
                String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                Log.d(TAG, "callback, verifier:" + verifier);
                if (verifier != null) {
                    setResult(RESULT_OK, new Intent().putExtra("oauth_verifier", verifier));
                } else {
                    // Leaving with the back button never reaches this code, and the activity then
                    // ends with the default RESULT_CANCELED.
                    setResult(RESULT_CANCELED);
                }
                finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
