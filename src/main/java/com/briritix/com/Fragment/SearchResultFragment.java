/*
 * Shows search results and lets the user search again or open a result. The list starts as the
 * same object as SearchDialogFragment.searchDatalist, not a copy. A search action in the text
 * field makes performSearch post the query, the stored payload and the class id through
 * AllAsysnktask. The reply comes back in onSuccess, which refills that shared list and rebinds the
 * ListView. Tapping a row saves subject, class and colour values to MySharedPrefsHelper, then
 * opens TopicVideosFragment for "chapter" rows or MainSubjectFragment for "subject" rows through
 * openFragment.
 */
package com.briritix.com.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Adapter.SearchListAdapter;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.SearchDataModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends Fragment implements OnSuccess_result {

    /**
     * Holds the most recent search request; a new task is created for every search.
     */
    AllAsysnktask allAsysnktask;
    EditText edit_search;
    ListView searchResultListview;
    /**
     * Assigned in init to the static list of SearchDialogFragment, so clear and add calls here
     * also change that list.
     */
    ArrayList<SearchDataModel>  searchDataList;
    SearchListAdapter searchListAdapter;
    ImageView backImage;
    /**
     * Path appended to MyConstats.server_url_api to form the search endpoint.
     */
    String url_search_data = "search_data";
    /**
     * Set in onCreateView and used in onResume; stays null if the cast there fails, and onResume's
     * try block then absorbs the resulting exception.
     */
    Tracker mTracker ;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_fragment, container, false);
        try{

            // The cast only holds while the manifest application class is
            // com.briritix.com.Application. Any exception here or in init is swallowed, and the
            // bare view is still returned.
            Application application = (Application) getContext().getApplicationContext();
            mTracker = application.getDefaultTracker();


            init(view);

        }catch (Exception e){}

        return view;
    }

    /**
     * Called once from onCreateView and wires every view and listener; any failure stops the
     * wiring part way, leaving the remaining listeners unset.
     */
    public void init(View view){
        try{
            backImage = view.findViewById(R.id.back);
            edit_search = view.findViewById(R.id.edit_search);
            searchResultListview = view.findViewById(R.id.search_listview);

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });


            searchDataList = new ArrayList<>();
            // Shares the reference rather than copying, so results shown here and results built by
            // the dialog are one list.
            searchDataList = SearchDialogFragment.searchDatalist;
            searchListAdapter = new SearchListAdapter(getActivity(),R.layout.search_list_adapter,searchDataList);
            searchResultListview.setAdapter(searchListAdapter);

            searchResultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    try{

                        String data_from,subject_id,subject_title,class_id,sub_color1,sub_color2;
                        // Position i matches the adapter row because the adapter is always built
                        // on searchDataList itself.
                        SearchDataModel searchDataModel = searchDataList.get(i);
                        data_from =  searchDataModel.getData_from();
                        subject_id = searchDataModel.getSubject_id();
                        subject_title = searchDataModel.getSubject_title();
                        class_id = searchDataModel.getClass_id();
                        MySharedPrefsHelper prefsHelper = MySharedPrefsHelper.getInstance();

                        // The colour falls back to "#6eb4e6" for a null, empty or literal "null"
                        // value; "null" is the text org.json's optString returns for a JSON null,
                        // so a row with sub_color1 null stores "#6eb4e6".
                        if(searchDataModel.getSub_color1() == null){
                            sub_color1 = "#6eb4e6";
                        }else if(searchDataModel.getSub_color1().equalsIgnoreCase("null") || searchDataModel.getSub_color1().equalsIgnoreCase("")){
                            sub_color1 = "#6eb4e6";
                        }else{
                            sub_color1 = searchDataModel.getSub_color1();
                        }

                        if(searchDataModel.getSub_color2() == null){

                        }else if(searchDataModel.getSub_color2().equalsIgnoreCase("null") || searchDataModel.getSub_color2().equalsIgnoreCase("")){

                        }else{
                            sub_color2 = searchDataModel.getSub_color2();
                        }

                        // These four values are saved for every tapped row, even when data_from
                        // matches neither branch below and nothing opens.
                        prefsHelper.save(MySharedPrefsHelper.SubjectColor1,sub_color1);
                        prefsHelper.save(MySharedPrefsHelper.Subject_Id, subject_id);
                        prefsHelper.save(MySharedPrefsHelper.Subject_Name,subject_title );
                        prefsHelper.save(MySharedPrefsHelper.Class_id,class_id );

                        // Matching ignores case, so "Chapter" also opens topics; a null data_from
                        // throws here and the outer catch ends the click after the prefs above
                        // were already saved.
                        if(data_from.equalsIgnoreCase("chapter")){
                            Bundle bundle = new Bundle();
                            bundle.putString("ID",subject_id);
                            // The whole row model travels to TopicVideosFragment, together with
                            // the subject id under "ID".
                            bundle.putSerializable("SearchResult",searchDataList.get(i));
                            TopicVideosFragment topicVideosFragment = new TopicVideosFragment();
                            topicVideosFragment.setArguments(bundle);
                            openFragment(topicVideosFragment, "Topics");

                            // commit only schedules the transaction, so these chapter values are
                            // saved before the new fragment starts running.
                            prefsHelper.save(MySharedPrefsHelper.Chapter_Id, searchDataList.get(i).getChapter_id());
                            prefsHelper.save(MySharedPrefsHelper.Chapter_Name, searchDataList.get(i).getChapter_title());

                        }else if(data_from.equalsIgnoreCase("subject")){
                            Bundle bundle = new Bundle();
                            bundle.putString("ID",subject_id);
                            bundle.putString("Subject_Name",subject_title);
                            MainSubjectFragment mainSubjectFragment = new MainSubjectFragment(getActivity(), "","");
                            mainSubjectFragment.setArguments(bundle);
                            openFragment(mainSubjectFragment, "Main Subject");

                        }

                    }catch (Exception e){}

                }
            });



            // Only the keyboard's search action starts a search and is consumed by returning true;
            // any other action returns false so the field keeps its default handling.
            edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        try {
                            performSearch();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return true;

                    }
                    return false;
                }
            });
        }catch (Exception e){}

    }

    @Override
    public void onResume() {
        super.onResume();

        try{
            mTracker.setScreenName(MyConstats.SearchResult_fragment_screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){}
    }

    /**
     * Hides the keyboard before reading the text; only an exactly empty query is skipped, so "  "
     * is still sent.
     */
    private void performSearch() throws JSONException {
        try{

            edit_search.clearFocus();
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
            String search_query_text = edit_search.getText().toString();
            Log.d("after_serach  "," click  "+edit_search.getText().toString());

            if(!search_query_text.equalsIgnoreCase("")){

                MySharedPrefsHelper prefsHelper = MySharedPrefsHelper.getInstance();
                // Both values default to ""; Class_id may have been overwritten by an earlier row
                // tap, and later searches then send that class.
                String user_payload = prefsHelper.get(MySharedPrefsHelper.Payload,"");
                String class_id = prefsHelper.get(MySharedPrefsHelper.Class_id,"");

                JSONObject jsoonObject = new JSONObject();
                jsoonObject.put("search", search_query_text);
                jsoonObject.put("payload", user_payload);
                jsoonObject.put("class_id", class_id);

                // MyConstats.SecrchData is the request code that onSuccess checks, and this
                // fragment receives the callbacks.
                allAsysnktask = new AllAsysnktask(true,MyConstats.SecrchData,this,getActivity(),MyConstats.server_url_api+url_search_data,MyConstats.POST,jsoonObject);
                allAsysnktask.execute();

            }
        }catch (Exception e){}
    }

    /**
     * Replaces whatever is in R.id.framelayout and adds the change to the back stack, so pressing
     * back returns to this list; title becomes the fragment tag.
     */
    public void openFragment(Fragment someFragment, String title) {
        try{

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.framelayout, someFragment, title);
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }catch (Exception e){}
    }

    @Override
    public void onSuccess(String response, int requestCode) throws JSONException {
        try{
            if(requestCode == MyConstats.SecrchData){

                JSONObject jsonObject = new JSONObject(response);
                String success = jsonObject.optString("success");
                String message = jsonObject.optString("message");
                String data = jsonObject.optString("data");

                // Cleared before success is checked, so a reply whose success is not "true"
                // empties the list and the else branch redraws it empty before showing the server
                // message.
                searchDataList.clear();

                if(success.equalsIgnoreCase("true")){

                    //data_from "chapter" or "subject"
                    String subject_id,subject_title,package_id,package_title,class_id,class_title,chapter_id,chapter_title,data_from,sub_color1,sub_color2,topic_id;

                    // data is read as a string and parsed again as an array; data "[]" gives zero
                    // rows and an empty list.
                    JSONArray jsonArray = new JSONArray(data);

                    for(int i=0; i<jsonArray.length(); i++){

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

                        searchDataList.add(new SearchDataModel(subject_id,subject_title,package_id,package_title,class_id,class_title,chapter_id,chapter_title,data_from,sub_color1,sub_color2,topic_id));
                    }

                    // A fresh adapter is bound on the same list instead of notifying the old one.
                    searchListAdapter = new SearchListAdapter(getActivity(),R.layout.search_list_adapter,searchDataList);
                    searchResultListview.setAdapter(searchListAdapter);

                }else{
                    searchListAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
                }

            }
        }catch (Exception e){}
    }

    @Override
    public void onServerError(String response, int requestCode) throws JSONException {
        try{
            String message = getResources().getString(R.string.Server_Error);
            Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
        }catch (Exception e){}
    }

    @Override
    public void onFailure(String response, int requestCode) throws JSONException {

    }
}
