/*
 * Shows a PDF, named and addressed by intent extras, inside a WebView under a title bar whose
 * close image finishes the activity. The last load goes through Google Docs' embedded viewer, with
 * the PDF address passed as an encoded query parameter. Links followed inside the page keep
 * loading in the same WebView.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritix.com.R;

public class PdfViewActivity extends AppCompatActivity {
    WebView webView;
    ImageView image_cross;
    TextView text_pdf_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pdf_view);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        String PDF_NAME = intent.getStringExtra("PDF_NAME");
        String PDF_URL = intent.getStringExtra("PDF_URL");
        webView = (WebView) findViewById(R.id.webView);
        image_cross = (ImageView) findViewById(R.id.image_view_back);
        text_pdf_name = (TextView) findViewById(R.id.pdf_name);
        image_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        text_pdf_name.setText(PDF_NAME);

        webView.setWebViewClient(new WebViewClient());
        // Zoom support is turned on so the rendered document can be scaled in place.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(PDF_URL);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        // The address is encoded, so any '&' or '#' in it stays part of the document's address.
        String url = "https://docs.google.com/viewer?embedded=true&url="+Uri.encode(PDF_URL);
        webView.loadUrl(url);
        // Replaces the plain client set earlier; loading the URL itself and returning true keeps
        // every followed link inside this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Progress updates are received but not used, so no loading indicator is driven.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }
        });
    }
}
