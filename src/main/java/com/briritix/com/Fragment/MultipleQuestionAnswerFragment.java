/*
 * Runs a multiple-choice quiz screen for one subject, topic and chapter taken from the fragment
 * arguments. onCreateView wires the option and navigation views and posts a question request. The
 * JSON reply arrives in onSuccess under GetMultipleQuestion and fills the WebView and four
 * MathViews. Tapping an option stores its letter in selected_answer, and the next button posts
 * that letter for checking; the CheckValidateAnswer reply bumps the right or wrong tally and opens
 * a dialog that answers back through selecteduserdata. The position count and the static tallies
 * are shared by all these paths and go back to their start values on back, finish, replay, server
 * error or an empty question. A local analytics row is inserted on open and gets its end time in
 * onDestroy.
 */
package com.briritix.com.Fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Interfaces.SelectUserData;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.DataHelper;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.Util;

import io.github.kexanie.library.MathView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the callback for its own AllAsysnktask requests (OnSuccess_result) and as the
 * listener for the answer and result dialogs it opens (SelectUserData), passing itself as this to
 * each.
 */
public class MultipleQuestionAnswerFragment extends Fragment implements OnSuccess_result, SelectUserData {

    ImageView back_image;
    LinearLayout linear_option_a, linear_option_b, linear_option_c, linear_option_d, linear_next_answer;
    TextView text_skip, text_question_number;
    WebView web_question_data;
    MathView math_option_a, math_option_b, math_option_c, math_option_d;

    /**
     * Endpoint suffixes that are appended to MyConstats.server_url_api when a request is built.
     */
    String url_question = "question";
    String url_validate_question = "validate_question";

    String subject_id, topic_id, chapter_id;
    /**
     * An empty selected_answer means no option is chosen; the next button checks for this, and
     * each new question reply clears it again.
     */
    String question_id, selected_answer = "";
    String sub_color1, sub_color2;
    /**
     * One-based position of the question on screen; it is sent as played_question and shown as
     * "Question count/total".
     */
    int count = 1;
    Tracker mTracker;

    String token = "", payload = "";
    DataHelper dataHelper;
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * last_index_id holds the id of the analytics row read back in onCreateView, so that onDestroy
     * can stamp its end time.
     */
    String last_index_id, user_id;

