package com.briritix.com.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.briritix.com.R;

/**
 * Dialog that shows a title and loads an information page (such as the terms and conditions) in a
 * WebView.
 */
public class BriritixInfoWebDialogFragment extends DialogFragment {

    String url, title;

    public BriritixInfoWebDialogFragment(Activity activity, String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the DialogFragment attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.briritix_info_web_dialog_fragment, container, false);
        TextView text_info_title = view.findViewById(R.id.text_info_title);
        WebView web_info = view.findViewById(R.id.web_info);
        text_info_title.setText(title);
        // Links open inside the dialog rather than in a browser.
        web_info.setWebViewClient(new WebViewClient());
        // loadUrl returns at once, so the view is returned while the page is still loading.
        web_info.loadUrl(url);
        return view;
    }
}
