/*
 * Keeps user bookmarks and viewing analytics in a local SQLite file through SQLiteOpenHelper,
 * which runs onCreate the first time a database handle is requested. Each method gets a handle
 * from getWritableDatabase or getReadableDatabase and stores it in the shared dataBase field.
 * Query methods also store their Cursor in the shared cursor field before returning it, so each
 * query replaces the previous reference. Values are passed as bound ? parameters, while table and
 * column names are joined into the SQL text. Several methods use tables such as Contact_Doctor,
 * Member, ImageUriList and the lara_ location tables, which must already exist in the file.
 */
package com.briritix.com.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for briritix_db at schema version 1. Only User_Bookmarks and User_Analytics are
 * created here.
 */
public class DataHelper extends SQLiteOpenHelper {

    Context context;

    /**
     * The file name on the device; all instances of this helper open the same database.
     */
    static String DATABASE_NAME = "briritix_db";

    /**
     * Table names; other classes can use these constants to read columns from the returned
     * cursors.
     */
    public static String User_BookMarks = "User_Bookmarks";
    public static String User_Analytics = "User_Analytics";

    /**
     * Column names, joined directly into the CREATE and INSERT statements, so renaming one changes
     * the schema.
     */
    public static String Chapter_Id = "Chapter_Id";
    public static String Subject_Id = "Subject_Id";
    public static String Video_Id = "Video_Id";
    public static String Video_Type = "Video_Type";
    public static String Video_url_id = "Video_url_id";

    public static String Subject_Name = "Subject_Name";
    public static String Chapter_Name = "Chapter_Name";
    public static String Topic_Name = "Topic_Name";
    public static String Video_Name = "Video_Name";
    public static String Topic_Notes = "Topic_Notes";
    public static String Topic_Question_Answer = "Topic_Question_Answer";
    public static String Topic_Test_Question = "Topic_Test_Question";
    public static String Start_Time = "Start_Time";
    public static String End_Time = "End_Time";
    public static String Date = "Date";
    public static String User_Class = "User_Class";
    public static String User_ID = "User_Id";


    /**
     * Holds whichever handle the most recent method opened; it is reassigned on every call.
     */
    private SQLiteDatabase dataBase = null;
    private Cursor cursor;


