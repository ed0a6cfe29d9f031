/*
 * Stores pairs of strings in the table "abc_w" under the columns name_1 and name_2, and matches
 * entries by the first 160 characters of name_1. saveInfo removes one earlier entry sharing that
 * prefix, saves the new pair and then prunes. Once more than seven rows exist, pruning clears the
 * messages of the entry picked by findSmall through MessageInfosDao, then deletes the rows with
 * that name_2 value. A single instance, created on the first call to instance, is shared by all
 * callers.
 */
package com.valnolor.comm.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UserBaseInfo extends BaseDao {

    /**
     * Created lazily; the Context given on the first instance call is kept.
     */
    private static UserBaseInfo instance;
    /**
     * Kept so that pruning can build a MessageInfosDao.
     */
    private Context context;

    private UserBaseInfo(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns the same object on every call once it exists; the context argument of later calls
     * has no effect.
     */
    public static UserBaseInfo instance(Context context) {
        if (instance == null) {
            instance = new UserBaseInfo(context);
        }

        return instance;
    }

    public static final String table = "abc_w";
    public static final String name_1 = "name_1";
    public static final String name_2 = "name_2";

    /**
     * Requires name1 and every stored name_1 to be at least 160 characters long, or subSequence or
     * substring throws StringIndexOutOfBoundsException.
     */
    public void saveInfo(String name1, String name2) {
        ArrayList<String> list = getAllInfo();
        for (int i = 0; i < list.size(); i++) {
            // Only the first stored value whose 160-character prefix equals name1's prefix is
            // deleted, so the new pair takes that entry's place.
            if (name1.subSequence(0, 160).equals(
                    list.get(i).substring(0, 160))) {
                deleteItem(list.get(i));
                break;
            }
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put(name_1, name1);
        map.put(name_2, name2);
        super.save(map, table);

        // Pruning runs after the save, so the count includes the row just written.
        deleteInactivityItem();
    }

    /**
     * Compares all of name1 with the first 160 characters of each stored value, so name1 must be
     * exactly that prefix to match; the full stored value is returned, or the empty string when
     * nothing matches.
     */
    public String getInfo(String name1) {
        String str = "";
        ArrayList<String> list = getAllInfo();
        for (int i = 0; i < list.size(); i++) {
            if (name1.equals(list.get(i).substring(0, 160))) {
                str = list.get(i);
                break;
            }
        }
        return str;
    }

    public String getlastColumn(String table, String orderColmnt) {
        // The parameter named table hides the static field, so UserBaseInfo.table is written out
        // as the first argument.
        return getlastColumn(UserBaseInfo.table, table, orderColmnt);
    }

    public void deleteItem(String name1) {
        delete(table, name_1, name1);
    }

    public void deleteInactivityItem() {
        long cnt = getCount(table);
        // Acts only at eight rows or more, and one call removes the rows for a single name_2
        // value.
        if (cnt > 7) {
            String cat = findSmall(name_2, table);
            // A findSmall result of "0" skips pruning.
            if (!cat.equals("0")) {
                MessageInfosDao messageInfosDao = new MessageInfosDao(context);
                // Looks up the name_1 stored for that name_2 value and clears the MessageInfosDao
                // rows whose memberid equals it before the entry itself is deleted.
                String name1 = getlastColumn(table, name_1, name_2, new String[]{cat});
                messageInfosDao.clear(name1);
                delete(table, name_2, new String[]{
                        cat});
            }

        }
    }

    public Cursor getAllMsgCursor() {
        return findAllDescCursor(table, null, null);
    }

    public ArrayList<String> getAllInfo() {
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = getAllMsgCursor();
        String name1;
        // An empty table gives an empty list.
        while (cursor.moveToNext()) {
            name1 = cursor.getString(cursor
                    .getColumnIndex(UserBaseInfo.name_1));
            list.add(name1);
        }
        cursor.close();
        return list;
    }

    public void updateT(String name1, String name2) {
        saveInfo(name1, name2);
    }

    /**
     * Finds the stored value that shares name1's first 160 characters and rewrites its name_1 to
     * name1, leaving name_2 untouched; with no match the where value stays the empty string.
     */
    public void updateInfo(String name1) {
        String str = "";
        ArrayList<String> list = getAllInfo();
        for (int i = 0; i < list.size(); i++) {
            if (name1.subSequence(0, 160).equals(
                    list.get(i).substring(0, 160))) {
                str = list.get(i);
                break;
            }
        }
        ContentValues values = new ContentValues();
        values.put(name_1, name1);

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put(name_1, str);

        update(table, values, map);

    }

    public void deleteTable() {
        delete(table, "", new String[]{});
    }
}
