/*
 * Loads one URL into a WebView with JavaScript and pinch zoom turned on. onCreate reads the "url"
 * and "name" extras, shows a progress dialog and starts the load. The WebViewClient's
 * onPageFinished dismisses the dialog, and onDestroy dismisses it again for the case where the
 * page never finished.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;

/**
 * Shows the document or web page at the "url" extra in a WebView, with the "name" extra as the
 * toolbar title. Started by the e-kit list and the link screens, so back only closes it.
 */
public class OpenDocuUrlActivity extends AppCompatActivity {
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_open_docu_url);
        Context context = this;

        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        // A missing "name" extra gives an empty title.
        title.setText(name == null ? "" : name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dialog = new ProgressDialog(context);
        dialog.setMessage("loading...");
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Zoom gestures stay on, while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // Setting any WebViewClient also keeps links tapped in the page loading inside this
        // WebView rather than in the browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
            }
        });
        // A null or empty url loads nothing, and the dialog is never shown, so the screen stays
        // blank.
        if (url != null && !url.equals("")) {
            dialog.show();
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog window is not left attached when the screen closes
        // mid-load; dismissing a dialog that is not showing does nothing.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getInstance().trackScreenView("Document Screen");
    }
}
