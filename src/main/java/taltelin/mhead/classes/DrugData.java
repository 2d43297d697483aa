/*
 * Holds the drug ids linked to one record through the tdrugsc table, loaded by the constructor for
 * record_id. save() replaces the record's links by deleting them and inserting one row per id in
 * list. save(int) only inserts, under a given record id; MRecord.save calls it after inserting a
 * new record.
 */
package taltelin.mhead.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import taltelin.mhead.db.PDBHelper;

public class DrugData {
    public ArrayList<Integer> list;
    public int record_id;

    private Context context;

    public DrugData(Context context, int record_id) {
        this.context = context;
        this.record_id = record_id;
        this.list = new ArrayList<>();
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        // A record_id of -1 normally matches no rows, leaving list empty.
        Cursor cursor = sqlDB.rawQuery("select * from tdrugsc where record_id = " + this.record_id, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                this.list.add(cursor.getInt(cursor.getColumnIndex("drug_id")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        sqlDB.close();
        helper.close();
    }

    public void save(int record_id) {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        for (int drug_id : this.list) {
            sqlDB.execSQL("insert into tdrugsc(record_id, drug_id) values (" + record_id + "," + drug_id + ");");
        }
        sqlDB.close();
        helper.close();
    }

    public void save() {
        // Deleting first keeps ids removed from list from staying linked. A duplicate id in list
        // produces duplicate rows.
        delete();
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        for (int drug_id : this.list) {
            sqlDB.execSQL("insert into tdrugsc(record_id, drug_id) values (" + this.record_id + "," + drug_id + ");");
        }
        sqlDB.close();
        helper.close();
    }

    public void delete() {
        // -1 means no stored record, so there are no links to remove.
        if (this.record_id == -1) return;
        PDBHelper helper = new PDBHelper(this.context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        sqlDB.delete("tdrugsc", "record_id = " + this.record_id, null);
        sqlDB.close();
        helper.close();
    }
}
