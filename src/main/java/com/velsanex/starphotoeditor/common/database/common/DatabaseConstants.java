/*
 * Integer codes for the database layer: 100 to 103 are the Message.what values the manager's
 * handler switches on to pick a helper method, and 0 to 2 name selection, execution and failure
 * outcomes.
 */
package com.velsanex.starphotoeditor.common.database.common;

/**
 * @class DatabaseConstants
 *
 * @brief DB 관련 상수 집합 클래스
 */
public class DatabaseConstants {
    public static final int DATABASE_EXECUTION = 1;
    public static final int DATABASE_SELECTION = 0;
    public static final int DATABASE_FAILURE = 2;

    /**
     * These values act as switch keys and must stay distinct.
     */
    public static final int DATABASE_INSERT_CONTENTS = 100;
    public static final int DATABASE_SELECT_ALL_CONTENTS = 101;
    public static final int DATABASE_DELETE_CONTENTS_BY_IDX = 102;
    public static final int DATABASE_SELECT_BY_CONTENTS_ID = 103;

    /**
     * Both hex values have the sign bit set, so they are negative ints and cannot collide with the
     * positive codes above.
     */
    public static final int DATABASE_SELECT_TEST = 0xf0000001;
    public static final int DATABASE_EXECUTE_TEST = 0xf0000002;
}
