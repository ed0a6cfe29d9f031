/*
 * Caches a user's transaction list in the table "transactionList", one string row per
 * GetTransactionListRes.Transaction. Each saved row is stamped with the inherited userNO value.
 * Reads, clear and findFirstTime all filter on that same column, so the current userNO decides
 * whose records are seen or removed. The list read returns null instead of an empty list when
 * nothing is stored.
 */
package com.valnolor.comm.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.valnolor.wcf.transaction.mode.GetTransactionListRes;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 交易记录列表缓存数据库
 */
public class TransactionRecordsCache extends BaseDao {
    public static final String table = "transactionList";
    /**
     * This column scopes each row to one user; save fills it from userNO, and every read and clear
     * filters on it.
     */
    private static final String USERNO_STRING = "userNO";
    private static final String TRANSACTIONID_STRING = "transactionId";
    private static final String TRANSACTIONNAME_STRING = "transactionName";
    private static final String BUSINESSID_STRING = "businessId";
    private static final String DETAILTYPE_STRING = "detailType";
    private static final String TIME_STRING = "time";
    private static final String SHOWTIME_STRING = "showTime";
    private static final String AMOUNT_STRING = "amount";
    private static final String STATUS_STRING = "status";


    public TransactionRecordsCache(Context context) {
        super(context);
    }

    /**
     * 获取交易记录列表，无记录时返回 null
     */
    public ArrayList<GetTransactionListRes.Transaction> GetTransactionListRes() {

        ArrayList<GetTransactionListRes.Transaction> transactionList = new ArrayList<GetTransactionListRes.Transaction>();
        // Filters rows whose userNO column equals the inherited userNO; the last argument is null
        // here, whereas findFirstTime passes "1".
        Cursor cursor = super.findAll(table,
                USERNO_STRING, userNO, null);

        // These locals only carry each column value over to the object built below.
        String transactionId, businessId, detailType, transactionName, time, showTime, amount, status;
        while (cursor.moveToNext()) {
            // bankCardItem is the transaction built from the current row, with each field looked
            // up by column name.
            GetTransactionListRes.Transaction bankCardItem = new GetTransactionListRes.Transaction();
            transactionId = cursor.getString(cursor.getColumnIndex(TRANSACTIONID_STRING));
            bankCardItem.transactionId = transactionId;
            businessId = cursor.getString(cursor.getColumnIndex(BUSINESSID_STRING));
            bankCardItem.businessId = businessId;
            detailType = cursor.getString(cursor.getColumnIndex(DETAILTYPE_STRING));
            bankCardItem.detailType = detailType;
            transactionName = cursor.getString(cursor.getColumnIndex(TRANSACTIONNAME_STRING));
            bankCardItem.transactionName = transactionName;
            time = cursor.getString(cursor.getColumnIndex(TIME_STRING));
            bankCardItem.time = time;
            showTime = cursor.getString(cursor.getColumnIndex(SHOWTIME_STRING));
            bankCardItem.showTime = showTime;
            amount = cursor.getString(cursor.getColumnIndex(AMOUNT_STRING));
            bankCardItem.amount = amount;
            status = cursor.getString(cursor.getColumnIndex(STATUS_STRING));
            bankCardItem.status = status;
            transactionList.add(bankCardItem);
        }
        cursor.close();

        // An empty result becomes null, so callers must check for null and never see an empty
        // list.
        return transactionList.size() == 0 ? null : transactionList;
    }

    /**
     * save transaction list
     *
     * @param transactionList
     */
    public void save(ArrayList<GetTransactionListRes.Transaction> transactionList) {
        ArrayList<LinkedHashMap<String, String>> list = new ArrayList<LinkedHashMap<String, String>>();
        LinkedHashMap<String, String> map;

        // A null transactionList throws NullPointerException; an empty one saves an empty batch.
        for (GetTransactionListRes.Transaction transaction : transactionList) {
            map = new LinkedHashMap<String, String>();
            map.put(TRANSACTIONID_STRING, transaction.transactionId);
            map.put(BUSINESSID_STRING, transaction.businessId);
            map.put(DETAILTYPE_STRING, transaction.detailType);
            map.put(TRANSACTIONNAME_STRING, transaction.transactionName);
            map.put(TIME_STRING, transaction.time);
            map.put(SHOWTIME_STRING, transaction.showTime);
            map.put(AMOUNT_STRING, transaction.amount);
            map.put(STATUS_STRING, transaction.status);
            // Every row gets the current userNO so that later reads and clear find it.
            map.put(USERNO_STRING, userNO);
            list.add(map);
        }
        // Calls the inherited two-argument save; the one-argument save in this class is a
        // different overload.
        super.save(list, table);
    }

    //清空当前用户的记录
    public void clear() {
        // Removes only the rows stamped with the current userNO, so other users' cached rows stay.
        delete(table, USERNO_STRING, new String[]{userNO});
    }

    public String findFirstTime() {
        // Starts as the empty string, which is returned when no row is found.
        String time = "";
        // Uses the same user filter as the list read, with "1" as the last argument.
        Cursor cursor = super.findAll(table,
                USERNO_STRING, userNO, "1");
        // A null cursor also yields the empty string.
        if (cursor == null) {
            return "";
        }


        // If more than one row comes back, the time of the last row wins.
        while (cursor.moveToNext()) {

            time = cursor.getString(cursor.getColumnIndex(TIME_STRING));

        }

        cursor.close();
        return time;
    }
}
