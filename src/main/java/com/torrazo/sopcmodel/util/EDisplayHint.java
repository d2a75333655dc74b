package com.torrazo.sopcmodel.util;

/**
 * Hints on how the editor shows a parameter or group. A hint is written as its name, optionally
 * followed by ":" and a value (e.g. "ROWS:5").
 */
public enum EDisplayHint
{
    /** a text field (value: the legal characters) */
    TEXT,
    /** an editable combo box */
    EDITABLE,
    /** a file chooser (value: the legal extensions) */
    FILE,
    /** a group shown as a table */
    TABLE,
    /** a group shown as a tab */
    TAB,
    /** a component that takes the spare width */
    GROW,
    /** a group shown collapsed */
    COLLAPSED,
    /** a component of fixed size */
    FIXED_SIZE,
    /** an integer shown as a check box */
    BOOLEAN,
    /** choices shown as radio buttons */
    RADIO,
    /** a numeric slider */
    SLIDER,
    /** a number shown in hexadecimal */
    HEXADECIMAL,
    /** a number shown in binary (value: the number of bits) */
    BIT_WIDTH,
    /** the number of rows */
    ROWS,
    /** the number of columns */
    COLUMNS,
    /** the width */
    WIDTH,
}
