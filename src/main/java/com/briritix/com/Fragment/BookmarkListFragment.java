/*
 * Loads a subject's bookmarks of one kind and keeps two lists in step: bookmarkList holds models
 * for the adapter, and bookmarkArray holds the raw reply items. Subclasses choose the kind, the
 * adapter, and how an item becomes a model. onCreateView posts the load, and onSuccess, keyed by
 * request code, either rebuilds bookmarkList from the reply or, after a removal, drops the same
 * index from both lists. Taps arrive in BookmarksdataClickEvent by position, which indexes
 * bookmarkArray, so the two lists must keep the same length and order.
 */
package com.briritix.com.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of BookmarkDescriptionListActivity: the bookmarks of one type of the activity's subject
 * (extra Subject_ID), from getBookmarkDetails. The bookmark icon removes one; opening one goes
 * through HomeActivity's bookmark route.
 */
public abstract class BookmarkListFragment<T> extends Fragment implements OnSuccess_result, BookmarksdataClickEvent {

    RecyclerView recycle_bookmarks;
    TextView text_no_bookmark;
    /**
     * The list the adapter shows; this same instance goes to makeAdapter and is only cleared,
     * filled or shrunk, never replaced, so the adapter keeps seeing it.
     */
    ArrayList<T> bookmarkList = new ArrayList<>();
    RecyclerView.Adapter bookmarkAdapter;
    /**
     * The reply's items, in list order, for the ids the models do not hold.
     */
    JSONArray bookmarkArray = new JSONArray();
    /**
     * Index of the row whose removal is pending, read when the removeBookmark reply comes back; it
     * is -1 until the first removal tap.
     */
    int remove_position = -1;
    /**
     * Read from preferences in onCreateView and sent again with each removal request.
     */
    String payload = "";
    String url_bookmark_details = "getBookmarkDetails";
    String url_remove_bookmarks = "removeBookmark";

    /** The bookmark type the server keeps: "0" video, "1" question, "2" notes, "3" video option. */
    abstract String bookmarkType();

    /** The Type that TopicVideosFragment opens the item with. */
    abstract String openType();

    abstract RecyclerView.Adapter makeAdapter();

    abstract T makeModel(JSONObject item);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookmark_list_fragment, container, false);
        recycle_bookmarks = view.findViewById(R.id.recycle_bookmarks);
        text_no_bookmark = view.findViewById(R.id.text_no_bookmark);
        recycle_bookmarks.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built before the request goes out, so the reply always finds an adapter; the subclasses'
        // makeAdapter reads recycle_bookmarks and bookmarkList, both of which are set by this
        // point.
        bookmarkAdapter = makeAdapter();
        recycle_bookmarks.setAdapter(bookmarkAdapter);
        try {
            payload = MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Payload, "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payload", payload);
            // The subject comes from the hosting activity's intent, so this fragment relies on
            // being shown in an activity started with a Subject_ID extra.
            jsonObject.put("subject_id", getActivity().getIntent().getStringExtra("Subject_ID"));
            jsonObject.put("type", bookmarkType());
            new AllAsysnktask(true, MyConstats.GetBookmarkPractice, this, getActivity(),
                    MyConstats.server_url_api + url_bookmark_details, MyConstats.POST, jsonObject).execute();
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void BookmarksdataClickEvent(int position, String action) {
        try {
            // The position indexes the raw items, which hold ids such as bookmark_id and topic_id
            // that the models may not carry.
            JSONObject item = bookmarkArray.getJSONObject(position);
            // The action "Bookmark" means the bookmark icon was tapped, which removes the
            // bookmark; any other action opens the item.
            if (action.equalsIgnoreCase("Bookmark")) {
                // Kept so the reply can remove the same row; a second removal tap before the first
                // reply arrives overwrites it.
                remove_position = position;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("payload", payload);
                jsonObject.put("bookmark_id", item.optString("bookmark_id"));
                jsonObject.put("bookmark_data_id", item.optString("id"));
                jsonObject.put("topic_id", item.optString("topic_id"));
                jsonObject.put("type", bookmarkType());
                new AllAsysnktask(true, MyConstats.SetBookMark, this, getActivity(),
                        MyConstats.server_url_api + url_remove_bookmarks, MyConstats.POST, jsonObject).execute();
            } else {
                // Opens HomeActivity at its Videos route with the topic, chapter, item id and the
                // subclass's open type; question items also carry their question_type.
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("Fragment", "Videos");
                intent.putExtra("Topic_Id", item.optString("topic_id"));
                intent.putExtra("Chapter_Id", item.optString("chapter_id"));
                intent.putExtra("Type", openType());
                intent.putExtra("Video_Id", item.optString("id"));
                if (item.has("question_type")) {
                    intent.putExtra("Question_Type", item.optString("question_type"));
                }
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String result, int requestcode) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            if (requestcode == MyConstats.GetBookmarkPractice) {
                bookmarkList.clear();
                if (success.equalsIgnoreCase("true")) {
                    // data is read as a string and then parsed as an array; a count of zero leaves
                    // the list empty, and the no-bookmark text is shown.
                    bookmarkArray = new JSONArray(jsonObject.optString("data"));
                    for (int i = 0; i < bookmarkArray.length(); i++) {
                        bookmarkList.add(makeModel(bookmarkArray.getJSONObject(i)));
                    }
                }
            } else if (requestcode == MyConstats.SetBookMark) {
                Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                if (success.equalsIgnoreCase("true")) {
                    // Removes by index from both lists so they stay aligned: with five rows,
                    // removing position 2 leaves four in each, and the old positions 3 and 4
                    // become 2 and 3.
                    bookmarkList.remove(remove_position);
                    bookmarkArray.remove(remove_position);
                }
            }
            // Rebinds every row, as the adapter's click listeners keep their bind-time position.
            bookmarkAdapter.notifyDataSetChanged();
            text_no_bookmark.setVisibility(bookmarkList.size() == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String result, int requestcode) throws JSONException {

    }

    @Override
    public void onServerError(String result, int requestcode) throws JSONException {
        try {
            Toast.makeText(getActivity(), getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }
}
