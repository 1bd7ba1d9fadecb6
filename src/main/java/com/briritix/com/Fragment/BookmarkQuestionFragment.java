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
import com.briritix.com.Adapter.BookmarkQuestionAdapter;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.ChapterQuestionAnswersModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Practice tab of BookmarkDescriptionListActivity: the bookmarked questions (type "1", both NCERT
 * question_type "1" and practice MCQ "2") of the activity's subject. The bookmark icon removes
 * one; the arrow opens it through HomeActivity.
 */
public class BookmarkQuestionFragment extends Fragment implements OnSuccess_result, BookmarksdataClickEvent {

    RecyclerView recycle_bookmarks;
    TextView text_no_bookmark;
    ArrayList<ChapterQuestionAnswersModel> questionList = new ArrayList<>();
    BookmarkQuestionAdapter questionAdapter;
    /**
     * The reply's items, in list order, for the topic and chapter ids the models do not hold.
     */
    JSONArray bookmarkArray = new JSONArray();
    int remove_position = -1;
    String payload = "";
    String url_bookmark_details = "getBookmarkDetails";
    String url_remove_bookmarks = "removeBookmark";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookmark_list_fragment, container, false);
        recycle_bookmarks = view.findViewById(R.id.recycle_bookmarks);
        text_no_bookmark = view.findViewById(R.id.text_no_bookmark);
        recycle_bookmarks.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionAdapter = new BookmarkQuestionAdapter(recycle_bookmarks, getActivity(), questionList, this);
        recycle_bookmarks.setAdapter(questionAdapter);
        try {
            payload = MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Payload, "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payload", payload);
            jsonObject.put("subject_id", getActivity().getIntent().getStringExtra("Subject_ID"));
            jsonObject.put("type", "1");
            new AllAsysnktask(true, MyConstats.GetBookmarkPractice, this, getActivity(),
                    MyConstats.server_url_api + url_bookmark_details, MyConstats.POST, jsonObject).execute();
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void BookmarksdataClickEvent(int position, String action) {
        try {
            ChapterQuestionAnswersModel questionModel = questionList.get(position);
            JSONObject item = bookmarkArray.getJSONObject(position);
            if (action.equalsIgnoreCase("Bookmark")) {
                remove_position = position;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("payload", payload);
                jsonObject.put("bookmark_id", questionModel.getBookmark_id());
                jsonObject.put("bookmark_data_id", questionModel.getId());
                jsonObject.put("topic_id", item.optString("topic_id"));
                jsonObject.put("type", "1");
                new AllAsysnktask(true, MyConstats.SetBookMark, this, getActivity(),
                        MyConstats.server_url_api + url_remove_bookmarks, MyConstats.POST, jsonObject).execute();
            } else {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("Fragment", "Videos");
                intent.putExtra("Topic_Id", item.optString("topic_id"));
                intent.putExtra("Chapter_Id", item.optString("chapter_id"));
                intent.putExtra("Type", "Practice");
                intent.putExtra("Video_Id", questionModel.getId());
                intent.putExtra("Question_Type", questionModel.getQuestion_type());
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
                questionList.clear();
                if (success.equalsIgnoreCase("true")) {
                    bookmarkArray = new JSONArray(jsonObject.optString("data"));
                    for (int i = 0; i < bookmarkArray.length(); i++) {
                        JSONObject item = bookmarkArray.getJSONObject(i);
                        ChapterQuestionAnswersModel questionModel = new ChapterQuestionAnswersModel(item.optString("id"),
                                item.optString("question"), item.optString("answer"), "", "1",
                                item.optString("chapter_name"), "", item.optString("bookmark_id"));
                        questionModel.setQuestion_type(item.optString("question_type"));
                        questionList.add(questionModel);
                    }
                }
            } else if (requestcode == MyConstats.SetBookMark) {
                Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                if (success.equalsIgnoreCase("true")) {
                    questionList.remove(remove_position);
                    bookmarkArray.remove(remove_position);
                }
            }
            // Rebinds every row, as the adapter's click listeners keep their bind-time position.
            questionAdapter.notifyDataSetChanged();
            text_no_bookmark.setVisibility(questionList.size() == 0 ? View.VISIBLE : View.GONE);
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
