/*
 * Reads and writes one region table inside the bundled database that DataBaseUtil locates. The
 * constructor first makes sure the file is present, copying it when the check fails. It then runs
 * CREATE TABLE IF NOT EXISTS for the given table name. Each public method opens its own connection
 * into the shared db field, runs one query or insert and closes it in finally. All of this happens
 * while holding the static locker, so calls from any instance run one at a time. Rows come back as
 * RegionData objects with every field read as a string.
 */
package com.elvalia.deng.module.account.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Xml;

import com.elvalia.deng.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class RegionDb {
    public static final String DB_NAME = "o2oregion.db";

    /**
     * The table name is concatenated into each statement rather than bound as a parameter, so it
     * must be a plain table identifier.
     */
    public String mTableName = "";

    public static final String ID = "region_id";
    public static final String PARENT_ID = "parent_id";
    public static final String NAME = "region_name";
    public static final String TYPE = "region_type";
    public static final String AGENCY_ID = "agency_id";

    /**
     * This order is also the order in which getChildFromId and getChildFromName read cursor
     * columns by index, 0 to 4.
     */
    private static final String[] COLUMNS = { ID, PARENT_ID, NAME, TYPE, AGENCY_ID };

    private String tableCreate;// 创建地区表的语句

    /**
     * A zero-length array used only as a monitor; because it is static, it serializes these
     * methods across all RegionDb instances.
     */
    private final static int[] locker = new int[0];

    private SQLiteDatabase db;

    /**
     * One table row, with every column held as text whatever its declared type.
     */
    public class RegionData {
        public String id;
        public String parent_id;
        public String name;
        public String type;
        public String agency_id;
    };
    
    public RegionDb(Context context, String table_name) {
        DataBaseUtil dataBaseUtil = new DataBaseUtil(context);
        // A failed check triggers a copy; an IOException from the copy is only printed, and
        // construction still goes on to open the file.
        if (!dataBaseUtil.checkDataBase()) {
            try {
                dataBaseUtil.copyDataBase();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        mTableName = table_name;

        // IF NOT EXISTS turns this into a no-op when the table is already there, for example in a
        // freshly copied file.
        tableCreate = "CREATE TABLE IF NOT EXISTS " + mTableName + "( " + ID + " Long primary key, " + PARENT_ID + " Integer, " + NAME
                        + " varchar, " + TYPE + " Integer, " + AGENCY_ID + " Integer)";

        // The constructor opens a writable connection and createTable closes it again, so no
        // connection stays open afterwards; each later method opens its own.
        db = getWritableDatabase();
        createTable();
    }

    private SQLiteDatabase getReadableDatabase() {
        // Opened without localized collator support, so the LOCALIZED collator is not available on
        // these connections.
        return SQLiteDatabase.openDatabase(DataBaseUtil.DATABASE_PATH + DataBaseUtil.dbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS
                        | SQLiteDatabase.OPEN_READONLY);
    }

    private SQLiteDatabase getWritableDatabase() {
        return SQLiteDatabase.openDatabase(DataBaseUtil.DATABASE_PATH + DataBaseUtil.dbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS
                        | SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * 创建地区表
     * 
     * @throws SQLException
     */
    public void createTable() throws SQLException {
        synchronized (locker) {
            try {
                // A failure is logged and swallowed, and the connection is closed either way.
                db.execSQL(tableCreate);
            }
            catch (SQLException e) {
                Log.i("RegionDb", "entry sum:" + e.toString());
            }
            finally {
                if (db != null)
                    db.close();
                locker.notifyAll();
            }
        }
    }

    /**
     * 按父ID获取下级地区
     * 
     * @return 下级地区列表
     */
    public ArrayList<RegionData> getChildFromId(String id) {
        synchronized (locker) {
            ArrayList<RegionData> result = new ArrayList<RegionData>();
            try {
                db = getReadableDatabase();

                // The id is bound as a parameter and compared with parent_id; passing "1" lists
                // the rows SetAddressActivity uses as its province level.
                Cursor mCursor = db.rawQuery("SELECT * FROM " + mTableName + " WHERE " + PARENT_ID + "=?", new String[] { id });
                // On an empty result moveToFirst leaves the cursor past the last row, so the loop
                // body never runs and an empty list is returned.
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    RegionData region = new RegionData();
                    region.id = mCursor.getString(0);
                    region.parent_id = mCursor.getString(1);
                    region.name = mCursor.getString(2);
                    region.type = mCursor.getString(3);
                    region.agency_id = mCursor.getString(4);
                    result.add(region);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
            catch (SQLException sqlException) {
                // On an error the rows gathered so far are still returned; the result is never
                // null.
                Log.i("RegionDb", "SQLException:" + sqlException.getMessage());
            }
            finally {
                if (db != null)
                    db.close();
                locker.notifyAll();
            }
            return result;
        }
    }

    /**
     * 按名称获取地区
     * 
     * @return 名称匹配的地区列表
     */
    public ArrayList<RegionData> getChildFromName(String name) {
        synchronized (locker) {
            ArrayList<RegionData> result = new ArrayList<RegionData>();
            try {
                db = getReadableDatabase();

                // Every row whose region_name equals the argument comes back, so duplicate names
                // give several entries.
                Cursor mCursor = db.rawQuery("SELECT * FROM " + mTableName + " WHERE " + NAME + "=?", new String[] { name });
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    RegionData region = new RegionData();
                    region.id = mCursor.getString(0);
                    region.parent_id = mCursor.getString(1);
                    region.name = mCursor.getString(2);
                    region.type = mCursor.getString(3);
                    region.agency_id = mCursor.getString(4);
                    result.add(region);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
            catch (SQLException sqlException) {
                Log.i("RegionDb", "SQLException:" + sqlException.getMessage());
            }
            finally {
                if (db != null)
                    db.close();
                locker.notifyAll();
            }
            return result;
        }
    }

    public long insert(String id, String parent_id, String name, String type, String agency_id) {
        synchronized (locker) {
            try {
                db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(ID, id);
                cv.put(PARENT_ID, parent_id);
                cv.put(NAME, name);
                cv.put(TYPE, type);
                cv.put(AGENCY_ID, agency_id);
                // The row id is taken before finally closes the connection. SQLiteDatabase.insert
                // returns -1 when the insert fails, for example on a duplicate region_id, and the
                // catch path below also ends in -1.
                return db.insert(mTableName, null, cv);
            }
            catch (SQLException sqlException) {
                Log.i("RegionDb", "SQLException:" + sqlException.getMessage());
            }
            finally {
                if (db != null)
                    db.close();
                locker.notifyAll();
            }
            return -1;
        }
    }

    public int getCnt() {
        synchronized (locker) {
            int num = 0;
            try {
                db = getReadableDatabase();
                // Counts by loading all rows into a cursor and reading its size; 0 is returned
                // both on error and for an empty table.
                Cursor mCursor = db.query(mTableName, COLUMNS, null, null, null, null, null);
                num = mCursor.getCount();
                mCursor.close();
            }
            catch (SQLException e) {
                Log.i("", "SQLException:" + e.getMessage());
            }
            finally {
                if (db != null)
                    db.close();
                locker.notifyAll();
            }
            return num;
        }
    }

    /**
     * Reads <r> records, each with child tags i, p, n and t, and inserts one row at each closing
     * </r>; parsing stops at </rs> or at the end of the document.
     */
    private void localParseXML(InputStream inStream) {

        XmlPullParser pullparser = Xml.newPullParser();

        // A single RegionData is reused for every record, so a record that lacks a child tag keeps
        // that field's value from the record before it.
        RegionData item = new RegionData();

        InputStream mins = null;
        boolean reachedEnd = false;
        db = getWritableDatabase();

        try {
            pullparser.setInput(inStream, "utf-8");
            int event = pullparser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                if (reachedEnd)
                    break;
                switch (event) {

                    case XmlPullParser.START_TAG:

                        String name = pullparser.getName();
                        if (name.equalsIgnoreCase("r")) {
                            // 记录开始，字段在子标签中读取
                        }
                        else if (name.equalsIgnoreCase("i")) {
                            item.id = pullparser.nextText();
                        }
                        else if (name.equalsIgnoreCase("p")) {
                            item.parent_id = pullparser.nextText();
                        }
                        else if (name.equalsIgnoreCase("n")) {
                            item.name = pullparser.nextText();
                        }
                        else if (name.equalsIgnoreCase("t")) {
                            item.type = pullparser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullparser.getName().equalsIgnoreCase("r")) {
                            try {
                                ContentValues cv = new ContentValues();
                                cv.put(ID, item.id);
                                cv.put(PARENT_ID, item.parent_id);
                                cv.put(NAME, item.name);
                                cv.put(TYPE, item.type);
                                // The parser reads no agency field, so every inserted row gets
                                // "0".
                                cv.put(AGENCY_ID, "0");
                                db.insert(mTableName, null, cv);
                            }
                            catch (SQLException sqlException) {
                                Log.i("RegionDb", "SQLException:" + sqlException.getMessage());
                            }

                        }
                        else if (pullparser.getName().equalsIgnoreCase("rs")) {
                            reachedEnd = true;
                        }
                    default:
                        break;
                }
                event = pullparser.next();
            }
        }
        catch (Exception e) {
            // Any parse or I/O error is rethrown unchecked after finally closes the connection.
            throw new RuntimeException(e);
        }
        finally {
            if (mins != null)
                try {
                    mins.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            mins = null;

            if (db != null)
                db.close();
        }
    }

    private void initdb(Context context) {
        // Looks for regions.xml in app data first; if it is absent, the "regions" assets are
        // copied there and the file is read again before parsing.
        InputStream in = Util.readFileFromData(context, "regions.xml");
        if (in == null) {
            Util.CopyAssets(context, "regions");
            in = Util.readFileFromData(context, "regions.xml");
        }

        localParseXML(in);
    }
}
