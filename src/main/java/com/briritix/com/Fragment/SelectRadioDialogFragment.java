/*
 * Fetches one kind of option list from the server and shows it as radio buttons in a dialog: a
 * board, class, medium or subscription package list, chosen by the type string. Tapping a button
 * writes that item's id to shared preferences at once. The OK button later looks that saved id up
 * in the fetched list, hands the matching name to the SelectUserData callback and closes the
 * dialog. Each request after the board one sends the ids that earlier picks saved, so a class list
 * depends on the stored board id, a medium list on board and class, and so on. Replies arrive
 * through the OnSuccess_result methods, which first close the shared progress dialog. For
 * subscriptions, OK asks for confirmation and posts a confirmation request, and the reply to it
 * updates the stored package state.
 */
package com.briritix.com.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Adapter.RadioSelectStandardAdapter;
import com.briritix.com.Adapter.RadioSelectSubscriptionAdapter;
import com.briritix.com.Adapter.RadioUserDataSelectAdapter;
import com.briritix.com.Adapter.RadioselectedMediumAdapter;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Interfaces.SelectUserData;
import com.briritix.com.JsonParse.BoardParseJson;
import com.briritix.com.JsonParse.MediumJsonParse;
import com.briritix.com.JsonParse.StandardParseJson;
import com.briritix.com.JsonParse.SubscriptionJsonParse;
import com.briritix.com.Model.UserBoard;
import com.briritix.com.Model.UserMedium;
import com.briritix.com.Model.UserStandard;
import com.briritix.com.Model.UserSubscription;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because the class declares a constructor with arguments, and only the
 * value placed in the arguments bundle is kept when the system recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class SelectRadioDialogFragment extends DialogFragment implements OnSuccess_result {
    /**
     * Header label plus the two text views that act as the cancel and OK buttons.
     */
    TextView cancel_text, ok_text, text_select_header;
    /**
     * Set in onCreateView and read by the click listeners and by onSuccess, so none of those may
     * run before the view is created.
     */
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * All four lists start empty in onCreateView and are replaced by the parsed lists in
     * onSuccess. OK searches the list that matches the type, so pressing OK before the reply
     * arrives finds nothing and just closes the dialog.
     */
    ArrayList<UserBoard> board_list;
    ArrayList<UserStandard> standard_list;
    ArrayList<UserMedium> medium_list;
    ArrayList<UserSubscription> subscription_list;
    /**
     * Type selects the request, the header text and what OK does, and it is passed back with the
     * chosen name. It is always compared ignoring case, so "board" and "Board" behave alike.
     */
    String type = "", data = "";
    /**
     * A single progress dialog is reused for every request: it is shown after each execute and
     * closed in whichever of the three callbacks fires.
     */
    ProgressDialog pDialog;
    /**
     * Holds the most recent request task; each new request replaces it.
     */
    AllAsysnktask allAsysnktask;
    ListView listview_user_details;
    /**
     * Path segments appended to MyConstats.server_url_api, so the board request posts to
     * server_url_api + "board" and the confirmation to server_url_api + "package_confirmation".
     */
    String url_board = "board";
    String url_standard = "class";
    String url_medium = "medium";
    String url_packages = "packages";
    String url_confirm_package = "package_confirmation";
    /**
     * Receives the type and the chosen name. It is null after system recreation until onCreateView
     * falls back to the host activity.
     */
    SelectUserData selectUserData;
    /**
     * Analytics tracker taken from the Application in onCreateView and used in onResume.
     */
    Tracker mTracker;
    /**
     * Holds the generated buttons; as a RadioGroup it keeps at most one of its direct RadioButton
     * children checked.
     */
    RadioGroup radioGroup;

    /**
     * Used by the system when it recreates the fragment. In that case the type comes only from the
     * arguments. If no arguments are set, the lookup in onCreateView throws, the outer catch
     * swallows it, and the view comes back with no request and no listeners.
     */
    public SelectRadioDialogFragment() {
    }

    /**
     * The type is stored both in the field and in the arguments under "Type". The data and the
     * callback live only in fields, so they do not survive recreation.
     */
    @SuppressLint("ValidFragment")
    public SelectRadioDialogFragment(String type, String data, SelectUserData selectUserData) {
        this.type = type;
        this.data = data;
        this.selectUserData = selectUserData;
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tracker cast requires the app's Application to be com.briritix.com.Application. The
        // cast sits outside the try, so a mismatch would throw out of onCreateView.
        View view = inflater.inflate(R.layout.select_radio_dialog_fragment, container, false);
        mTracker = ((Application) getContext().getApplicationContext()).getDefaultTracker();
        cancel_text = (TextView) view.findViewById(R.id.text_cancel);
        ok_text = (TextView) view.findViewById(R.id.text_ok);
        listview_user_details = (ListView) view.findViewById(R.id.select_option_listview);
        text_select_header = (TextView) view.findViewById(R.id.text_select_header);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);

        try {
            // Recreated by the system through the empty constructor, the type comes back from the
            // arguments and the callback is the host activity, as the caller passes it.
            type = getArguments().getString("Type");
            // The cast throws if the host activity does not implement SelectUserData. The outer
            // catch then skips the rest of the setup, leaving no request and no listeners.
            if (selectUserData == null) {
                selectUserData = (SelectUserData) getActivity();
            }
            pDialog = new ProgressDialog(getActivity());
            board_list = new ArrayList<>();
            standard_list = new ArrayList<>();
            medium_list = new ArrayList<>();
            subscription_list = new ArrayList<>();
            // Single choice mode on the list view, which receives an adapter for the same items
            // that the radio group shows.
            listview_user_details.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            // With type "Board", the header reads the Select_Your string, a space, then "Board".
            text_select_header.setText(getResources().getString(R.string.Select_Your) + " " + type);

            // Defaults to "" when nothing is stored, and every request body below starts with this
            // payload key.
            String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");

            // Each branch adds to this one body the ids that earlier picks stored. A failed put is
            // only printed, so the request is still sent.
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("payload", payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Board requests carry only the payload. The MyConstats.Board request code routes the
            // reply to the board branch of onSuccess.
            if (type.equalsIgnoreCase("Board")) {
                try {
                    allAsysnktask = new AllAsysnktask(false, MyConstats.Board, this, getActivity(), MyConstats.server_url_api + url_board, MyConstats.POST, jsonObject);
                    allAsysnktask.execute();

                    // Empty message and not cancelable, so the user cannot close the spinner while
                    // the request runs; it is closed in the callbacks.
                    pDialog.setMessage("");
                    pDialog.setCancelable(false);
                    try {
                        // set transparent background
                        pDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        // The custom layout is set after show() because show() first builds the
                        // progress dialog's own content, which setContentView then replaces.
                        pDialog.show();
                        pDialog.getWindow().setContentView(R.layout.custom_progress_bar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                }

            } else if (type.equalsIgnoreCase("Standard")) {
                // The class list is requested for the stored board id. If no board was picked yet,
                // "" is sent and the request still goes out.
                String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                try {
                    jsonObject.put("board_id", board_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                allAsysnktask = new AllAsysnktask(false, MyConstats.Standard, this, getActivity(), MyConstats.server_url_api + url_standard, MyConstats.POST, jsonObject);
                allAsysnktask.execute();

                pDialog.setMessage("");
                pDialog.setCancelable(false);
                try {
                    // set transparent background
                    pDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    pDialog.show();
                    pDialog.getWindow().setContentView(R.layout.custom_progress_bar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.equalsIgnoreCase("Medium")) {

                // The medium list needs both the board id and the class id saved by the earlier
                // dialogs.
                String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
                try {
                    jsonObject.put("board_id", board_id);
                    jsonObject.put("class_id", class_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                allAsysnktask = new AllAsysnktask(false, MyConstats.Medium, this, getActivity(), MyConstats.server_url_api + url_medium, MyConstats.POST, jsonObject);
                allAsysnktask.execute();

                pDialog.setMessage("");
                pDialog.setCancelable(false);
                try {
                    // set transparent background
                    pDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    pDialog.show();
                    pDialog.getWindow().setContentView(R.layout.custom_progress_bar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.equalsIgnoreCase("Subscription")) {

                // The package list needs the board, class and medium ids, each "" if it was never
                // saved.
                String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");

                String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");

                String medium_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Medium_id, "");
                try {
                    jsonObject.put("board_id", board_id);
                    jsonObject.put("class_id", class_id);
                    jsonObject.put("medium_id", medium_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                allAsysnktask = new AllAsysnktask(false, MyConstats.Subscription, this, getActivity(), MyConstats.server_url_api + url_packages, MyConstats.POST, jsonObject);
                allAsysnktask.execute();

                pDialog.setMessage("");
                pDialog.setCancelable(false);
                try {
                    // set transparent background
                    pDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    pDialog.show();
                    pDialog.getWindow().setContentView(R.layout.custom_progress_bar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Cancel closes the dialog without calling the callback. Ids already saved by taps on
            // buttons stay in preferences.
            cancel_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        getDialog().dismiss();
                    } catch (Exception e) {

                    }
                }
            });
            ok_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each type has its own block; the type matches at most one of the four.
                    if (type.equalsIgnoreCase("Board")) {
                        try {
                            for (int i = 0; i < board_list.size(); i++) {
                                UserBoard userBoard = board_list.get(i);
                                String board_id = userBoard.getBoard_id();
                                // Reads the id written by the most recent tap. With no tap in this
                                // dialog, it is whatever an earlier session stored, or "".
                                String selected_board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                                // Example: the board list holds ids "1" and "2" and the user
                                // tapped the second button, so Board_id is "2". The match happens
                                // at i = 1, and the callback gets "Board" and that board's name.
                                if (board_id.equalsIgnoreCase(selected_board_id)) {
                                    selectUserData.selecteduserdata(type, userBoard.getBoard_name());
                                    break;
                                }
                            }

                            // The dialog closes whether or not a match was found. With no match
                            // the callback is simply not called.
                            getDialog().dismiss();
                        } catch (Exception e) {
                        }
                    }
                    if (type.equalsIgnoreCase("Standard")) {
                        try {
                            for (int i = 0; i < standard_list.size(); i++) {
                                UserStandard userStandard = standard_list.get(i);
                                String standard_id = userStandard.getStandard_id();
                                // Classes are matched against the Class_id key, which the class
                                // buttons write.
                                String selected_standard_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
                                if (standard_id.equalsIgnoreCase(selected_standard_id)) {
                                    selectUserData.selecteduserdata(type, userStandard.getStandard_name());
                                    break;
                                }
                            }

                            getDialog().dismiss();
                        } catch (Exception e) {
                        }
                    }
                    if (type.equalsIgnoreCase("Medium")) {
                        try {

                            for (int i = 0; i < medium_list.size(); i++) {
                                UserMedium userMedium = medium_list.get(i);
                                String medium_id = userMedium.getMedium_id();
                                // Mediums are matched against the Medium_id key, written by the
                                // medium buttons.
                                String selected_medium_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Medium_id, "");
                                if (medium_id.equalsIgnoreCase(selected_medium_id)) {
                                    selectUserData.selecteduserdata(type, userMedium.getMedium_name());
                                    break;
                                }
                            }
                            getDialog().dismiss();
                        } catch (Exception e) {
                        }
                    }
                    // For packages, OK does not close the dialog. It opens a confirmation, and
                    // closing happens only after the server replies.
                    if (type.equalsIgnoreCase("Subscription")) {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(getResources().getString(R.string.Do_you_want_to_confirm_the_subscription));
                            builder.setCancelable(true);
                            builder.setPositiveButton(getResources().getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A fresh body built entirely from preferences, each
                                            // value "" when its key is missing. The chosen package
                                            // comes from the Package_id key that the package
                                            // buttons write.
                                            JSONObject jsonObject = new JSONObject();
                                            String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
                                            String boardid = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                                            String standardid = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
                                            String mediumid = mySharedPrefsHelper.get(MySharedPrefsHelper.Medium_id, "");
                                            String user_id = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_ID, "");
                                            String f_name = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_FName, "");
                                            String l_name = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_LName, "");
                                            String mail = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_EMAIL, "");
                                            String mobile = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_NUMBER, "");
                                            String default_pkg_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Default_package_id, "");
                                            String token_no = mySharedPrefsHelper.get(MySharedPrefsHelper.Token_no, "");
                                            String subsribe_pakage_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Package_id, "");
                                            try {
                                                jsonObject.put("user_id", user_id);
                                                jsonObject.put("first_name", f_name);
                                                jsonObject.put("last_name", l_name);
                                                jsonObject.put("email", mail);
                                                jsonObject.put("mobile", mobile);
                                                jsonObject.put("default_pkg_id", default_pkg_id);
                                                jsonObject.put("board_id", boardid);
                                                jsonObject.put("class_id", standardid);
                                                jsonObject.put("medium_id", mediumid);
                                                jsonObject.put("package_id", subsribe_pakage_id);
                                                jsonObject.put("payload", payload);
                                                jsonObject.put("token_no", token_no);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Sends the confirmation. The reply is handled in the
                                            // Confirm_Subscription branch of onSuccess.
                                            confirmSubscrip(jsonObject);
                                        }
                                    }
                            );
                            // "Change" cancels only the confirmation, leaving the package list
                            // open so another package can be picked.
                            builder.setNegativeButton(getResources().getString(R.string.Change), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                            // AlertDialog buttons exist only once the dialog has been shown, so
                            // both are looked up and tinted with the accent color after show().
                            Button nbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                            Button pbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                            nbutton.setTextColor(getResources().getColor(R.color.color_accent));
                            pbutton.setTextColor(getResources().getColor(R.color.color_accent));

                        } catch (Exception e) {

                        }
                    }
                }
            });
            listview_user_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                }
            });

        } catch (Exception e) {

        }
        // The view is returned even when setup stopped part way through, so the dialog can appear
        // without a list or without working buttons.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A screen view is sent on every resume, including a return from the background.
            mTracker.setScreenName(MyConstats.Select_Radio_dialog_fragment_screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {

        }
    }

    /**
     * Posts the confirmation body with the Confirm_Subscription request code and reuses the shared
     * progress dialog. It depends on pDialog and the preferences helper set in onCreateView.
     */
    public void confirmSubscrip(JSONObject jsonObject) {
        try {
            allAsysnktask = new AllAsysnktask(false, MyConstats.Confirm_Subscription, this, getActivity(), MyConstats.server_url_api + url_confirm_package, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
            pDialog.setMessage("");
            pDialog.setCancelable(false);
            try {
                // set transparent background
                pDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                pDialog.show();
                pDialog.getWindow().setContentView(R.layout.custom_progress_bar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set, which
        // DialogFragment does after this method returns.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applies the DialogAnimation style as the window's enter and exit animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is used embedded rather than as a dialog, so the
        // window is touched only when one exists.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full width and content height. The transparent window background lets the layout's
            // own background define the visible shape.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    public void onSuccess(String response, int requestcode) throws JSONException {
        try {
            // The spinner is closed first for every request code, before the reply is parsed.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {

        }
        try {
            // The request code picks the branch. Each list branch has its own try, so a malformed
            // reply is ignored silently and leaves the list unchanged.
            if (requestcode == MyConstats.Board) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // optString gives "" for a missing key, so a reply without success = "true"
                    // goes to the else branch and shows the message, which may be empty.
                    String success = mainObject.optString("success");
                    String message = mainObject.optString("message");
                    if (success.equalsIgnoreCase("true")) {
                        // The parser is constructed, and the list is then read from its static
                        // board_datalist field, which the fragment keeps for the OK lookup.
                        new BoardParseJson(getActivity(), response, requestcode);
                        board_list = BoardParseJson.board_datalist;
                        RadioUserDataSelectAdapter radioUserDataSelectAdapter = new RadioUserDataSelectAdapter(getActivity(), R.layout.radio_user_select_adapter, board_list);
                        listview_user_details.setAdapter(radioUserDataSelectAdapter);
                        // The items go both to the list view adapter and to the radio group as
                        // buttons.
                        addRadioButtons(board_list);
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }
            }
            if (requestcode == MyConstats.Standard) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String success = mainObject.optString("success");
                    String message = mainObject.optString("message");
                    if (success.equalsIgnoreCase("true")) {
                        new StandardParseJson(getActivity(), response, requestcode);
                        standard_list = StandardParseJson.standard_datalist;
                        RadioSelectStandardAdapter radioSelectStandardAdapter = new RadioSelectStandardAdapter(getActivity(), R.layout.radio_user_select_adapter, standard_list);
                        listview_user_details.setAdapter(radioSelectStandardAdapter);
                        addRadioButtons_standard(standard_list);
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }
            }
            if (requestcode == MyConstats.Medium) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String success = mainObject.optString("success");
                    String message = mainObject.optString("message");
                    if (success.equalsIgnoreCase("true")) {
                        new MediumJsonParse(getActivity(), response, requestcode);
                        medium_list = MediumJsonParse.medium_datalist;
                        RadioselectedMediumAdapter radioselectedMediumAdapter = new RadioselectedMediumAdapter(getActivity(), R.layout.radio_user_select_adapter, medium_list);
                        listview_user_details.setAdapter(radioselectedMediumAdapter);
                        addRadioButtons_medium(medium_list);
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }
            }
            if (requestcode == MyConstats.Subscription) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String success = mainObject.optString("success");
                    String message = mainObject.optString("message");
                    if (success.equalsIgnoreCase("true")) {
                        new SubscriptionJsonParse(getActivity(), response, requestcode);
                        subscription_list = SubscriptionJsonParse.subscription_datalist;
                        RadioSelectSubscriptionAdapter radioselectelectedSubscriptionAdapter = new RadioSelectSubscriptionAdapter(getActivity(), R.layout.radio_user_select_adapter, subscription_list);
                        listview_user_details.setAdapter(radioselectelectedSubscriptionAdapter);
                        addRadioButtons_subscription(subscription_list);
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }
            }
            // This branch has no inner try, so any exception here jumps to the outer catch and
            // skips the remaining steps.
            if (requestcode == MyConstats.Confirm_Subscription) {

                JSONObject mainObject = new JSONObject(response);
                String success = mainObject.optString("success");
                String message = mainObject.optString("message");
                // Both outcomes show the server message, store the package state, report the
                // matching package name and close the dialog in the same way.
                if (success.equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    String data1 = mainObject.optString("data");
                    // data must itself hold JSON object text. If it is missing, optString returns
                    // "" and this constructor throws, so after the toast nothing is saved, no
                    // callback runs and the dialog stays open.
                    JSONObject object = new JSONObject(data1);
                    String default_pkg_id = object.optString("default_pkg_id");
                    String active = object.optString("active");
                    // The same active value is saved under two keys, Package_id_active and
                    // Plan_Active.
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Default_package_id, default_pkg_id);
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Package_id_active, active);
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Plan_Active, active);
                    // Looks up the package id saved by the last tap. For example, if Package_id is
                    // "3" and the list contains id "3", that package's name goes to the callback
                    // with type "Subscription".
                    for (int k = 0; k < subscription_list.size(); k++) {
                        UserSubscription userSubscription = subscription_list.get(k);
                        String subscription_id = userSubscription.getSunscription_id();
                        String subscribe_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Package_id, "");

                        if (subscription_id.equalsIgnoreCase(subscribe_id)) {
                            selectUserData.selecteduserdata(type, userSubscription.getSubscription_name());
                            break;
                        }

                    }
                    getDialog().dismiss();

                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    String data1 = mainObject.optString("data");
                    JSONObject object = new JSONObject(data1);
                    String default_pkg_id = object.optString("default_pkg_id");
                    String active = object.optString("active");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Default_package_id, default_pkg_id);
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Package_id_active, active);
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Plan_Active, active);

                    for (int k = 0; k < subscription_list.size(); k++) {
                        UserSubscription userSubscription = subscription_list.get(k);
                        String subscription_id = userSubscription.getSunscription_id();
                        String subscribe_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Package_id, "");
                        if (subscription_id.equalsIgnoreCase(subscribe_id)) {
                            selectUserData.selecteduserdata(type, userSubscription.getSubscription_name());
                            break;
                        }

                    }
                    getDialog().dismiss();

                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String response, int requestcode) throws JSONException {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onServerError(String response, int requestcode) throws JSONException {
        // Closes the spinner and shows the generic Server_Error text. Each step is guarded, so a
        // detached fragment does not throw from here.
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
        }
        try {
            Toast.makeText(getActivity(), getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds one button per class. removeAllViews clears any previous buttons, so a repeated reply
     * replaces the list instead of adding to it.
     */
    public void addRadioButtons_standard(ArrayList<UserStandard> userStandards) {
        try {
            radioGroup.removeAllViews();
            for (int row = 0; row < userStandards.size(); row++) {
                final UserStandard userStandard = userStandards.get(row);
                final RadioButton button = new RadioButton(getActivity());
                button.setText(userStandard.getStandard_name());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // getDimension returns pixels as a float; the cast truncates, so 15.75 px becomes
                // 15.
                params.setMargins((int) getResources().getDimension(R.dimen.dimen_15), 0, 0, 0);
                button.setLayoutParams(params);
                button.setPadding((int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10));
                // setButtonTintList exists only from API 21, so older devices keep the default
                // button color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_accent));
                    button.setButtonTintList(colorStateList);//set the color tint list
                }
                button.setHighlightColor(getResources().getColor(R.color.color_accent));
                radioGroup.addView(button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a RadioButton leaves it checked, so this check passes on every
                        // tap, and the class id is saved each time.
                        boolean checked = button.isChecked();
                        if (checked) {
                            Log.d("click_event", "--------------------------  " + userStandard.getStandard_name());
                            mySharedPrefsHelper.save(MySharedPrefsHelper.Class_id, userStandard.getStandard_id());
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same layout as the class buttons. A tap saves the board's id under Board_id, which the
     * class, medium and package requests send later.
     */
    public void addRadioButtons(ArrayList<UserBoard> userBoards) {
        try {
            radioGroup.removeAllViews();
            for (int row = 0; row < userBoards.size(); row++) {
                final UserBoard userboard = userBoards.get(row);
                RadioButton button = new RadioButton(getActivity());
                button.setText(userboard.getBoard_name());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) getResources().getDimension(R.dimen.dimen_15), 0, 0, 0);
                button.setLayoutParams(params);
                button.setPadding((int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_accent));
                    button.setButtonTintList(colorStateList);//set the color tint list
                }
                button.setHighlightColor(getResources().getColor(R.color.color_accent));
                radioGroup.addView(button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saved as soon as the button is tapped, before OK, so Cancel does not
                        // undo it.
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, userboard.getBoard_id());
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * A tap saves the medium's id under Medium_id, which the package request and the confirmation
     * body read.
     */
    public void addRadioButtons_medium(ArrayList<UserMedium> usermedium) {
        try {
            radioGroup.removeAllViews();
            for (int row = 0; row < usermedium.size(); row++) {
                final UserMedium userMedium = usermedium.get(row);
                RadioButton button = new RadioButton(getActivity());
                button.setText(userMedium.getMedium_name());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) getResources().getDimension(R.dimen.dimen_15), 0, 0, 0);
                button.setLayoutParams(params);
                button.setPadding((int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_accent));
                    button.setButtonTintList(colorStateList);//set the color tint list
                }
                button.setHighlightColor(getResources().getColor(R.color.color_accent));
                radioGroup.addView(button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Medium_id, userMedium.getMedium_id());
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * A tap saves the package's id under Package_id, which the confirmation body sends and
     * onSuccess matches to find the package name.
     */
    public void addRadioButtons_subscription(ArrayList<UserSubscription> subscriptions) {
        try {
            radioGroup.removeAllViews();
            for (int row = 0; row < subscriptions.size(); row++) {
                final UserSubscription userboard = subscriptions.get(row);
                RadioButton button = new RadioButton(getActivity());
                button.setText(userboard.getSubscription_name());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) getResources().getDimension(R.dimen.dimen_15), 0, 0, 0);
                button.setLayoutParams(params);
                button.setPadding((int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10),
                        (int) getResources().getDimension(R.dimen.dimen_10));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_accent));
                    button.setButtonTintList(colorStateList);//set the color tint list
                }
                button.setHighlightColor(getResources().getColor(R.color.color_accent));
                radioGroup.addView(button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Package_id, userboard.getSunscription_id());
                    }
                });
            }
        } catch (Exception e) {
        }
    }

}
