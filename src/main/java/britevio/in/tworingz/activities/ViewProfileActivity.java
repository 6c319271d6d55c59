/*
 * Loads the page named by the profileUrl Intent extra into an in-app WebView under a fixed
 * "Profile View" title. The same non-cancelable progress dialog covers the first load and every
 * link the page follows, and onPageFinished is the only place that closes it.
 */
package britevio.in.tworingz.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import britevio.in.tworingz.R;

public class ViewProfileActivity extends AppCompatActivity {
    TextView toolBarTitle;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);

        findViewById(R.id.close_activity).setOnClickListener(view -> {
            finish();
        });

        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setText("Profile View");

        webView = findViewById(R.id.web_view);

        String profileUrl = getIntent().getStringExtra("profileUrl");

        ProgressDialog progressDialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        progressDialog.setCancelable(false);

        // JavaScript is enabled so scripted pages run. Wide viewport plus overview mode scales the
        // page width to the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {

            // Every clicked link loads into this same WebView, and returning true tells the
            // WebView the request was handled, so no external browser opens.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                progressDialog.show();
                view.loadUrl(request.getUrl().toString());
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }

        });

        // Loading starts only after the client is attached, so the first page's onPageFinished
        // reaches the listener that dismisses the dialog.
        webView.loadUrl(profileUrl);

    }
}
