/*
 * Shows a web page inside the app, taking the toolbar title from the dataPolicyType Intent extra
 * and the page address from dataUrl. A blocking progress dialog appears before the first load and
 * again for each link that is followed, and it closes when the WebView reports that the page has
 * finished.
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

public class DataPolicyActivity extends AppCompatActivity {
    TextView toolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_policy);

        findViewById(R.id.close_activity).setOnClickListener(v -> {
            finish();
        });

        toolBarTitle = findViewById(R.id.toolbar_title);

        String dataPolicyType = getIntent().getStringExtra("dataPolicyType");
        toolBarTitle.setText(dataPolicyType);

        WebView view = findViewById(R.id.web_view);
        String dataUrl = getIntent().getStringExtra("dataUrl");

        // The dialog is indeterminate and not cancelable, so the back key cannot dismiss it; only
        // onPageFinished closes it.
        ProgressDialog progressDialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        progressDialog.setCancelable(false);

        view.getSettings().setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport scales the page width to fit the screen
        // instead of showing it at full desktop width.
        view.getSettings().setLoadWithOverviewMode(true);
        view.getSettings().setUseWideViewPort(true);
        view.setWebViewClient(new WebViewClient() {

            // Loading the URL here and returning true keeps followed links inside this WebView
            // rather than passing them to an outside browser. It also shows the dialog again for
            // the new page.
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

        view.loadUrl(dataUrl);

    }
}
