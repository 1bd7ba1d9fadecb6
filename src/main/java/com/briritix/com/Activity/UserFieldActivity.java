/*
 * Second sign-up step: collects an optional email, school and board, then passes them with the
 * name, mobile, password and class from the incoming intent to OtpVerifiedActivity. On start it
 * posts the class to the board endpoint. onSuccess stores the raw reply in preferences and
 * getBoardJSon fills the spinner, preselecting any board saved earlier. Each spinner selection
 * writes the board name and id to preferences and to board_id. Continue saves email, school and
 * board, then moves on if the email is empty or passes isValidEmailAddress. The skip link moves on
 * with blank email and school but the current board_id.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Adapter.BoardSpinAdapter;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Interfaces.UserOtherDetailsInterface;
import com.briritix.com.JsonParse.BoardParseJson;
import com.briritix.com.Model.UserBoard;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFieldActivity extends AppCompatActivity implements OnSuccess_result {

    Button button_continue;
    Spinner board_spinner;
    EditText edit_email,edit_school;
    UserOtherDetailsInterface userOtherDetailsInterface;
    AllAsysnktask allAsysnktask;
    Tracker mTracker;
    // user other data
    String board_id = "";
    String url_board = "board";
    ArrayList<UserBoard> board_list;
    MySharedPrefsHelper mySharedPrefsHelper;
    TextView text_next,text_previous;
    /**
     * Taken from the "Class" extra; it is both forwarded and sent as class_id in the board
     * request, so it must be read before getBoard runs.
     */
    String user_class;
    /**
     * A static reference to the live activity. It is set in onCreate and cleared in onDestroy.
     */
    static UserFieldActivity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_user_field);
        // hide action bar
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Application application = (Application) getApplication();
        mTracker = application.getDefaultTracker();
        Intent intent = getIntent();
        // Set before the views are looked up, so the static reference points to this instance for
        // its whole life.
        activity = this;
        String name = intent.getStringExtra("Name");
        String number = intent.getStringExtra("Mobile");
        String password = intent.getStringExtra("Password");
        user_class = intent.getStringExtra("Class");
        // init user field
        board_spinner = (Spinner)findViewById(R.id.board_spinner);
        edit_email = (EditText)findViewById(R.id.user_email);
        edit_school = (EditText)findViewById(R.id.user_school);
        button_continue = (Button)findViewById(R.id.button_continue);
        text_next = (TextView)findViewById(R.id.text_skip);
        text_previous = (TextView)findViewById(R.id.text_previous);
        board_list = new ArrayList<>();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        // Called after board_list and mySharedPrefsHelper exist, because the reply handler uses
        // both.
        getBoard();

        // select board
        board_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // get selected position
                UserBoard userBoard = board_list.get(i);
                board_id = userBoard.getBoard_id();
                mySharedPrefsHelper.save(MySharedPrefsHelper.Board_Name,userBoard.getBoard_name());
                mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id,userBoard.getBoard_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // no board selected
                board_id = "";
            }
        });
        // next page
        text_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Email and School are sent blank, but the board chosen so far is still forwarded.
                Intent intent = new Intent(UserFieldActivity.this, OtpVerifiedActivity.class);
                intent.putExtra("Name",name);
                intent.putExtra("Class",user_class);
                intent.putExtra("Mobile",number);
                intent.putExtra("Password",password);
                intent.putExtra("Email","");
                intent.putExtra("School","");
                intent.putExtra("Board",board_id);
                startActivity(intent);
            }
        });
        // previous page
        text_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // continue button click to next activity
        button_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = edit_email.getText().toString();
                String school = edit_school.getText().toString();

                // save shared preferences
                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_email,email);
                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_school,school);
                mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id,board_id);
                // An empty email is optional and skips validation; a non-empty one must match
                // isValidEmailAddress, or an error is shown on the field and the screen stays.
                if (email.equalsIgnoreCase("")){
                    // email are empty
                    Intent intent = new Intent(UserFieldActivity.this,OtpVerifiedActivity.class);
                    intent.putExtra("Mobile",number);
                    intent.putExtra("Password",password);
                    intent.putExtra("Class",user_class);
                    intent.putExtra("Name",name);
                    intent.putExtra("Email",email);
                    intent.putExtra("School",school);
                    intent.putExtra("Board",board_id);
                    startActivity(intent);
                }else {
                    // email are not empty

                    boolean status = isValidEmailAddress(email);

                    if (status){
                        // email are correct

                        Intent intent = new Intent(UserFieldActivity.this,OtpVerifiedActivity.class);
                        intent.putExtra("Mobile",number);
                        intent.putExtra("Password",password);
                        intent.putExtra("Class",user_class);
                        intent.putExtra("Name",name);
                        intent.putExtra("Email",email);
                        intent.putExtra("School",school);
                        intent.putExtra("Board",board_id);
                        startActivity(intent);
                    }else {
                        // email are not correct
                        edit_email.setError(getResources().getString(R.string.Please_enter_valid_email));
                    }
                }
            }
        });

        // Prefills both fields from earlier entries, e.g. after returning from a later step; both
        // are blank the first time.
        String save_school = mySharedPrefsHelper.get(MySharedPrefsHelper.Register_User_school,"");
        String save_email = mySharedPrefsHelper.get(MySharedPrefsHelper.Register_User_email,"");

        edit_school.setText(save_school);
        edit_email.setText(save_email);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // analytics screen
        try {
            mTracker.setScreenName("SignUp User Field Board Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance, so destroying an
        // older instance does not null out a newer one.
        if (activity == this) {
            activity = null;
        }
    }

    // show board list
    public void getBoardJSon(String response, int requestcode){

        // Any parse or adapter exception is swallowed, leaving the spinner as it was.
        try {
            JSONObject jsonObject = new JSONObject(response);// get response data from server
            String status = jsonObject.optString("success");//check status
            String message = jsonObject.optString("message");//get message
            if (status.equalsIgnoreCase("true"))
            {
                // The list is cleared and then replaced by BoardParseJson.board_datalist, as
                // filled by the parser built from this reply; board_list and the adapter then
                // share that list.
                board_list.clear();
                BoardParseJson boardParseJson = new BoardParseJson(UserFieldActivity.this,response,requestcode);
                board_list = BoardParseJson.board_datalist;

                BoardSpinAdapter boardSpinAdapter = new BoardSpinAdapter(UserFieldActivity.this,R.layout.radio_user_select_adapter,board_list);
                board_spinner.setAdapter(boardSpinAdapter);

                // get save board name id
                String save_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id,"");
                for (int i=0;i<board_list.size();i++){
                    // save board id check
                    if (board_list.get(i).getBoard_id().equalsIgnoreCase(save_id)){
                        board_spinner.setSelection(i);
                        break;
                    }
                }
            }

        }catch (Exception e){

        }
    }

    // email address check
    public static boolean isValidEmailAddress(String email) {
        String regex = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$";
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(regex).matcher(email);
        if (!m.find()){

            return false;
        }
        return true;
    }
    // get board list
    public void getBoard()
    {
        try
        {

            JSONObject jsonObject = new JSONObject();
            // A null class extra is stored by org.json as a removed key, so the body may then
            // carry no class_id.
            jsonObject.put("class_id",user_class);

            // Tagged with MyConstats.Board, the only request code onSuccess acts on here.
            allAsysnktask = new AllAsysnktask(true, MyConstats.Board,this, UserFieldActivity.this,
                    MyConstats.server_url_api + url_board, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        }
        catch (Exception e){

        }
    }


    @Override
    public void onSuccess(String response, int requestcode) throws JSONException {
        if (requestcode==MyConstats.Board){
            // save board data
            MySharedPrefsHelper helper = MySharedPrefsHelper.getInstance();
            // The raw reply is kept under All_Board_ID_Data whatever its success flag, before it
            // is parsed.
            helper.save(MySharedPrefsHelper.All_Board_ID_Data,response);
            getBoardJSon(response, MyConstats.Board);
        }
    }

    @Override
    public void onFailure(String response, int requestcode) throws JSONException {

    }

    @Override
    public void onServerError(String response, int requestcode) throws JSONException {

    }
}
