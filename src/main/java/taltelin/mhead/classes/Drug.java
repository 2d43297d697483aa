/*
 * Maps a medication to one row of the tdrugs table. The constructors either build a blank object
 * or load one row by _id. save inserts or updates that row, and delete removes it. An id of -1
 * marks an object with no stored row: save inserts when id is -1 and updates by _id otherwise.
 * Each database method opens and closes its own helper with the stored context, which the first
 * constructor leaves null.
 */
package taltelin.mhead.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import taltelin.mhead.R;
import taltelin.mhead.db.PDBHelper;

public class Drug {
    public int id, insulintype, color, unit;
    public float insulinnum;
    public String name, description;
    Context context;
    /**
     * insulinnum arrives as an int and widens to the float field; this constructor sets no
     * context.
     */
    public Drug(int id, String name, int insulinnum, int color, int unit) {
        context = null;
        this.id = id;
        this.name = name;
        this.description = "";
        this.insulintype = 0;
        this.insulinnum = insulinnum;
        this.color = color;
        this.unit = unit;
    }
    public static String getUnitName(Context context, int num) {
        // num indexes the drugUnit string array, so a value outside that array throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.drugUnit)[num];
    }
    public String getInsulinNum(){
        // Zero or negative yields "", whole values drop the decimals (2.0 gives "2"), and others
        // keep one decimal (2.5 gives "2.5"). The default locale's separator is used.
        return insulinnum <=0? "": insulinnum - (int)insulinnum== 0 ? String.format("%d", (int)insulinnum) : String.format("%.1f", insulinnum);
    }
    public Drug(Context context) {
        this.name = "";
        this.description = "";
        this.insulintype = 0;
        this.insulinnum = 0;
        // A new drug starts with the accent colour and id -1, so its first save inserts.
        this.color = ContextCompat.getColor(context, R.color.colorAccent);
        this.unit = 0;
        this.id = -1;
        this.context = context;
    }

    public Drug(Context context, int id) {
        this.name = "";
        this.description = "";
        this.insulintype = 0;
        this.insulinnum = 0;
        this.color = 0;
        this.unit = 0;
        this.context = context;
        this.id = id;
        PDBHelper helper = new PDBHelper(this.context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor cursor = sqlDB.rawQuery("select * from tdrugs where _id = " + this.id, null);
        // If no row matches, id becomes -1 and the blank defaults remain, so a later save inserts
        // rather than updates.
        if (cursor == null || cursor.getCount() <= 0) {
            this.id = -1;
        } else {
            // Only the first matching row is read; _id selects at most one.
            cursor.moveToFirst();
            this.name = cursor.getString(cursor.getColumnIndex("name"));
            this.description = cursor.getString(cursor.getColumnIndex("description"));
            this.color = cursor.getInt(cursor.getColumnIndex("color"));
            this.insulintype = cursor.getInt(cursor.getColumnIndex("insulintype"));
            this.unit = cursor.getInt(cursor.getColumnIndex("unit"));
            this.insulinnum = cursor.getFloat(cursor.getColumnIndex("insulinnum"));

        }
        if (cursor != null) cursor.close();
        sqlDB.close();
        helper.close();
    }

    public void save() {
        PDBHelper helper = new PDBHelper(this.context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("name", this.name);
        insertValues.put("description", this.description);
        insertValues.put("color", this.color);
        insertValues.put("unit", this.unit);
        insertValues.put("insulinnum", this.insulinnum);
        insertValues.put("insulintype", this.insulintype);
        if (this.id != -1) {
            // The existing row is matched by id; on insert the database assigns _id itself.
            sqlDB.update("tdrugs", insertValues, "_id = " + this.id, null);
        } else {
            sqlDB.insert("tdrugs", null, insertValues);

        }
        sqlDB.close();
        helper.close();
    }

    public void delete() {
        // An object with no stored row has nothing to delete.
        if (this.id == -1) return;
        PDBHelper helper = new PDBHelper(this.context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        sqlDB.delete("tdrugs", "_id = " + this.id, null);
        sqlDB.close();
        helper.close();
    }
}
