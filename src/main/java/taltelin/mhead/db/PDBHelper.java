/*
 * Opens the app's SQLite database, named and versioned by Mdata, and builds it on first use.
 * onCreate creates the item tables, their record link tables, the notification and record tables
 * and a tdates table of days, then fills the item tables with default rows whose names and colors
 * come from app resources. onUpgrade throws the whole schema away and reruns onCreate. insertDrugs
 * is a separate one-time step, guarded by a SharedPreferences flag, that adds the unit column to
 * TDRUGS. Callers such as TagData create a short-lived helper, open the database, and close both
 * when done.
 */
package taltelin.mhead.db;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import taltelin.mhead.R;

public class PDBHelper extends SQLiteOpenHelper {
    /**
     * Kept because onCreate runs later than the constructor and needs the context to look up
     * string and color resources.
     */
    Context cont;
    /**
     * Does not touch the file. SQLiteOpenHelper opens or creates the database only on the first
     * getReadableDatabase or getWritableDatabase call. Every instance names the same file, so the
     * many short-lived helpers all reach one database.
     */
    public PDBHelper(Context context) {
        super(context, Mdata.DB_NAME, null, Mdata.DB_VERSION);
        cont = context;
    }
    /**
     * SQLiteOpenHelper runs this inside a transaction when no database exists yet. If any
     * statement throws, nothing is kept, the version stays unset and the next open runs it again.
     * Each table is created before the inserts that fill it.
     */
    public void onCreate(SQLiteDatabase db) {
        //tags
        db.execSQL("CREATE TABLE " + Mdata.TTAG + " (" + Mdata.CTag._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CTag.name + " TEXT, " + Mdata.CTag.morder + " INTEGER, " + Mdata.CTag.color + " INTEGER); "
        );
        // Link table with one row per tag attached to a record. record_id and tag_id are plain
        // integers with no foreign key or unique constraint, so the same pair can be stored twice.
        // TagData reads and writes this table.
        db.execSQL("CREATE TABLE " + Mdata.TTAGC + " (" + Mdata.CTagC._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CTagC.record_id + " INTEGER, " + Mdata.CTagC.tag_id + " INTEGER); "
        );
        //symptoms
        db.execSQL("CREATE TABLE " + Mdata.TSYMPTOM + " (" + Mdata.CSymptom._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CSymptom.name + " TEXT, " + Mdata.CSymptom.color + " INTEGER); "
        );
        // Symptom links use the same two-id layout as the tag links. The pain place, pain type and
        // drug link tables below repeat it with their own id column.
        db.execSQL("CREATE TABLE " + Mdata.TSYMPTOMC + " (" + Mdata.CSymptomC._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CSymptomC.record_id + " INTEGER, " + Mdata.CSymptomC.symptom_id + " INTEGER); "
        );
        //pain place
        db.execSQL("CREATE TABLE " + Mdata.TPAINPLACE + " (" + Mdata.CPainPlace._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CPainPlace.name + " TEXT, "
                + Mdata.CPainPlace.description + " TEXT, "
                + Mdata.CPainPlace.morder + " INTEGER, "
                + Mdata.CPainPlace.color + " INTEGER); "
        );
        db.execSQL("CREATE TABLE " + Mdata.TPAINPLACEC + " (" + Mdata.CPainPlaceC._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CPainPlaceC.record_id + " INTEGER, " + Mdata.CPainPlaceC.pain_place_id + " INTEGER); "
        );
        //painType
        db.execSQL("CREATE TABLE " + Mdata.TPAINTYPE + " (" + Mdata.CPainType._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CPainType.name + " TEXT, "
                + Mdata.CPainType.description + " TEXT, "
                + Mdata.CPainType.morder + " INTEGER, "
                + Mdata.CPainType.color + " INTEGER); "
        );
        db.execSQL("CREATE TABLE " + Mdata.TPAINTYPEC + " (" + Mdata.CPainTypeC._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CPainTypeC.record_id + " INTEGER, " + Mdata.CPainTypeC.pain_type_id + " INTEGER); "
        );
        //notifications
        db.execSQL("CREATE TABLE " + Mdata.TNOTIF + " (" + Mdata.CNotif._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CNotif.name + " TEXT, "
                + Mdata.CNotif.mtime + " DATETIME, "
                + Mdata.CNotif.dof + " TEXT, "
                + Mdata.CNotif.repeatType + " INTEGER); "
        );
        //drugs
        db.execSQL("CREATE TABLE " + Mdata.TDRUGS + " (" + Mdata.CDrug._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CDrug.name + " TEXT, "
                + Mdata.CDrug.description + " TEXT, "
                + Mdata.CDrug.unit + " INTEGER, "
                + Mdata.CDrug.insulintype + " INTEGER, "
                + Mdata.CDrug.insulinnum + " REAL, "
                + Mdata.CDrug.color + " INTEGER); "
        );
        // The record table created next keeps tags, pain type, pain place, symptoms and drugs as
        // TEXT columns of its own, beside these integer link tables.
        db.execSQL("CREATE TABLE " + Mdata.TDRUGSC + " (" + Mdata.CDrugC._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CDrugC.record_id + " INTEGER, " + Mdata.CDrugC.drug_id + " INTEGER); "
        );
        //trecord
        db.execSQL("CREATE TABLE " + Mdata.TRECORD + " (" + Mdata.CRecord._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Mdata.CRecord.mdate + " DATETIME, "
                + Mdata.CRecord.comment + " TEXT, "
                + Mdata.CRecord.tags + " TEXT, "
                + Mdata.CRecord.pain_duration + " INTEGER, "
                + Mdata.CRecord.pain_score + " INTEGER, "
                + Mdata.CRecord.pain_type + " TEXT, "
                + Mdata.CRecord.pain_place + " TEXT, "
                + Mdata.CRecord.symproms + " TEXT, "
                + Mdata.CRecord.drugs_effect + " INTEGER, "
                + Mdata.CRecord.drugs + " TEXT); "
        );
        // Pain type defaults: morder runs 1 to 11 in insertion order and colors go color1 to
        // color10. ContextCompat.getColor turns each color resource into a packed ARGB int for the
        // INTEGER column. Names and descriptions are resource strings for the locale in force at
        // creation, so a later language change does not rename these rows.
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(1, " + ContextCompat.getColor(cont, R.color.color1) + ", '" + cont.getString(R.string.painTypeT1) + "', '" + cont.getString(R.string.painTypeS1) + "');");
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(2, " + ContextCompat.getColor(cont, R.color.color2) + ", '" + cont.getString(R.string.painTypeT2) + "', '" + cont.getString(R.string.painTypeS2) + "');");
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(3, " + ContextCompat.getColor(cont, R.color.color3) + ", '" + cont.getString(R.string.painTypeT3) + "', '" + cont.getString(R.string.painTypeS3) + "');");
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(4, " + ContextCompat.getColor(cont, R.color.color4) + ", '" + cont.getString(R.string.painTypeT4) + "', '" + cont.getString(R.string.painTypeS4) + "');");
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(5, " + ContextCompat.getColor(cont, R.color.color5) + ", '" + cont.getString(R.string.painTypeT5) + "', '" + cont.getString(R.string.painTypeS5) + "');");
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(6, " + ContextCompat.getColor(cont, R.color.color6) + ", '" + cont.getString(R.string.painTypeT6) + "', '" + cont.getString(R.string.painTypeS6) + "');");
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(7, " + ContextCompat.getColor(cont, R.color.color7) + ", '" + cont.getString(R.string.painTypeT7) + "', '" + cont.getString(R.string.painTypeS7) + "');");
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(8, " + ContextCompat.getColor(cont, R.color.color8) + ", '" + cont.getString(R.string.painTypeT8) + "', '" + cont.getString(R.string.painTypeS8) + "');");
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(9, " + ContextCompat.getColor(cont, R.color.color9) + ", '" + cont.getString(R.string.painTypeT9) + "', '" + cont.getString(R.string.painTypeS9) + "');");
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(10, " + ContextCompat.getColor(cont, R.color.color10) + ", '" + cont.getString(R.string.painTypeT10) + "', '" + cont.getString(R.string.painTypeS10) + "');");
        // The eleventh pain type reuses color1, since colors run out at color10.
        db.execSQL("insert into " + Mdata.TPAINTYPE + "(" + Mdata.CPainType.morder + ", " + Mdata.CPainType.color + ", " + Mdata.CPainType.name + ", " + Mdata.CPainType.description + ") values(11, " + ContextCompat.getColor(cont, R.color.color1) + ", '" + cont.getString(R.string.painTypeT11) + "', '" + cont.getString(R.string.painTypeS11) + "');");
        //tags
        db.execSQL("insert into " + Mdata.TTAG + "(" + Mdata.CTag.morder + ", " + Mdata.CTag.color + ", " + Mdata.CTag.name + ") values(1, " + ContextCompat.getColor(cont, R.color.color1) + ", '" + cont.getString(R.string.bTag1) + "');");
        // Together with the row above, the tag defaults are six rows with morder 1, 2, 4, 5, 7 and
        // 8, each using the color resource of the same number.
        db.execSQL("insert into " + Mdata.TTAG + "(" + Mdata.CTag.morder + ", " + Mdata.CTag.color + ", " + Mdata.CTag.name + ") values(2, " + ContextCompat.getColor(cont, R.color.color2) + ", '" + cont.getString(R.string.bTag2) + "');");
        db.execSQL("insert into " + Mdata.TTAG + "(" + Mdata.CTag.morder + ", " + Mdata.CTag.color + ", " + Mdata.CTag.name + ") values(4, " + ContextCompat.getColor(cont, R.color.color4) + ", '" + cont.getString(R.string.bTag4) + "');");
        db.execSQL("insert into " + Mdata.TTAG + "(" + Mdata.CTag.morder + ", " + Mdata.CTag.color + ", " + Mdata.CTag.name + ") values(5, " + ContextCompat.getColor(cont, R.color.color5) + ", '" + cont.getString(R.string.bTag5) + "');");
        db.execSQL("insert into " + Mdata.TTAG + "(" + Mdata.CTag.morder + ", " + Mdata.CTag.color + ", " + Mdata.CTag.name + ") values(7, " + ContextCompat.getColor(cont, R.color.color7) + ", '" + cont.getString(R.string.bTag7) + "');");
        db.execSQL("insert into " + Mdata.TTAG + "(" + Mdata.CTag.morder + ", " + Mdata.CTag.color + ", " + Mdata.CTag.name + ") values(8, " + ContextCompat.getColor(cont, R.color.color8) + ", '" + cont.getString(R.string.bTag8) + "');");
        //pain place
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(1, " + -1 + ", '" + cont.getString(R.string.painPlace1) + "', '" + "" + "');");
        // Together with the row above, these are twelve pain place defaults with morder 1 to 12
        // and an empty description. The int -1 is concatenated in, so the color column gets the
        // literal -1 rather than a resource color.
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(2, " + -1 + ", '" + cont.getString(R.string.painPlace2) + "', '" + "" + "');");
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(3, " + -1 + ", '" + cont.getString(R.string.painPlace3) + "', '" + "" + "');");
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(4, " + -1 + ", '" + cont.getString(R.string.painPlace4) + "', '" + "" + "');");
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(5, " + -1 + ", '" + cont.getString(R.string.painPlace5) + "', '" + "" + "');");
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(6, " + -1 + ", '" + cont.getString(R.string.painPlace6) + "', '" + "" + "');");
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(7, " + -1 + ", '" + cont.getString(R.string.painPlace7) + "', '" + "" + "');");
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(8, " + -1 + ", '" + cont.getString(R.string.painPlace8) + "', '" + "" + "');");
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(9, " + -1 + ", '" + cont.getString(R.string.painPlace9) + "', '" + "" + "');");
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(10, " + -1 + ", '" + cont.getString(R.string.painPlace10) + "', '" + "" + "');");
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(11, " + -1 + ", '" + cont.getString(R.string.painPlace11) + "', '" + "" + "');");
        db.execSQL("insert into " + Mdata.TPAINPLACE + "(" + Mdata.CPainPlace.morder + ", " + Mdata.CPainPlace.color + ", " + Mdata.CPainPlace.name + ", " + Mdata.CPainPlace.description + ") values(12, " + -1 + ", '" + cont.getString(R.string.painPlace12) + "', '" + "" + "');");
        //symptoms
        db.execSQL("insert into " + Mdata.TSYMPTOM + "(" + Mdata.CSymptom.name + ", " + Mdata.CSymptom.color + ") values( '" + cont.getString(R.string.bSym1) + "', " + ContextCompat.getColor(cont, R.color.color3) + ");");
        // Together with the row above, these are six symptom defaults using color3 to color8. This
        // table has no morder column, so the rows carry no order value besides their autoincrement
        // _id.
        db.execSQL("insert into " + Mdata.TSYMPTOM + "(" + Mdata.CSymptom.name + ", " + Mdata.CSymptom.color + ") values( '" + cont.getString(R.string.bSym2) + "', " + ContextCompat.getColor(cont, R.color.color4) + ");");
        db.execSQL("insert into " + Mdata.TSYMPTOM + "(" + Mdata.CSymptom.name + ", " + Mdata.CSymptom.color + ") values( '" + cont.getString(R.string.bSym3) + "', " + ContextCompat.getColor(cont, R.color.color5) + ");");
        db.execSQL("insert into " + Mdata.TSYMPTOM + "(" + Mdata.CSymptom.name + ", " + Mdata.CSymptom.color + ") values( '" + cont.getString(R.string.bSym4) + "', " + ContextCompat.getColor(cont, R.color.color6) + ");");
        db.execSQL("insert into " + Mdata.TSYMPTOM + "(" + Mdata.CSymptom.name + ", " + Mdata.CSymptom.color + ") values( '" + cont.getString(R.string.bSym5) + "', " + ContextCompat.getColor(cont, R.color.color7) + ");");
        db.execSQL("insert into " + Mdata.TSYMPTOM + "(" + Mdata.CSymptom.name + ", " + Mdata.CSymptom.color + ") values( '" + cont.getString(R.string.bSym6) + "', " + ContextCompat.getColor(cont, R.color.color8) + ");");
        //dates
        db.execSQL("CREATE TABLE tdates (_id INTEGER PRIMARY KEY AUTOINCREMENT, mydate DATE)");
        // Fills tdates with consecutive calendar days as yyyy-MM-dd strings. The cursor starts 50
        // days before today and each pass steps one day before inserting. The 2001 passes (i from
        // 0 to 2000) therefore cover day D-49 through D+1951 when the database is created on day
        // D.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_MONTH, -50);
        Date dd;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i <= 2000; i++) {
            // Calendar.add carries over month ends, year ends and leap days, so the stored strings
            // stay consecutive across them.
            cal.add(Calendar.DAY_OF_MONTH, 1);
            dd = cal.getTime();
            // Each of the 2001 rows is a separate execSQL, all within the creation transaction.
            db.execSQL("insert into tdates(mydate) values('" + sdf.format(dd) + "');");
        }
        // Only resets the local Calendar and leaves the written rows untouched.
        cal.clear();
    }
    /**
     * Drops the Mdata tables and tdates and rebuilds them through onCreate, discarding stored
     * records, links and notifications.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No table declares a foreign key, so drop order does not matter. IF EXISTS lets each drop
        // succeed for any table missing from the database being upgraded.
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TDRUGS);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TPAINPLACE);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TPAINTYPE);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TSYMPTOM);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TTAG);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TDRUGSC);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TPAINPLACEC);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TPAINTYPEC);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TSYMPTOMC);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TTAGC);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TNOTIF);
        db.execSQL("DROP TABLE IF EXISTS " + Mdata.TRECORD);
        // tdates has no Mdata constant, so its name is written out here and in onCreate, and
        // renaming it needs both places changed.
        db.execSQL("DROP TABLE IF EXISTS tdates");
        // Rebuilding through onCreate also reseeds the default rows and a fresh tdates window
        // counted from the day of the upgrade.
        onCreate(db);
    }

    /**
     * One-time step keyed by the insertDrugs2 flag in the Mdata.APP_PREFERENCES file. While the
     * flag is false it runs ALTER TABLE to add an INTEGER unit column to TDRUGS, then sets the
     * flag so later calls return at once. The Activity serves both for getSharedPreferences and as
     * the helper's context.
     */
    public static void insertDrugs(Activity cont) {
        // A missing flag reads as false, so a fresh install enters the block once.
        boolean isInserted = cont.getSharedPreferences(Mdata.APP_PREFERENCES, Context.MODE_PRIVATE).getBoolean("insertDrugs2", false);
        if(!isInserted){
            try{
                PDBHelper dbHelper = new PDBHelper(cont);
                // Opening here runs onCreate first if no database exists yet. That schema already
                // has the unit column, so the ALTER then throws a duplicate column error.
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                try {
                    database.execSQL("ALTER TABLE " + Mdata.TDRUGS + " add column " + Mdata.CDrug.unit + " INTEGER");
                } finally {
                    // Closing in finally releases the database and helper whether or not the ALTER
                    // throws. The empty catch outside then absorbs the exception.
                    database.close();
                    dbHelper.close();
                }
            }catch (Exception e){}
            // Set after the try whatever the ALTER did, so a failed ALTER is not tried again.
            // apply() writes the flag to disk asynchronously.
            cont.getSharedPreferences(Mdata.APP_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("insertDrugs2", true).apply();
        }
    }
}
