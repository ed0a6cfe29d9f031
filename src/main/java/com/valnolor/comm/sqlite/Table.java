package com.valnolor.comm.sqlite;

import java.util.ArrayList;

/**
 * The database layout read from the asset table.xml: one array a table, its name first, then its
 * columns ("long/" before a numeric column).
 */
public class Table {

    private ArrayList<String[]> table;

    public ArrayList<String[]> getTable() {
        return table;
    }
}
