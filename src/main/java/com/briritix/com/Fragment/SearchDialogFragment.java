/*
 * A dialog with a text box and a button, where either the keyboard's search action or the button
 * runs performSearch. That posts the query with the stored payload and class id under the request
 * code SecrchData. onSuccess ignores other codes, refills the shared static list from the reply's
 * data array, passes the query and raw reply to the SerachApiInterface, and closes the dialog. A
 * reply whose success is not "true" keeps the dialog open and shows its message; a server error
 * shows the Server_Error string.
 */
package com.briritix.com.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Interfaces.SerachApiInterface;
import com.briritix.com.Model.SearchDataModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The search box opened from HomeActivity's search tab. A query is posted to search_data; the
 * results go into the static searchDatalist, which SearchResultFragment shows, and the query goes
 * back to HomeActivity as the first argument of searchInterfaceData, which opens the results.
 */
@SuppressLint("ValidFragment")
public class SearchDialogFragment extends DialogFragment implements OnSuccess_result {

    /**
     * The one list shared with SearchResultFragment: it is only cleared and refilled, never
     * replaced.
     */
    public static ArrayList<SearchDataModel> searchDatalist = new ArrayList<>();

    Context context;
    /**
     * Set only by the two-argument constructor, and called from onSuccess.
     */
    SerachApiInterface serachApiInterface;
    AllAsysnktask allAsysnktask;
    EditText edit_search;
    Button button_search;
    /**
     * Holds the last query sent, so the reply is paired with the text that was in the box when it
     * was sent.
     */
    String search_query_text = "";
    String url_search_data = "search_data";

    public SearchDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public SearchDialogFragment(Context context, SerachApiInterface serachApiInterface) {
        this.context = context;
        this.serachApiInterface = serachApiInterface;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_dialog_fragment, container, false);
        edit_search = (EditText) view.findViewById(R.id.edit_search);
        button_search = (Button) view.findViewById(R.id.button_search);

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled; returning false for any other action leaves
                // it to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        return view;
    }

    /**
     * Hides the keyboard, then POSTs the query with the stored payload and class id, as
     * SearchResultFragment does. An empty query sends nothing.
     */
    private void performSearch() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden on every press, even when the query is empty and nothing is
            // sent.
            imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
            search_query_text = edit_search.getText().toString();
            Log.d("search_dialog ", " click  " + search_query_text);

            // The text is not trimmed, so a query made only of spaces is still sent.
            if (!search_query_text.equalsIgnoreCase("")) {

                MySharedPrefsHelper prefsHelper = MySharedPrefsHelper.getInstance();
                String user_payload = prefsHelper.get(MySharedPrefsHelper.Payload, "");
                String class_id = prefsHelper.get(MySharedPrefsHelper.Class_id, "");

                JSONObject jsoonObject = new JSONObject();
                jsoonObject.put("search", search_query_text);
                jsoonObject.put("payload", user_payload);
                jsoonObject.put("class_id", class_id);

                // The reply comes back to this fragment's onSuccess or onServerError with
                // SecrchData as its code.
                allAsysnktask = new AllAsysnktask(true, MyConstats.SecrchData, this, getActivity(), MyConstats.server_url_api + url_search_data, MyConstats.POST, jsoonObject);
                allAsysnktask.execute();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) throws JSONException {
        try {
            if (requestCode == MyConstats.SecrchData) {

                JSONObject jsonObject = new JSONObject(response);
                String success = jsonObject.optString("success");
                String message = jsonObject.optString("message");
                // data is read as a string and parsed as an array below; if it is not an array,
                // parsing throws after the list is cleared, the exception is dropped, and the list
                // stays empty with the dialog still open.
                String data = jsonObject.optString("data");

                if (success.equalsIgnoreCase("true")) {

                    //data_from "chapter" or "subject"
                    String subject_id, subject_title, package_id, package_title, class_id, class_title, chapter_id, chapter_title, data_from, sub_color1, sub_color2, topic_id;

                    // Earlier results are dropped only once the reply reports success, so a search
                    // that fails leaves the previous results in place.
                    searchDatalist.clear();
                    JSONArray jsonArray = new JSONArray(data);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each item's twelve fields are read with optString, so a missing key
                        // becomes an empty string rather than an error.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        subject_id = jsonObject1.optString("subject_id");
                        subject_title = jsonObject1.optString("subject_title");
                        package_id = jsonObject1.optString("package_id");
                        package_title = jsonObject1.optString("package_title");
                        class_id = jsonObject1.optString("class_id");
                        class_title = jsonObject1.optString("class_title");
                        chapter_id = jsonObject1.optString("chapter_id");
                        chapter_title = jsonObject1.optString("chapter_title");
                        data_from = jsonObject1.optString("data_from");
                        sub_color1 = jsonObject1.optString("sub_color1");
                        sub_color2 = jsonObject1.optString("sub_color2");
                        topic_id = jsonObject1.optString("topic_id");

                        searchDatalist.add(new SearchDataModel(subject_id, subject_title, package_id, package_title, class_id, class_title, chapter_id, chapter_title, data_from, sub_color1, sub_color2, topic_id));
                    }

                    // HomeActivity reads the first argument as the query and opens the results
                    // when it is not empty.
                    serachApiInterface.searchInterfaceData(search_query_text, response);
                    // Dismissed only after the callback returns, so an exception inside the
                    // callback leaves the dialog open.
                    getDialog().dismiss();

                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onServerError(String response, int requestCode) throws JSONException {
        try {
            // getResources throws once the fragment is detached; the catch drops that, so no
            // message appears.
            String message = getResources().getString(R.string.Server_Error);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String response, int requestCode) throws JSONException {

    }
}
