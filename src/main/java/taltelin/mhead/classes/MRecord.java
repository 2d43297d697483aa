/*
 * Holds one diary entry stored in trecord, plus five link objects (pain types, pain places, drugs,
 * tags, symptoms) keyed by the same id. Both constructors fill defaults (30 minutes, score 3,
 * drugs_effect -1), and the second loads the row. Both end in init, which builds the link objects
 * from this.id, so with id -1 they start empty. save writes the trecord row and then the links: an
 * update rewrites each link set under id, while an insert stores the links under the largest _id
 * found by getTopId. The seek-bar helpers convert between a progress index and minutes in steps of
 * 15, 30 and 60.
 */
package taltelin.mhead.classes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Calendar;

import taltelin.mhead.R;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.helpers.Utils;

public class MRecord {
    public int id;
    public Calendar mdate;
    public int pain_duration;
    public int pain_score;
    public String comment;
    public String pain_type;
    public String pain_place;
    public String symproms;
    public String tags;
    public String drugs;
    public  int drugs_effect;

    public PainTypeData painTypeData;
    public PainPlaceData painPlaceData;
    public DrugData drugData;
    public TagData tagData;
    public SymptomData symptomData;
    private Context context;

    public MRecord(Context context) {
        this.pain_duration = 30;
        this.pain_score = 3;
        this.comment = "";
        this.pain_type = "";
        this.pain_place = "";
        this.symproms = "";
        this.tags = "";
        this.drugs = "";
        this.drugs_effect = -1;
        this.id = -1;
        this.context = context;
        this.mdate = Utils.getCalendar("");
        init();
    }

    public MRecord(Context context, int id) {
        this.pain_duration = 30;
        this.pain_score = 3;
        this.comment = "";
        this.pain_type = "";
        this.pain_place = "";
        this.symproms = "";
        this.tags = "";
        this.drugs = "";
        this.drugs_effect = -1;
        this.context = context;
        this.id = id;
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        // When no row matches, id becomes -1 and mdate is never assigned, so it stays null.
        Cursor cursor = sqlDB.rawQuery("select * from trecord where _id = " + id, null);
        if (cursor == null || cursor.getCount() <= 0) {
            this.id = -1;
        } else {
            cursor.moveToFirst();
            this.mdate = Utils.getCalendar(cursor.getString(cursor.getColumnIndex("mdate")));
            this.pain_duration = cursor.getInt(cursor.getColumnIndex("pain_duration"));
            this.pain_score = cursor.getInt(cursor.getColumnIndex("pain_score"));
            this.comment = cursor.getString(cursor.getColumnIndex("comment"));
            this.pain_type = cursor.getString(cursor.getColumnIndex("pain_type"));
            this.pain_place = cursor.getString(cursor.getColumnIndex("pain_place"));
            this.symproms = cursor.getString(cursor.getColumnIndex("symproms"));
            this.tags = cursor.getString(cursor.getColumnIndex("tags"));
            this.drugs = cursor.getString(cursor.getColumnIndex("drugs"));
            drugs_effect = cursor.getInt(cursor.getColumnIndex("drugs_effect"));
        }
        cursor.close();
        sqlDB.close();
        helper.close();
        // init runs after loading so the link objects use the final id, which is -1 for a missing
        // row.
        init();
    }

    void init() {
        this.painTypeData = new PainTypeData(context, this.id);
        this.painPlaceData = new PainPlaceData(context, this.id);
        this.drugData = new DrugData(context, this.id);
        this.tagData = new TagData(context, this.id);
        this.symptomData = new SymptomData(context, this.id);
    }

    /**
     * Parses and clamps a score to 1..10. For example, null or "" gives 3, "abc" gives 3, "15"
     * gives 10, "0" or "-2" gives 1, and "7" gives 7.
     */
    public int getPainScore(String painscore) {
        if (painscore == null || painscore.equals("")) return 3;
        int ps = 3;
        try {
            ps = Integer.parseInt(painscore);
        } catch (Exception err) {
            return ps;
        }
        if (ps > 10) ps = 10;
        if (ps <= 0) ps = 1;
        return ps;
    }

    public int getPainDuration(String painDuration) {
        // Replacing the comma lets "1,5" parse as 1.5 hours, which becomes 90 minutes. "0.25"
        // gives 15, and unparseable text gives 30.
        painDuration = painDuration.replace(",", ".");
        Log.d("sex",painDuration);
        if (painDuration == null || painDuration.equals("")) return 30;
        float pd = 0.5f;
        try {
            pd = Float.parseFloat(painDuration);
        } catch (Exception err) {
            return 30;
        }
        return (int)(pd * 60);
    }


