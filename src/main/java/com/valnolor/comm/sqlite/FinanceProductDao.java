/*
 * Caches finance product records in the table "FinanceProduct", turning each
 * GetFinanceProductList.FinanceProduct into one row of string columns and turning rows back into
 * products. updateTable first passes the table to the inherited delete, then writes every product
 * in a single batch save. getFinanceProducts walks the cursor from getAllMsgCursor and builds one
 * product per row. The column-name constants are shared by both paths, so all seventeen fields are
 * written and read back under the same names as strings. HomeFinanceProductDao uses the same table
 * name, so both classes read and write the same rows.
 */
package com.valnolor.comm.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.valnolor.wcf.finances.regular.model.GetFinanceProductList;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 理财产品列表
 */
public class FinanceProductDao extends BaseDao {

    /**
     * These are instance fields, not static ones, so reading a name needs a DAO object.
     */
    public final String table = "FinanceProduct";
    /**
     * Each column name is used as a map key when saving and as a cursor lookup when reading, so a
     * changed constant must still match a column that already exists in the table.
     */
    public final String PRODUCT_ID = "productId";
    public final String PRODUCT_NAME = "productName";
    public final String DESCRIPTION = "description";
    public final String PROFIT_RATE_DESC = "profitRateDesc";
    public final String PROFIT_RATE = "profitRate";
    public final String SALE_STATUS = "saleStatus";
    public final String PRODUCT_LOGO = "productLogo";
    public final String CATEGORY_ID = "categoryId";
    public final String SCREEN_TYPE = "screenType";
    public final String PRODUCT_DETAIL_H5URL = "productDetailH5Url";
    public final String EXTENSION = "extension";
    public final String FUND_CODE = "fundCode";
    public final String PURCHASE_LIMIT_MIN_DESC = "purchaseLimitMinDesc";
    public final String FUND_TYPE_DESC = "fundTypeDesc";
    public final String NET_DESC = "netDesc";
    public final String NET = "net";
    public final String PURCHASE_LIMIT_MIN = "purchaseLimitMin";

    public FinanceProductDao(Context context) {
        super(context);
    }

    /**
     * 更新理财列表数据
     */
    public synchronized void updateTable(ArrayList<GetFinanceProductList.FinanceProduct> data) {
        // Order matters here: delete runs before the new rows are saved, so it cannot touch the
        // fresh batch. Because the method is synchronized on the instance, a second updateTable on
        // the same object cannot interleave its delete with this save.
        delete(table);

        // One LinkedHashMap per product keeps the columns in the put order below; a null field is
        // stored as a null value under its key.
        ArrayList<LinkedHashMap<String, String>> list = new ArrayList<LinkedHashMap<String, String>>();
        // A null data list throws NullPointerException here, after the delete has already run; an
        // empty list leads to a save with an empty batch.
        for (GetFinanceProductList.FinanceProduct fund : data) {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put(PRODUCT_ID, fund.productId);
            map.put(PRODUCT_NAME, fund.productName);
            map.put(DESCRIPTION, fund.description);
            map.put(PROFIT_RATE_DESC, fund.profitRateDesc);
            map.put(PROFIT_RATE, fund.profitRate);
            map.put(SALE_STATUS, fund.saleStatus);
            map.put(PRODUCT_LOGO, fund.productLogo);
            map.put(CATEGORY_ID, fund.categoryId);
            map.put(SCREEN_TYPE, fund.screenType);
            map.put(PRODUCT_DETAIL_H5URL, fund.productDetailH5Url);
            map.put(EXTENSION, fund.extension);
            map.put(FUND_CODE, fund.fundCode);
            map.put(PURCHASE_LIMIT_MIN_DESC, fund.purchaseLimitMinDesc);
            map.put(FUND_TYPE_DESC, fund.fundTypeDesc);
            map.put(NET_DESC, fund.netDesc);
            map.put(NET, fund.net);
            map.put(PURCHASE_LIMIT_MIN, fund.purchaseLimitMin);
            list.add(map);
        }
        // All rows go to the table through one save call.
        save(list, table);
    }

    /**
     * 获取理财产品列表
     */
    public ArrayList<GetFinanceProductList.FinanceProduct> getFinanceProducts() {

        // The list is created before any row is read, so an empty table returns an empty list
        // rather than null.
        ArrayList<GetFinanceProductList.FinanceProduct> fundList = new ArrayList<GetFinanceProductList.FinanceProduct>();

        Cursor cursor = getAllMsgCursor();

        // Each row yields one new product, and fields are filled by column name, so the column
        // order in the table does not matter.
        while (cursor.moveToNext()) {
            GetFinanceProductList.FinanceProduct fund = new GetFinanceProductList.FinanceProduct();
            fund.description = cursor.getString(cursor
                    .getColumnIndex(DESCRIPTION));
            fund.productId = cursor.getString(cursor
                    .getColumnIndex(PRODUCT_ID));
            fund.productLogo = cursor.getString(cursor
                    .getColumnIndex(PRODUCT_LOGO));
            fund.productName = cursor.getString(cursor
                    .getColumnIndex(PRODUCT_NAME));

            fund.profitRate = cursor.getString(cursor
                    .getColumnIndex(PROFIT_RATE));
            fund.profitRateDesc = cursor.getString(cursor
                    .getColumnIndex(PROFIT_RATE_DESC));
            fund.saleStatus = cursor.getString(cursor
                    .getColumnIndex(SALE_STATUS));
            fund.categoryId = cursor.getString(cursor
                    .getColumnIndex(CATEGORY_ID));
            fund.screenType = cursor.getString(cursor
                    .getColumnIndex(SCREEN_TYPE));
            fund.productDetailH5Url = cursor.getString(cursor
                    .getColumnIndex(PRODUCT_DETAIL_H5URL));
            fund.extension = cursor.getString(cursor
                    .getColumnIndex(EXTENSION));
            fund.fundCode = cursor.getString(cursor
                    .getColumnIndex(FUND_CODE));
            fund.purchaseLimitMinDesc = cursor.getString(cursor
                    .getColumnIndex(PURCHASE_LIMIT_MIN_DESC));
            fund.fundTypeDesc = cursor.getString(cursor
                    .getColumnIndex(FUND_TYPE_DESC));
            fund.netDesc = cursor.getString(cursor
                    .getColumnIndex(NET_DESC));
            fund.net = cursor.getString(cursor
                    .getColumnIndex(NET));
            fund.purchaseLimitMin = cursor.getString(cursor
                    .getColumnIndex(PURCHASE_LIMIT_MIN));

            // Products are appended in the order the cursor from getAllMsgCursor returns them.
            fundList.add(fund);
        }
        if (cursor != null) {
            // Closing releases the cursor once every row has been copied into plain objects.
            cursor.close();
        }
        return fundList;
    }

    /**
     * 获取所有
     */
    public Cursor getAllMsgCursor() {
        // Passes the table with two null arguments to the inherited findAllDescCursor; the caller
        // owns the returned cursor and must close it, as getFinanceProducts does.
        return findAllDescCursor(table, null, null);
    }

}
