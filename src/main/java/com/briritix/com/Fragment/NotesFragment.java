/*
 * Shows one chapter note as HTML in a WebView and lets the user bookmark or unbookmark it on the
 * server. The note's HTML comes from shared preferences. Its id, chapter name, topic id, bookmark
 * flag and a JSON copy of its model come from the fragment arguments. Opening the view inserts a
 * local analytics row and keeps its Id, and onDestroy later writes the closing time to that row.
 * Bookmark taps flip the icon at once, then post a request through AllAsysnktask; the reply
 * returns to onSuccess, which stores the returned bookmark id on the model for a later removal.
 */
package com.briritix.com.Fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.ChapterNotesModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.DataHelper;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesFragment extends Fragment implements OnSuccess_result {

    WebView web_notes_data;
    ImageView cross_image,bookmark_icon;
    TextView text_notes_data,text_title;
    String last_index_id;
    DataHelper dataHelper;
    String user_id = "",id;
    Tracker mTracker;
    MySharedPrefsHelper mySharedPrefsHelper;
    AllAsysnktask allAsysnktask;
    String url_add_bookmarks = "addBookmark";
    String url_remove_bookmarks = "removeBookmark";
    /**
     * Holds the icon's current state: set from the IsBookmark argument, then flipped on each tap
     * before the server replies.
     */
    boolean image_bookmarked;
    /**
     * Parsed from the Notes argument; its bookmark id is sent when removing, and onSuccess
     * replaces it after a successful reply.
     */
    ChapterNotesModel chapterNotesModel;
    String topic_id = "";

    // Marks the state as saved, then drops its contents
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.notes_fragment, container, false);
        mTracker = ((Application) getContext().getApplicationContext()).getDefaultTracker();
        cross_image = (ImageView) rootView.findViewById(R.id.cross_icon);
        bookmark_icon = (ImageView) rootView.findViewById(R.id.bookmark_icon);
        text_title = (TextView) rootView.findViewById(R.id.text_title);
        text_notes_data = (TextView) rootView.findViewById(R.id.text_notes_topic);
        image_bookmarked =false;
        dataHelper = new DataHelper(getActivity());
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        // The notes list saves No here before opening this screen, and with that value the close
        // button and title show. Any other value, including the empty default, hides both and
        // leaves only the bookmark icon.
        String Notes_Session = mySharedPrefsHelper.get(MySharedPrefsHelper.Notes_Sigles, "");
        if (Notes_Session.equalsIgnoreCase("No")) {
            cross_image.setVisibility(View.VISIBLE);
            bookmark_icon.setVisibility(View.VISIBLE);
            text_title.setVisibility(View.VISIBLE);
        } else {
            cross_image.setVisibility(View.GONE);
            bookmark_icon.setVisibility(View.VISIBLE);
            text_title.setVisibility(View.GONE);
        }
        web_notes_data = (WebView) rootView.findViewById(R.id.web_notes);

        cross_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });

        bookmark_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The icon and flag change before the request is sent, and the reply handler
                    // below never restores them, so the UI shows the new state whatever the server
                    // answers.
                    if (!image_bookmarked) {
                        bookmark_icon.setImageResource(R.drawable.ic_bookmark_black_24dp);
                        image_bookmarked = true;
                        setBookmarkonServer(id);
                    } else {
                        image_bookmarked = false;
                        bookmark_icon.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
                        // Sends the note id as the first argument and the model's stored bookmark
                        // id as the second; the stored id is refreshed by onSuccess after an add
                        // succeeds.
                        removeBookmarkonServer(id, chapterNotesModel.getBookmark_id());
                    }
                } catch (Exception ex) {

                }
            }
        });

        try {
            Bundle Bundle = getArguments();
            if (Bundle != null) {

                String NotesListBundle = Bundle.getString("Notes");
                // Gson rebuilds the model that the list screen serialized into this argument.
                chapterNotesModel = Util.getGsonParser().fromJson(NotesListBundle, ChapterNotesModel.class);
                String Notes_Session1 = MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Notes_data, "");
                String Chapter_name = Bundle.getString("ChapterName");
                id = Bundle.getString("NotesID");

                // Defaults to an empty string so both bookmark requests always carry a topic_id
                // key.
                topic_id = Bundle.getString("Topic_Id","");

                String Is_bookmark = Bundle.getString("IsBookmark");

                // When IsBookmark is absent, the icon keeps its layout image and the flag stays
                // false from above; only the value 1 counts as bookmarked.
                if (Is_bookmark != null) {
                    if (Is_bookmark.equalsIgnoreCase("1")) {
                        bookmark_icon.setImageResource(R.drawable.ic_bookmark_black_24dp);
                        image_bookmarked = true;
                    }else{
                        bookmark_icon.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
                        image_bookmarked = false;
                    }
                }


                try
                {
                    mTracker.setScreenName(MyConstats.Notes_fragment_screen+" Notes "+Chapter_name);
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
                catch (Exception ex)
                {

                }

                // Inserts a local analytics row carrying the chapter name and the current time and
                // date.
                dataHelper.insert_user_analytic("0", "0", Chapter_name, "0", "1", "0", "0", Util.getCurrentTime(), "0", Util.getCurrentDate(),"0", user_id);
                Cursor cursor = dataHelper.getDataofUserAnalytic();
                try {
                    // The Id of the row the cursor returns first is kept for onDestroy. On an
                    // empty cursor, getString throws, the finally still closes the cursor, and the
                    // outer catch skips the rest of the setup, including loading the notes.
                    cursor.moveToNext();
                    last_index_id = cursor.getString(cursor.getColumnIndex("Id"));
                } finally {
                    cursor.close();
                }

                if (Notes_Session1 != null) {

                    text_title.setText(Chapter_name);
                    // The WebView is set up before loading so zoom and JavaScript apply to the
                    // note; setting a WebViewClient keeps link navigation inside this view.
                    web_notes_data.clearCache(true);
                    web_notes_data.getSettings().setBuiltInZoomControls(true);
                    web_notes_data.getSettings().setDisplayZoomControls(false);
                    web_notes_data.setWebViewClient(new WebViewClient());
                    web_notes_data.getSettings().setJavaScriptEnabled(true);
                    // A null base URL loads the HTML string directly from memory as UTF-8.
                    web_notes_data.loadDataWithBaseURL(null, Notes_Session1, "text/html", "utf-8", null);
                    web_notes_data.setVisibility(View.VISIBLE);
                    // An empty string, which is also the default when nothing was saved, means
                    // there are no notes, so the user is told and the screen is popped.
                    if (Notes_Session1.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "There is no found notes in this chapter", Toast.LENGTH_LONG).show();
                        getActivity().onBackPressed();
                    }

                }

            } else {
                // Without arguments there is nothing to show, so the screen closes at once.
                Toast.makeText(getActivity(), "There is no found notes in this chapter", Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
            }
        } catch (Exception ex) {

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume sends a screen name without the chapter, on top of the chapter-specific
            // hit sent in onCreateView.
            mTracker.setScreenName(MyConstats.Notes_fragment_screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ex) {

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // Updates only when onCreateView managed to read the row Id, writing the current time to
        // that row as the screen closes.
        if (last_index_id != null && !last_index_id.equalsIgnoreCase("")) {
            dataHelper.update_user_analytic(last_index_id, Util.getCurrentTime());
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(String result, int selection) throws JSONException {
        // Add and remove both use SetBookMark as the selection, so either reply is handled here.
        // The server message is always toasted, and a true success stores whatever bookmark_id the
        // reply holds, which is empty when the key is absent.
        if (selection == MyConstats.SetBookMark) {
            JSONObject jsonObj = new JSONObject(result);
            String success = jsonObj.optString("success");
            String message = jsonObj.optString("message");
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

            if (success.equalsIgnoreCase("true")) {

                String bookmark_id = jsonObj.optString("bookmark_id");
                chapterNotesModel.setBookmark_id(bookmark_id);
            }
        }
    }

    @Override
    public void onFailure(String result, int selection) throws JSONException {

    }

    public void setBookmarkonServer(String bookmark_data_id) throws JSONException {
        JSONObject jsonSend = new JSONObject();
        // Payload and the board, class, subject and chapter ids come from shared preferences, each
        // defaulting to an empty string; type is sent as 2 in both add and remove.
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload,"");
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id,"");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id,"");
        String subject_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id,"");
        String chapter_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id,"");
        jsonSend.put("topic_id", topic_id);
        jsonSend.put("bookmark_data_id",bookmark_data_id);
        jsonSend.put("payload",payload);
        jsonSend.put("type", "2");
        jsonSend.put("board_id", board_id);
        jsonSend.put("class_id",class_id);
        jsonSend.put("subject_id", subject_id);
        jsonSend.put("chapter_id",chapter_id);
        // request object to send json data
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetBookMark, this, getActivity(), MyConstats.server_url_api + url_add_bookmarks, MyConstats.POST, jsonSend);
        allAsysnktask.execute();
    }

    /**
     * Removal sends only the topic, payload, type and two ids, without the board, class, subject
     * and chapter fields that the add request carries.
     */
    public void removeBookmarkonServer(String bookmarkid, String dataid) throws JSONException {
        // removeBookmark
        JSONObject jsonSend = new JSONObject();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload,"");
        jsonSend.put("topic_id", topic_id);

        jsonSend.put("bookmark_data_id",bookmarkid);
        jsonSend.put("payload",payload);
        jsonSend.put("type", "2");
        jsonSend.put("bookmark_id",dataid);
        // request object to send json data
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetBookMark, this, getActivity(), MyConstats.server_url_api + url_remove_bookmarks, MyConstats.POST, jsonSend);
        allAsysnktask.execute();
    }
    @Override
    public void onServerError(String result, int selection) throws JSONException {

    }

}