    public void save() {
        PDBHelper helper = new PDBHelper(this.context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("mdate", Utils.getDateLine(this.mdate, "--"));
        insertValues.put("pain_duration", this.pain_duration);
        insertValues.put("pain_score", this.pain_score);
        insertValues.put("comment", this.comment);
        insertValues.put("pain_type", this.pain_type);
        insertValues.put("pain_place", this.pain_place);
        insertValues.put("symproms", this.symproms);
        insertValues.put("tags", this.tags);
        insertValues.put("drugs", this.drugs);
        insertValues.put("drugs_effect", this.drugs_effect);
        if (this.id != -1) {
            sqlDB.update("trecord", insertValues, "_id = " + this.id, null);
            // Each link object's save() rewrites its rows for this id; DrugData does this by
            // deleting the old links, then inserting the current list.
            painTypeData.save();
            painPlaceData.save();
            tagData.save();
            drugData.save();
            symptomData.save();
        } else {
            sqlDB.insert("trecord", null, insertValues);
            // The new row's _id is not returned by this code path, so the largest _id in trecord,
            // read right after the insert, is used for the links.
            int topRecordID = getTopId();
            painTypeData.save(topRecordID);
            painPlaceData.save(topRecordID);
            tagData.save(topRecordID);
            drugData.save(topRecordID);
            symptomData.save(topRecordID);
        }
        sqlDB.close();
        helper.close();
    }

    public int getSeekProgress(){
        // Inverse of getTimeInMin: up to 240 minutes the index is minutes/15 (0–16), up to 480 it
        // is 16 + (m−240)/30, and beyond that it is 24 + (m−480)/60. For example, 90 gives 6, 300
        // gives 18 and 600 gives 26. Off-step values round down, so 100 gives 6, which is 90
        // minutes.
        return this.pain_duration <= 240 ? this.pain_duration/15 : this.pain_duration > 240 && this.pain_duration <= 480 ? 15+1 + (this.pain_duration-240)/30 : 24 + (this.pain_duration-480)/60;
    }
    public String getValueTime(int progress) {
        int valueTime = getTimeInMin(progress);
        int hm = valueTime % 60;
        int hh = valueTime / 60;
        // For example, progress 18 is 300 minutes, which formats as "05:00".
        return String.format("%02d:%02d", hh, hm);
    }
    public String getValueTimeText(int progress) {
        int valueTime = getTimeInMin(progress);
        int hm = valueTime % 60;
        int hh = valueTime / 60;
        // Whole hours show only the hour text, under an hour shows only minutes, and otherwise
        // both appear. For example, progress 7 is 105 minutes, giving the hour text for 1, then ",
        // 45 " and mtMin.
        return hm == 0 ? getHourText(hh) : hh==0? hm + " " + context.getString(R.string.mtMin) : getHourText(hh)+ ", " + hm + " " + context.getString(R.string.mtMin);
    }
    String getHourText(int mh){
        // Chooses among three hour-word resources by count: 1 and 21 take mrH1, 2–4 and anything
        // from 22 up take mrH2, and 0 and 5–20 take mrH3.
        return mh == 1 || mh == 21 ? mh + " " + context.getString(R.string.mrH1) : mh>=2 && mh<=4 || mh>=22 ? mh + " " + context.getString(R.string.mrH2) : mh + " " + context.getString(R.string.mrH3);
    }
    public void delete() {
        if (this.id == -1) return;
        PDBHelper helper = new PDBHelper(this.context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        // The link objects were built from this same id in init, so their delete calls remove this
        // record's links.
        sqlDB.delete("trecord", "_id = " + this.id, null);
        painPlaceData.delete();
        painTypeData.delete();
        drugData.delete();
        symptomData.delete();
        tagData.delete();
        sqlDB.close();
        helper.close();
    }

    /**
     * Empties trecord and every link table at once, with no per-record checks.
     */
    public static void deleteAll(Activity activity) {
        PDBHelper helper = new PDBHelper(activity);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        sqlDB.delete("trecord", null, null);
        sqlDB.delete("ttagc", null, null);
        sqlDB.delete("tsymptom\u0441", null, null);
        sqlDB.delete("tdrugsc", null, null);
        sqlDB.delete("tpainplacec", null, null);
        sqlDB.delete("tpaintypec", null, null);
        sqlDB.close();
        helper.close();
    }

    public int getTopId() {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor cursor = sqlDB.rawQuery("select max(_id) as mn from trecord", null);
        // Starts at 1 and is replaced by the value from the single row that the aggregate query
        // returns.
        int topRecordID = 1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            topRecordID = cursor.getInt(cursor.getColumnIndex("mn"));
        }
        cursor.close();
        sqlDB.close();
        return topRecordID;
    }

    public int getTimeInMin(int progress){
        // Indices 0–16 step by 15 minutes, 17–24 by 30, and higher by 60. For example, 10 gives
        // 150, 20 gives 240 + 120 = 360, and 30 gives 480 + 360 = 840.
        return  progress <= 16 ? progress*15 : progress > 16 && progress <= 24 ? 16*15 + (progress-16)*30 : 8*60 + (progress-24)*60;
    }
}
