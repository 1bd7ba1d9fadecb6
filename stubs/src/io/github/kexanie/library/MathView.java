/*
 * Stand-in for the MathView library's MathView, a WebView that renders TeX. This one has no TeX
 * engine: it shows the given text as HTML, and the engine configuration is ignored.
 */
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    private String text;

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        this.text = text;
        loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }

    public String getText() {
        return text;
    }

    public void config(String config) {
    }
}
