/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.valnolor.comm.sqlite;

public class TestDao {
}
