/*
 * Shows a list of question-and-answer models as rows. Each row renders the question and answer
 * both as HTML-parsed text and inside two WebViews, with the answer panel folded away until asked
 * for. onCreateViewHolder inflates one row layout whose views the holder looks up once, and
 * onBindViewHolder fills them. It sets up both WebViews for JavaScript and cache-first loading,
 * and hides each loader 5000 ms after its page finishes if the holder is still at the position it
 * was bound for. The solution label toggles the answer panel, and its text is the only record of
 * whether the panel is open. A subject colour kept in MySharedPrefsHelper tints the panel, the
 * solution text and the toggle's background.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briritix.com.Model.ChapterQuestionAnswersModel;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

public class RecycleQuestionAdapter extends RecyclerView.Adapter<RecycleQuestionAdapter.ChapterQuestionAnswerHolder> {

    Context context;
    ArrayList<ChapterQuestionAnswersModel> chapterQuestionList;
    /**
     * Never read or written; stays -1.
     */
    int lastClickedPosition = -1;

    /**
     * Keeps the caller's list object itself, so getItemCount and onBindViewHolder read whatever
     * that list holds at the time. The context supplies resources, the files directory and the
     * toggle labels.
     */
    public RecycleQuestionAdapter(Context context, ArrayList<ChapterQuestionAnswersModel> categoryList) {
        this.chapterQuestionList = categoryList;
        this.context = context;
    }

    @NonNull
    @Override
    public ChapterQuestionAnswerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chapter_question_answer_adapter, viewGroup, false);
        return new ChapterQuestionAnswerHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChapterQuestionAnswerHolder viewHolder, final int position) {
        ChapterQuestionAnswersModel questionAnswersModel = chapterQuestionList.get(position);

        viewHolder.text_question.setText(Html.fromHtml(questionAnswersModel.getQuestion()));
        viewHolder.text_answer.setText(Html.fromHtml(questionAnswersModel.getAnswer()));

        // From API 24 the overload with a flag is used, and legacy mode keeps the pre-24 handling
        // of block elements. Older versions only offer the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewHolder.text_question.setText(Html.fromHtml(questionAnswersModel.getQuestion(), Html.FROM_HTML_MODE_LEGACY));
            viewHolder.text_answer.setText(Html.fromHtml(questionAnswersModel.getAnswer(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            viewHolder.text_question.setText(Html.fromHtml(questionAnswersModel.getQuestion()));
            viewHolder.text_answer.setText(Html.fromHtml(questionAnswersModel.getAnswer()));
        }


        // Scripts in the loaded HTML may run and use DOM storage. LOAD_CACHE_ELSE_NETWORK serves
        // any cached copy of a resource, even a stale one, before trying the network. The app
        // cache path is a cache folder under the app's files directory.
        viewHolder.web_question.getSettings().setDomStorageEnabled(true);
        viewHolder.web_question.getSettings().setJavaScriptEnabled(true);
        viewHolder.web_question.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        viewHolder.web_question.getSettings().setAppCachePath(context.getFilesDir().getAbsolutePath() + "/cache");

        viewHolder.web_question.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {


                // Reveals the question WebView only if the loader is still showing, and waits 5000
                // ms after the page finishes, giving scripts time to lay out content. A holder
                // recycled meanwhile to another position is left to its new binding.
                if (viewHolder.progressBarQuestion.getVisibility() == View.VISIBLE) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder.getAdapterPosition() == position) {
                                viewHolder.progressBarQuestion.setVisibility(View.GONE);
                                viewHolder.linear_question_backview.setVisibility(View.GONE);
                                viewHolder.web_question.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 5000);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // On a load error the loader and its backing layout are hidden at once, with no
                // delay; the question WebView's own visibility is not changed here.
                viewHolder.progressBarQuestion.setVisibility(View.GONE);
                viewHolder.linear_question_backview.setVisibility(View.GONE);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true marks the URL as handled and nothing else is done with it, so
                // tapping a link inside a question leaves the current content in place.
                return true;
            }
        });

        // The question HTML goes in as data with a null base URL. This load is what later triggers
        // onPageFinished or onReceivedError above.
        viewHolder.web_question.loadDataWithBaseURL(null, questionAnswersModel.getQuestion(), "text/html", "utf-8", null);

        viewHolder.web_answer.getSettings().setDomStorageEnabled(true);

        viewHolder.web_answer.setWebViewClient(new WebViewClient());
        viewHolder.web_answer.getSettings().setJavaScriptEnabled(true);
        viewHolder.web_answer.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        viewHolder.web_answer.getSettings().setAppCachePath(context.getFilesDir().getAbsolutePath() + "/cache");
        // This client takes the place of the plain one set above. A link tapped in the answer
        // shows the answer loader again and loads in this same WebView, so onPageFinished fires
        // for that page and hides the loader after its delay.
        viewHolder.web_answer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                viewHolder.progressBarAnswer.setVisibility(View.VISIBLE);
                viewHolder.linear_answer_backview.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
                return true;
            }


            public void onPageFinished(WebView view, String url) {
                // Hides the answer loader after 5000 ms, unless the holder was recycled to another
                // position meanwhile; the answer WebView's own visibility is left unchanged.
                if (viewHolder.progressBarAnswer.getVisibility() == View.VISIBLE) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder.getAdapterPosition() == position) {
                                viewHolder.progressBarAnswer.setVisibility(View.GONE);
                                viewHolder.linear_answer_backview.setVisibility(View.GONE);
                            }

                        }
                    }, 5000);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                viewHolder.progressBarAnswer.setVisibility(View.GONE);
                viewHolder.linear_answer_backview.setVisibility(View.GONE);
            }

        });

        questionAnswersModel.getAnswer();
        viewHolder.web_answer.loadDataWithBaseURL(null, questionAnswersModel.getAnswer(), "text/html", "utf-8", null);

        // Rows are numbered from 1: position 0 shows "1  |", and position 4 shows "5  |".
        viewHolder.text_question_number.setText(position + 1 + "  |");
        // A recycled row starts closed, whatever the previous question left open.
        viewHolder.linear_answer.setVisibility(View.GONE);
        // Resetting the label keeps it in step with the closed panel, since onClick below decides
        // what to do by comparing this text.
        viewHolder.text_view_solution.setText(context.getResources().getString(R.string.View_solution));

        viewHolder.text_view_solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A case-insensitive match with the View_solution string means the panel is
                // closed, so it opens and the label becomes Close; any other text closes it. A
                // rebind closes the panel again.
                if (viewHolder.text_view_solution.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.View_solution))) {
                    viewHolder.linear_answer.setVisibility(View.VISIBLE);
                    viewHolder.text_view_solution.setText(context.getResources().getString(R.string.Close));
                } else {
                    viewHolder.linear_answer.setVisibility(View.GONE);
                    viewHolder.text_view_solution.setText(context.getResources().getString(R.string.View_solution));

                }
            }
        });

        // The colour defaults to "#6eb4e6" when nothing is stored. Color.parseColor runs outside
        // any try here, so a stored value it cannot parse throws from onBindViewHolder.
        String chap_color1 = MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.SubjectColor1, "#6eb4e6");


        viewHolder.linear_answer.setBackgroundColor(Color.parseColor(chap_color1));

        viewHolder.text_solution.setTextColor(Color.parseColor(chap_color1));

        // Passing the same colour for both ends gives a flat fill, with only the bottom corners
        // rounded by setBackgroundGradient.
        setBackgroundGradient(viewHolder.text_view_solution, chap_color1, chap_color1);


    }

    @Override
    public int getItemCount() {
        return chapterQuestionList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row, so rebinding only changes their
     * content.
     */
    public class ChapterQuestionAnswerHolder extends RecyclerView.ViewHolder {

        TextView text_question_number, text_question, text_answer;
        TextView text_view_solution;
        LinearLayout linear_answer;

        WebView web_question, web_answer;

        TextView text_solution;
        LinearLayout linear_question_backview, linear_answer_backview;
        ProgressBar progressBarQuestion;
        ProgressBar progressBarAnswer;

        public ChapterQuestionAnswerHolder(@NonNull View itemView) {
            super(itemView);

            text_question_number = itemView.findViewById(R.id.text_question_number);
            text_question = itemView.findViewById(R.id.text_question);
            text_answer = itemView.findViewById(R.id.text_answer);
            text_view_solution = itemView.findViewById(R.id.text_view_solution);
            linear_answer = itemView.findViewById(R.id.linear_answer);


            web_question = itemView.findViewById(R.id.wed_question);
            web_answer = itemView.findViewById(R.id.wed_answer);

            text_solution = itemView.findViewById(R.id.text_solution);
            linear_question_backview = itemView.findViewById(R.id.linear_question_back);
            linear_answer_backview = itemView.findViewById(R.id.linear_answer_back);
            progressBarQuestion = itemView.findViewById(R.id.progressBarquestion);
            progressBarAnswer = itemView.findViewById(R.id.progressBaranswer);

        }
    }

    /**
     * Sets a two-colour gradient, running bottom-left to top-right, as the view's background. Any
     * exception, such as from an unparsable colour, is swallowed and the view keeps its old
     * background.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View relativeLayout, String first_color, String end_color) {
        try {

            float radius = context.getResources().getDimension(R.dimen.dimen_10);

            int[] colors = {Color.parseColor(first_color), Color.parseColor(end_color)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);

            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. So
            // the top corners stay square and the bottom two get the dimen_10 radius.
            gd.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});

            relativeLayout.setBackground(gd);
        } catch (Exception e) {

        }
    }

    /**
     * A script block that loads MathJax from its CDN and configures inline math delimiters and
     * automatic line breaking for HTML-CSS and SVG output.
     */
    String jsScript = "<script type=\"text/javascript\"\n" +
            "   src=\"https://cdn.mathjax.org/mathjax/latest/MathJax.js?config=TeX-AMS-MML_HTMLorMML\">\n" +
            "</script>\n" +
            "<script type=\"text/x-mathjax-config\">\n" +
            "MathJax.Hub.Config({\n" +
            "   tex2jax: { inlineMath: [[\"(\",\")\"],[\"\\\\(\",\"\\\\)\"]] },\n" +
            "   \"HTML-CSS\": {\n" +
            "      linebreaks: { automatic: true }\n" +
            "   },\n" +
            "   SVG: { \n" +
            "      linebreaks: { automatic: true } \n" +
            "   }\n" +
            "});\n" +
            "</script>";


}