    public DataHelper(Context context) {
        // Schema version 1; SQLiteOpenHelper calls onUpgrade only when this number goes up.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every column except Id is Varchar, so IDs and times are stored and returned as text.
        db.execSQL("create table if not exists " + User_BookMarks + "(Id INTEGER PRIMARY KEY autoincrement," +
                Chapter_Id + " Varchar ," + Subject_Id + " Varchar ," + Video_Id +" Varchar," + Video_url_id + " Varchar ," + Video_Type + " Varchar)");

        db.execSQL("create table if not exists " + User_Analytics + "(Id INTEGER PRIMARY KEY autoincrement," +
                Subject_Name + " Varchar ," + Chapter_Name + " Varchar ," + Topic_Name +" Varchar," + Video_Name + " Varchar ,"
                + Topic_Notes + " Varchar ," + Topic_Question_Answer + " Varchar ," + Topic_Test_Question + " Varchar ," + Start_Time + " Varchar ,"
                + End_Time + " Varchar ," + Date + " Varchar ," + User_Class + " Varchar ," + User_ID + " Varchar)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The five arguments are bound in the order of the column list, so the argument order must
     * match it.
     */
    public void insert_user_bookmark(String chapterID, String subjectID, String videoID, String videoUrlID, String videoType) {
        dataBase = getWritableDatabase();
        dataBase.execSQL("insert into " + User_BookMarks + " (" + Chapter_Id + "," + Subject_Id + "," + Video_Id + "," + Video_url_id + ","
                + Video_Type + ") values (?,?,?,?,?)", new Object[]{chapterID, subjectID, videoID, videoUrlID, videoType});
    }

    /**
     * Twelve arguments are bound in column order, from subject_Name to user_ID.
     */
    public void insert_user_analytic(String subject_Name, String chapter_Name, String topic_Name, String video_Name, String topic_Notes,
                                     String topic_Question_Answer, String topic_Test_Question, String start_Time, String end_Time, String date,
                                     String user_Class, String user_ID) {

        dataBase = getWritableDatabase();
        dataBase.execSQL("insert into " + User_Analytics + " (" + Subject_Name + "," + Chapter_Name + "," + Topic_Name + "," + Video_Name
                + "," + Topic_Notes + "," + Topic_Question_Answer + "," + Topic_Test_Question + "," + Start_Time + "," + End_Time + ","
                + Date + "," + User_Class + "," + User_ID + ") values (?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{subject_Name, chapter_Name, topic_Name, video_Name, topic_Notes, topic_Question_Answer,
                        topic_Test_Question, start_Time, end_Time, date, user_Class, user_ID});
    }

    /**
     * Changes only End_Time of the row whose Id equals id; SQLite column names ignore case, so
     * "ID" matches Id, and if no row matches, nothing changes.
     */
    public void update_user_analytic(String id, String new_end_Time){
        dataBase = this.getWritableDatabase();
        SQLiteDatabase cn = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(End_Time, new_end_Time);
        cn.update(User_Analytics, values, "ID" + "=?", new String[]{String.valueOf(id)});
    }
    /**
     * Returns every analytics row; the caller owns the Cursor and should close it after reading.
     */
    public Cursor getDataofUserAnalytic() {
        dataBase = getReadableDatabase();
        cursor = dataBase.rawQuery("select * from " + User_Analytics, null);
        return cursor;
    }
    public Cursor getDataofUserBookmarks() {
        dataBase = getReadableDatabase();
        cursor = dataBase.rawQuery("select * from " + User_BookMarks, null);
        return cursor;
    }
    /**
     * Removes every bookmark row but keeps the table; because of AUTOINCREMENT, new rows get Ids
     * above those already used.
     */
    public void deleteUserBookmarks(){
        dataBase = getWritableDatabase();
        dataBase.execSQL("Delete from " + User_BookMarks);
    }


    public Cursor checkIdAmbulancereview(String status, String city) {
        dataBase = getReadableDatabase();

        return cursor;
    }

    /**
     * Ambulancre review details
     */
    public Cursor getAllReviewAmbulance(String patientcategory, String patient_city, String patient_country) {
        dataBase = getReadableDatabase();
        // patientcategory is used as the table name and patient_city as the column name; only
        // patient_country is bound as a value.
        cursor = dataBase.rawQuery("select * from " + patientcategory + " where " + patient_city + " = ? ", new String[]{String.valueOf(patient_country)});
        return cursor;
    }


    /**
     * contact for insert
     */
    public void insert_contact_doctor(String name, String phonenumber) {
        dataBase = getWritableDatabase();
        // Expects a Contact_Doctor table with Name and Number columns.
        dataBase.execSQL("insert into Contact_Doctor (Name,Number) values" +
                "(?,?)", new Object[]{name, phonenumber});
    }


    public Cursor getdata_contact_doctor() {
        dataBase = getReadableDatabase();
        cursor = dataBase.rawQuery("select * from " + "Contact_Doctor", null);
        return cursor;
    }

    public void insert_user(String username, String email, String mob, String password) {
        dataBase = getWritableDatabase();
        // Expects a Member table with Name, Email, Mob and Password columns.
        dataBase.execSQL("insert into Member" + "(Name,Email,Mob,Password) values" +
                "(?,?,?,?)", new Object[]{username, email, mob, password});
    }

    public Cursor getMemberdetails() {
        dataBase = getReadableDatabase();
        cursor = dataBase.rawQuery("select * from Member", null);
        return cursor;
    }


    public void insert_Image(String imageuri, String imagedate) {
        dataBase = getWritableDatabase();
        // Expects an ImageUriList table with Imageuri and Imagedate columns.
        dataBase.execSQL("insert into " + "ImageUriList(Imageuri,Imagedate) values(?,?)", new Object[]{imageuri, imagedate});
    }

    public Cursor getAllImage() {
        dataBase = getReadableDatabase();
        cursor = dataBase.rawQuery("select * from " + "ImageUriList ", null);
        return cursor;
    }

    public Cursor getAllCountries() {
        dataBase = getReadableDatabase();
        cursor = dataBase.rawQuery("select * from " + "lara_countries", null);
        return cursor;
    }

    public Cursor getStateByCountryCode(String countrycode) {
        dataBase = getReadableDatabase();
        // Returns the lara_states rows whose country_id equals countrycode.
        cursor = dataBase.rawQuery("select * from " + "lara_states where  country_id " + " = ?", new String[]{String.valueOf(countrycode)});
        return cursor;
    }

    public Cursor getCityFromStateId(String stateid) {
        dataBase = getReadableDatabase();
        cursor = dataBase.rawQuery("select * from lara_cities where state_id = ?", new String[]{String.valueOf(stateid)});
        return cursor;
    }

    public Cursor getAllCities() {
        dataBase = getReadableDatabase();
        cursor = dataBase.rawQuery("select * from " + "lara_cities ", null);
        return cursor;
    }

    public Cursor getCityNameFromId(String cityid) {
        dataBase = getReadableDatabase();
        // Selects only the name column, so the Cursor has a single column at index 0.
        cursor = dataBase.rawQuery("select name from " + "lara_cities where id = ? ", new String[]{String.valueOf(cityid)});
        return cursor;

    }

    public Cursor getStateNameFromId(String stateid) {
        dataBase = getReadableDatabase();
        cursor = dataBase.rawQuery("select name from " + "lara_states where id = ? ", new String[]{String.valueOf(stateid)});
        return cursor;

    }

    public Cursor getCountryNameFromId(String cntid) {
        dataBase = getReadableDatabase();
        cursor = dataBase.rawQuery("select name from " + "lara_countries where id = ?", new String[]{String.valueOf(cntid)});
        return cursor;
    }

    public Cursor getSelectImage(String imagedate) {
        dataBase = getReadableDatabase();
        // Returns only rows whose Imagedate text exactly matches imagedate.
        cursor = dataBase.rawQuery("select * from " + "ImageUriList where Imagedate=" + "?", new String[]{String.valueOf(imagedate)});
        return cursor;
    }

    public void deleteDataFromDatabase(String name) {
        dataBase = getWritableDatabase();
        // The name argument is compared against the Id column.
        dataBase.execSQL("Delete from " + "ImageUriList where Id =?", new Object[]{name});
    }


    public void deleteDataFromUserContact(String name) {
        dataBase = getWritableDatabase();
        // Deletes from a table named Contact, matched by Id.
        dataBase.execSQL("Delete from " + "Contact where Id =?", new Object[]{name});
    }

    public void deleteDataFromDoctorContact(String name) {
        dataBase = getWritableDatabase();
        dataBase.execSQL("Delete from Contact_Doctor where Id =?", new Object[]{name});
    }


}