    /**
     * Being static, these tallies are shared by every instance and outlive one fragment until a
     * reset path zeros them; total_question_number stays 0 until the first question reply arrives.
     */
    public static int right_answer_counter, wrong_answer_counter, skip_answer_counter, total_question_number;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.multiple_question_answer_fragment, container, false);

        // The whole setup runs in one try with an empty catch, so a failure stops the wiring at
        // that point without any message and the view is still returned.
        try {
            Application application = (Application) getContext().getApplicationContext();
            mTracker = application.getDefaultTracker();

            back_image = (ImageView) view.findViewById(R.id.back);
            web_question_data = (WebView) view.findViewById(R.id.web_question);

            math_option_a = (MathView) view.findViewById(R.id.mathview_option_a);
            math_option_b = (MathView) view.findViewById(R.id.mathview_option_b);
            math_option_c = (MathView) view.findViewById(R.id.mathview_option_c);
            math_option_d = (MathView) view.findViewById(R.id.mathview_option_d);


            text_skip = (TextView) view.findViewById(R.id.text_skip_data);

            linear_option_a = (LinearLayout) view.findViewById(R.id.linear_option_a_view);
            linear_option_b = (LinearLayout) view.findViewById(R.id.linear_option_b_view);
            linear_option_c = (LinearLayout) view.findViewById(R.id.linear_option_c_view);
            linear_option_d = (LinearLayout) view.findViewById(R.id.linear_option_d_view);
            linear_next_answer = (LinearLayout) view.findViewById(R.id.linear_next_button);
            text_question_number = (TextView) view.findViewById(R.id.text_question_number);

            back_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back zeros the static tallies so the next quiz starts clean; count is an
                    // instance field and starts at 1 in a new fragment anyway.
                    wrong_answer_counter = 0;
                    right_answer_counter = 0;
                    skip_answer_counter = 0;
                    getActivity().onBackPressed();
                }
            });

            dataHelper = new DataHelper(getActivity());
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

            token = mySharedPrefsHelper.get(MySharedPrefsHelper.Token_no, "");
            payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
            user_id = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_ID, "");

            // sub_color1 fills the chosen option and the active next button, and sub_color2 is the
            // idle colour of the next button.
            sub_color1 = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "#92d4f4");
            sub_color2 = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "#6eb4e6");

            // Starting state: the next button is idle and all four options are white with a grey
            // border until one is tapped.
            setBackgroundGradientFill(linear_next_answer, sub_color2, sub_color2);
            setBackgroundGradient(linear_option_a, "#ffffff", "#ffffff");
            setBackgroundGradient(linear_option_b, "#ffffff", "#ffffff");
            setBackgroundGradient(linear_option_c, "#ffffff", "#ffffff");
            setBackgroundGradient(linear_option_d, "#ffffff", "#ffffff");

            // Each of the four option handlers follows the same pattern: fill the tapped option,
            // colour the next button as active, reset the other three to outlined white and record
            // that option's letter.
            linear_option_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setBackgroundGradientFill(linear_option_a, sub_color1, sub_color1);
                    setBackgroundGradientFill(linear_next_answer, sub_color1, sub_color1);

                    setBackgroundGradient(linear_option_b, "#ffffff", "#ffffff");
                    setBackgroundGradient(linear_option_c, "#ffffff", "#ffffff");
                    setBackgroundGradient(linear_option_d, "#ffffff", "#ffffff");

                    selected_answer = "a";
                }
            });
            linear_option_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setBackgroundGradientFill(linear_option_b, sub_color1, sub_color1);
                    setBackgroundGradientFill(linear_next_answer, sub_color1, sub_color1);

                    setBackgroundGradient(linear_option_a, "#ffffff", "#ffffff");
                    setBackgroundGradient(linear_option_c, "#ffffff", "#ffffff");
                    setBackgroundGradient(linear_option_d, "#ffffff", "#ffffff");

                    selected_answer = "b";
                }
            });
            linear_option_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setBackgroundGradientFill(linear_option_c, sub_color1, sub_color1);
                    setBackgroundGradientFill(linear_next_answer, sub_color1, sub_color1);

                    setBackgroundGradient(linear_option_a, "#ffffff", "#ffffff");
                    setBackgroundGradient(linear_option_b, "#ffffff", "#ffffff");
                    setBackgroundGradient(linear_option_d, "#ffffff", "#ffffff");

                    selected_answer = "c";
                }
            });
            linear_option_d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setBackgroundGradientFill(linear_option_d, sub_color1, sub_color1);
                    setBackgroundGradientFill(linear_next_answer, sub_color1, sub_color1);

                    setBackgroundGradient(linear_option_a, "#ffffff", "#ffffff");
                    setBackgroundGradient(linear_option_b, "#ffffff", "#ffffff");
                    setBackgroundGradient(linear_option_c, "#ffffff", "#ffffff");

                    selected_answer = "d";
                }
            });
            linear_next_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // With no option chosen, only a toast is shown and no validation request
                        // is sent.
                        if (!selected_answer.equalsIgnoreCase("")) {
                            getValidateQuestions();
                        } else {
                            Toast.makeText(getActivity(), "Please Select Any Answer", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                Bundle bundle = getArguments();

                // Without arguments no question is requested and no analytics row is written, so
                // the screen stays empty.
                if (bundle != null) {
                    subject_id = bundle.getString("Subject_ID");
                    topic_id = bundle.getString("Topic_ID");
                    chapter_id = bundle.getString("Chapter_ID");

                    String subjectname = bundle.getString("Chapter_Name");
                    // Tracker errors are ignored so that they cannot stop the question from
                    // loading.
                    try {
                        mTracker.setScreenName(MyConstats.Multiple_Question_Answer_Fragment_Screen + " " + subjectname);
                        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    } catch (Exception e) {
                    }
                    // Same body as getQuestionData builds, except that played_question is the
                    // string "1" because this is always the first load.
                    JSONObject data_object = new JSONObject();
                    data_object.put("mode", "");
                    data_object.put("question_id", "");
                    data_object.put("title", "");
                    data_object.put("option_a", "");
                    data_object.put("option_b", "");
                    data_object.put("option_c", "");
                    data_object.put("option_d", "");
                    data_object.put("topic_id", topic_id);
                    data_object.put("chapter_id", chapter_id);
                    data_object.put("subject_id", subject_id);
                    data_object.put("module_id", "1");
                    data_object.put("played_question", "1");
                    data_object.put("message", "");
                    data_object.put("token_no", token);
                    data_object.put("payload", payload);

                    // The reply comes back to onSuccess or onServerError of this fragment under
                    // request code GetMultipleQuestion.
                    new AllAsysnktask(true, MyConstats.GetMultipleQuestion,
                            this, getActivity(),
                            MyConstats.server_url_api + url_question,
                            MyConstats.POST, data_object).execute();

                    // Writes a local analytics row with the chapter name and the current start
                    // time and date; onDestroy later adds its end time.
                    dataHelper.insert_user_analytic("0",
                            "0",
                            subjectname,
                            "0",
                            "0",
                            "1",
                            subjectname,
                            Util.getCurrentTime(),
                            "0",
                            Util.getCurrentDate(),
                            "0",
                            user_id);
                    // The id of the first row the cursor returns is taken as this session's row;
                    // on an empty cursor getString throws, the outer catch swallows it,
                    // last_index_id stays null and onDestroy skips the update.
                    Cursor cursor = dataHelper.getDataofUserAnalytic();
                    try {
                        cursor.moveToNext();
                        last_index_id = cursor.getString(cursor.getColumnIndex("Id"));
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
            }

            // Skip moves count on before fetching, so the request asks for the next position; the
            // options and the next button go back to idle first.
            text_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        count++;
                        try {
                            setBackgroundGradientFill(linear_next_answer, sub_color2, sub_color2);
                            setBackgroundGradient(linear_option_a, "#ffffff", "#ffffff");
                            setBackgroundGradient(linear_option_b, "#ffffff", "#ffffff");
                            setBackgroundGradient(linear_option_c, "#ffffff", "#ffffff");
                            setBackgroundGradient(linear_option_d, "#ffffff", "#ffffff");
                            getQuestionData();
                            // getQuestionData catches its own exceptions, so the skip tally goes
                            // up even if the request could not be built.
                            skip_answer_counter++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Builds the question request with played_question set to the current count, or opens the
     * result dialog instead once count passes the total.
     */
    public void getQuestionData() throws JSONException {
        try {
            JSONObject data_object = new JSONObject();
            data_object.put("mode", "");
            data_object.put("question_id", "");
            data_object.put("title", "");
            data_object.put("option_a", "");
            data_object.put("option_b", "");
            data_object.put("option_c", "");
            data_object.put("option_d", "");
            data_object.put("topic_id", topic_id);
            data_object.put("chapter_id", chapter_id);
            data_object.put("subject_id", subject_id);
            data_object.put("module_id", "1");
            data_object.put("played_question", count);
            data_object.put("message", "");
            data_object.put("token_no", token);
            data_object.put("payload", payload);

            // Once every question has been played, show the quiz result instead of loading another one
            if (count > total_question_number) {
                // Example: with total_question_number 10, count becomes 11 after the tenth
                // question, so the result dialog opens; it gets this as its listener, so the
                // user's choice returns through selecteduserdata.
                new QuizResultFRagment(getActivity(), "Quiz", this).show(getFragmentManager(), "QuizData");
            } else {
                new AllAsysnktask(true, MyConstats.GetMultipleQuestion,
                        this, getActivity(),
                        MyConstats.server_url_api + url_question,
                        MyConstats.POST, data_object).execute();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Sends a screen view on every resume, without the chapter name that onCreateView adds.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName(MyConstats.Multiple_Question_Answer_Fragment_Screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    /**
     * Sends the stored question_id from the last question reply along with the chosen letter; the
     * verdict arrives in onSuccess under CheckValidateAnswer.
     */
    public void getValidateQuestions() throws JSONException {
        try {
            JSONObject data_object = new JSONObject();
            data_object.put("question_id", question_id);
            data_object.put("user_option", selected_answer);
            data_object.put("topic_id", topic_id);
            data_object.put("chapter_id", chapter_id);
            data_object.put("subject_id", subject_id);
            data_object.put("token_no", token);
            data_object.put("payload", payload);

            new AllAsysnktask(true, MyConstats.CheckValidateAnswer,
                    this, getActivity(),
                    MyConstats.server_url_api + url_validate_question,
                    MyConstats.POST, data_object).execute();
        } catch (Exception e) {
        }

    }

    /**
     * Any server error on either request clears the position and tallies, shows the retry message
     * and leaves the screen.
     */
    @Override
    public void onServerError(String result, int request_code) throws JSONException {
        try {
            count = 1;
            wrong_answer_counter = 0;
            right_answer_counter = 0;
            skip_answer_counter = 0;

            Toast.makeText(getActivity(), getResources().getString(R.string.Sorry_For_Server_please_retry_quiz), Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String result, int request_code) throws JSONException {
        try {
            // Only the two request codes this fragment sends are handled; a reply with any other
            // code is ignored.
            if (request_code == MyConstats.GetMultipleQuestion) {
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.optString("success");
                    String message = object.optString("message");
                    // success is compared to "true" ignoring case; otherwise the server's message
                    // is shown in a toast and the current question stays.
                    if (success.equalsIgnoreCase("true")) {
                        String data = object.optString("data");
                        JSONObject data_object = new JSONObject(data);

                        String subject_name = data_object.optString("subject_name");
                        int total_questions = data_object.optInt("total_question");
                        String already_played_question = data_object.optString("played_question");

                        // The total is stored statically for the end check in getQuestionData,
                        // while the header uses the local count and not the server's
                        // played_question.
                        total_question_number = total_questions;
                        text_question_number.setText("Question " + count + "/" + total_questions);
                        String question_data_obj = data_object.optString("question");

                        // Clearing the selection forces the user to pick again before the next
                        // button will send anything.
                        selected_answer = "";

                        JSONObject question_object = new JSONObject(question_data_obj);
                        String topic_id = question_object.optString("topic_id");
                        // Kept in a field because getValidateQuestions sends it with the chosen
                        // answer.
                        question_id = question_object.optString("id");
                        String title = question_object.optString("title");

                        String option_a = question_object.optString("option_a");
                        String option_b = question_object.optString("option_b");
                        String option_c = question_object.optString("option_c");
                        String option_d = question_object.optString("option_d");

                        String full_message = question_object.optString("message");

                        // The WebView is set up again on every reply: cache cleared, built-in zoom
                        // without on-screen controls, JavaScript on, and the title loaded as HTML
                        // with a null base URL.
                        web_question_data.clearCache(true);

                        web_question_data.getSettings().setBuiltInZoomControls(true);

                        web_question_data.getSettings().setDisplayZoomControls(false);//Sets whether the WebView should display on-screen zoom controls when using the built-in
                        //zoom mechanisms. See setBuiltInZoomControls(boolean). The default is true.
                        web_question_data.setWebViewClient(new WebViewClient() {
                        });
                        web_question_data.getSettings().setJavaScriptEnabled(true);
                        web_question_data.loadDataWithBaseURL(null, title, "text/html", "utf-8", null);

                        // The option strings go straight to the MathViews for rendering.
                        math_option_a.setText(option_a);
                        math_option_b.setText(option_b);
                        math_option_c.setText(option_c);
                        math_option_d.setText(option_d);

                        // An empty title counts as no question: the position and tallies are reset
                        // and a dialog that only leaves the screen is shown.
                        if (title.equalsIgnoreCase("")) {
                            count = 1;
                            wrong_answer_counter = 0;
                            right_answer_counter = 0;
                            skip_answer_counter = 0;
                            alertDialogShow();
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            // This branch sits outside the inner try, so a parse error jumps to the outer empty
            // catch and also skips the option reset below.
            if (request_code == MyConstats.CheckValidateAnswer) {
                JSONObject object = new JSONObject(result);
                String success = object.optString("success");
                String message = object.optString("message");
                String data = object.optString("data");
                if (success.equalsIgnoreCase("true")) {

                    try {
                        JSONObject data_object = new JSONObject(data);
                        String correct_answer = data_object.optString("correct_answer");
                        String correct_option = data_object.optString("correct_option");
                        String is_correct = data_object.optString("is_correct");
                        String correct_answer_description = data_object.optString("correct_answer");

                        // Both dialogs get the correct_answer text and this as listener; count is
                        // not moved here but in selecteduserdata once the dialog reports an
                        // action.
                        if (is_correct.equalsIgnoreCase("true")) {
                            right_answer_counter++;
                            new CorrectAnswerPageFragment(getActivity(), correct_answer, this).show(getFragmentManager(), "Correct");
                        } else {
                            new WrongAnswerFragment(getActivity(), correct_answer, this).show(getFragmentManager(), "Wrong");
                            wrong_answer_counter++;
                        }

                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }

                // After any validation reply, success or not, the options go back to white and the
                // next button to idle; selected_answer keeps its letter until the next question
                // reply clears it.
                setBackgroundGradientFill(linear_next_answer, sub_color2, sub_color2);
                setBackgroundGradient(linear_option_a, "#ffffff", "#ffffff");
                setBackgroundGradient(linear_option_b, "#ffffff", "#ffffff");
                setBackgroundGradient(linear_option_c, "#ffffff", "#ffffff");
                setBackgroundGradient(linear_option_d, "#ffffff", "#ffffff");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Failures reported this way do nothing here: no reset, no message.
     */
    @Override
    public void onFailure(String result, int request_code) throws JSONException {
    }

    /**
     * Outlined style: a two-colour gradient from bottom-left to top-right with a 1-pixel grey
     * stroke and corner radius dimen_5; passing the same colour twice, as every caller does, gives
     * a flat fill.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String color1, String color2) {
        try {
            float rounded_corener = getActivity().getResources().getDimension(R.dimen.dimen_10);

            // Color.parseColor throws on a malformed string; the empty catch then leaves the
            // view's current background as it was.
            int[] color = {Color.parseColor(color1), Color.parseColor(color2)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, color);
            gd.setStroke(1, getActivity().getResources().getColor(R.color.grey));
            gd.setCornerRadius(getResources().getDimension(R.dimen.dimen_5));
            view.setBackground(gd);

        } catch (Exception e) {
        }
    }

    /**
     * Filled style: the same gradient and corner radius but without a stroke, used for the chosen
     * option and the next button.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradientFill(View view, String color1, String color2) {
        try {
            float rounded_corener = getActivity().getResources().getDimension(R.dimen.dimen_10);
            int[] color = {Color.parseColor(color1), Color.parseColor(color2)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, color);

            gd.setCornerRadius(getResources().getDimension(R.dimen.dimen_5));
            view.setBackground(gd);
        } catch (Exception e) {
        }
    }

    /**
     * An empty action is ignored. Replay resets everything and fetches from position 1, Finish
     * resets and leaves, and any other action moves count on and fetches again.
     */
    @Override
    public void selecteduserdata(String data, String action) {
        try {
            if (!action.equalsIgnoreCase("")) {
                if (action.equalsIgnoreCase("Replay")) {
                    count = 1;
                    wrong_answer_counter = 0;
                    right_answer_counter = 0;
                    skip_answer_counter = 0;

                    try {
                        getQuestionData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (action.equalsIgnoreCase("Finish")) {
                    count = 1;
                    wrong_answer_counter = 0;
                    right_answer_counter = 0;
                    skip_answer_counter = 0;

                    getActivity().onBackPressed();
                } else {
                    // Example: with total 5 and count 5, the answer dialog's callback makes count
                    // 6, so getQuestionData opens the result dialog instead of another request.
                    count++;
                    try {
                        getQuestionData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out and it also leaves the screen;
     * nothing is shown if the fragment is no longer attached.
     */
    public void alertDialogShow() {
        try {
            if (getActivity() != null) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setMessage(getResources().getString(R.string.Sorry_For_Server_please_retry_quiz));
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                getActivity().onBackPressed();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // The end time is written only if onCreateView managed to read back an analytics row id.
        if (last_index_id != null && !last_index_id.equalsIgnoreCase("")) {
            dataHelper.update_user_analytic(last_index_id, Util.getCurrentTime());
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
