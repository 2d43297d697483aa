/*
 * Holds the names shared by the database code: the file name and schema version passed to
 * PDBHelper, the table names, and one nested class per table whose constants are its column names.
 * Most tables come in pairs: an item table such as TTAG with its columns in CTag, and a link table
 * whose constant adds C, such as TTAGC with CTagC, whose rows pair a record_id with an item id.
 * PDBHelper builds its CREATE statements from these constants and TagData queries TTAGC through
 * them, so renaming a constant changes the SQL in both.
 */
package taltelin.mhead.db;

public class Mdata {
    public static final String DB_NAME = "msugar";
    /**
     * PDBHelper passes this to SQLiteOpenHelper. Raising it makes an existing database run
     * PDBHelper.onUpgrade, which drops and rebuilds every table.
     */
    public static final int DB_VERSION = 1;
    public static final String TDRUGS = "tdrugs";
    public static final String TPAINPLACE = "tpainplace";
    public static final String TPAINTYPE = "tpaintype";
    public static final String TSYMPTOM = "tsymptom";
    public static final String TTAG = "ttag";
    public static final String TDRUGSC = "tdrugsc";
    public static final String TPAINPLACEC = "tpainplacec";
    public static final String TPAINTYPEC = "tpaintypec";
    public static final String TSYMPTOMC = "tsymptom\u0441";
    public static final String TTAGC = "ttagc";
    public static final String TNOTIF = "tnotif";
    public static final String TRECORD = "trecord";
    /**
     * Name of the SharedPreferences file in which PDBHelper.insertDrugs keeps its done flag.
     */
    public  static final String APP_PREFERENCES = "mypref";

    public class CTag{
        public static final String _ID="_id", name="name", morder="morder", color="color";
    }
    public class CTagC{
        public static final String _ID="_id", record_id="record_id", tag_id="tag_id";
    }
    public class CSymptom{
        public static final String _ID="_id", name="name", color="color";
    }
    public class CSymptomC{
        public static final String _ID="_id", record_id="record_id", symptom_id="symptom_id";
    }
    public class CPainPlace{
        public static final String _ID="_id", name="name", description="description", morder="morder", color="color";
    }
    public class CPainPlaceC{
        public static final String _ID="_id", record_id="record_id", pain_place_id="pain_place_id";
    }
    public class CPainType{
        public static final String _ID="_id", name="name", description="description", morder="morder", color="color";
    }
    public class CPainTypeC{
        public static final String _ID="_id", record_id="record_id", pain_type_id="pain_type_id";
    }
    public class CDrug{
        public static final String _ID="_id", name="name", description="description", color="color", unit="unit",
                insulintype="insulintype", insulinnum="insulinnum";
    }
    public class CDrugC{
        public static final String _ID="_id", record_id="record_id", drug_id="drug_id";
    }
    public class CRecord{
        public static final String _ID="_id", mdate="mdate", comment="comment", tags="tags", pain_duration="pain_duration", pain_score="pain_score", pain_type="pain_type",
                pain_place="pain_place", symproms="symproms", drugs_effect="drugs_effect", drugs="drugs";
    }
    public class CNotif{
        public static final String _ID="_id", name="name", mtime="mtime", dof="dof", repeatType="repeatType";
    }
}
