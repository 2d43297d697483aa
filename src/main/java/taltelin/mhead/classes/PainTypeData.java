/*
 * Holds the pain type ids linked to one record through tpaintypec rows of record_id and
 * pain_type_id. The constructor reads them into list. The save methods write list back, either
 * appending under a given record id or replacing the stored links.
 */
package taltelin.mhead.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import taltelin.mhead.db.PDBHelper;

public class PainTypeData {
    private Context context;
    public int record_id = -1;
    public ArrayList<Integer> list;

    public PainTypeData(Context context, int record_id) {
        super();
        this.context = context;
        this.record_id = record_id;
        list = new ArrayList<>();
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        Cursor ccursor = db.rawQuery("select * from tpaintypec where record_id = " + record_id, null);
        if (ccursor != null && ccursor.getCount() > 0) {
            ccursor.moveToFirst();
            while (!ccursor.isAfterLast()) {
                list.add(ccursor.getInt(ccursor.getColumnIndex("pain_type_id")));
                ccursor.moveToNext();
            }
        }
        ccursor.close();
        db.close();
        dbHelper.close();
    }

    /**
     * Appends list under rid; existing rows stay, and record_id is not changed.
     */
    public void save(int rid) {
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        for (int type : list) {
            db.execSQL("insert into tpaintypec(record_id, pain_type_id) values (" + rid + "," + type + ");");
        }
        db.close();
        dbHelper.close();
    }

    /**
     * delete runs first, so ids removed from list also disappear from the table, e.g. list [2,5]
     * leaves exactly two rows for the record. If record_id is -1, nothing is deleted and the rows
     * get record_id -1.
     */
    public void save() {
        delete();
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        for (int type : list) {
            db.execSQL("insert into tpaintypec(record_id, pain_type_id) values (" + record_id + "," + type + ");");
        }
        db.close();
        dbHelper.close();
    }

    /**
     * Skipped for record_id -1.
     */
    public void delete() {
        if (record_id == -1)
            return;
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        db.delete("tpaintypec", "record_id = " + record_id, null);
        db.close();
        dbHelper.close();
    }
}
