/*
 * Maps one row of ttag (name, color, morder) to a Tag object. save inserts or updates the row. On
 * insert it stores the next morder from getMaxOrder and then reads back the new _id with getTopId,
 * so the object refers to its new row afterwards. Every method opens its own PDBHelper and closes
 * it before returning.
 */
package taltelin.mhead.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import taltelin.mhead.R;
import taltelin.mhead.db.PDBHelper;

public class Tag {
    private Context context;
    /**
     * Holds -1 until the tag is stored; save checks it to choose insert or update.
     */
    public int tag_id;
    public String name;
    public int color;
    /**
     * An update writes this value as it is; an insert stores getMaxOrder() instead and leaves this
     * field unchanged.
     */
    public int morder;

    public Tag(Context c) {
        super();
        context = c;
        tag_id = -1;
        name = "";
        morder = -1;
        color = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /**
     * If no row matches, tag_id becomes -1 and name, color and morder keep their defaults of "",
     * -1 and -1.
     */
    public Tag(Context c, int tagId) {
        super();
        context = c;
        this.tag_id = tagId;
        name = "";
        color = -1;
        morder = -1;
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        Cursor ccursor = db.rawQuery("select * from ttag where _id = " + tagId, null);
        if (ccursor != null && ccursor.getCount() > 0) {
            ccursor.moveToFirst();
            this.name = ccursor.getString(ccursor.getColumnIndex("name"));
            this.color = ccursor.getInt(ccursor.getColumnIndex("color"));
            this.morder = ccursor.getInt(ccursor.getColumnIndex("morder"));
        } else {
            this.tag_id = -1;
        }
        if (ccursor != null) {
            ccursor.close();
        }
        db.close();
        dbHelper.close();
    }

    /**
     * There is no guard on tag_id: with -1 the where clause is _id = -1.
     */
    public void delete() {
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        db.delete("ttag", "_id = " + tag_id, null);
        db.close();
        dbHelper.close();
    }

    public void save() {
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        ContentValues vals = new ContentValues();
        vals.put("name", name);
        vals.put("color", color);
        vals.put("morder", morder);
        if (this.tag_id != -1) {
            db.update("ttag", vals, "_id = " + tag_id, null);
        } else {
            // This second put replaces the morder value set above, so a new tag is placed after
            // all existing ones.
            vals.put("morder", getMaxOrder());
            db.insert("ttag", null, vals);
        }
        db.close();
        dbHelper.close();
        // After an insert, tag_id becomes the largest _id in ttag, the new row's; an update keeps it.
        if (this.tag_id == -1) this.tag_id = Tag.getTopId(context);
    }

    /**
     * Static; max() always returns one row, so pos stays -1 only when no cursor comes back.
     */
    public static int getTopId(Context context) {
        int pos = -1;
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        Cursor ccursor = db.rawQuery("select max(_id) as _id from ttag", null);
        if (ccursor != null && ccursor.getCount() > 0) {
            ccursor.moveToFirst();
            pos = ccursor.getInt(ccursor.getColumnIndex("_id"));
        }

        if (ccursor != null) {
            ccursor.close();
        }
        db.close();
        dbHelper.close();
        return pos;
    }
    /**
     * Returns one more than the largest morder: with 1, 3 and 4 stored it returns 5.
     */
    public int getMaxOrder() {
        int pos = 1;
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        Cursor ccursor = db.rawQuery("select max(morder) as morder from ttag", null);
        if (ccursor != null && ccursor.getCount() > 0) {
            ccursor.moveToFirst();
            pos += ccursor.getInt(ccursor.getColumnIndex("morder"));
        }
        if (ccursor != null) {
            ccursor.close();
        }
        db.close();
        dbHelper.close();
        return pos;
    }
}
