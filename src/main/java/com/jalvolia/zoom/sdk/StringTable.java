/*
 * Holds fifteen package-private static String fields, each set to a two-character lowercase
 * literal; none is final, so any code in this package can reassign them.
 */
package com.jalvolia.zoom.sdk;

final class StringTable {

    static String code7f = "7f";
    static String code13 = "13";
    static String code7c = "7c";
    static String code4h = "4h";
    static String code93 = "93";
    static String codeB7 = "b7";
    static String codeH7 = "h7";
    static String codeI9 = "i9";
    static String codeKu = "ku";
    static String codeBx = "bx";
    static String codeIn = "in";
    static String code2f = "2f";
    static String codeHj = "hj";
    static String code12 = "12";
    static String codeLp = "lp";
}
