package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.CipherGrid;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

abstract class CipherUtils implements ZoomEncryptStrings {
    private static int branchSeed = 1;
    private static char gridKey = 2;
    private static int branchState;
    private static char[] alphabet = {'A', 'E', 'S', 'B'};

    protected CipherUtils() {
    }

    protected static byte[] runCipherFinal(Cipher cipher, byte[] input) throws Exception {
        branchState = (branchSeed + 119) % 128;
        byte[] doFinal;
        try {
            doFinal = cipher.doFinal(input);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
        branchSeed = (branchState + 17) % 128;
        if (branchSeed % 2 == 0) {
            // Throws a NullPointerException on this branch
            int length = ((Object[]) null).length;
        }
        return doFinal;
    }

    protected static byte[] runCipherFinalAlt(Cipher cipher, byte[] input) throws Exception {
        int i = branchSeed + 51;
        branchState = i % 128;
        byte[] doFinal;
        try {
            if (i % 2 == 0) {
                return cipher.doFinal(input);
            }
            doFinal = cipher.doFinal(input);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
        try {
            // Throws a NullPointerException, which is logged below
            ((CipherUtils) null).baseHashCode();
            return doFinal;
        } catch (Exception e2) {
            ErrorLogger.logException(e2);
            return null;
        }
    }

    protected static byte[] generateKey(int bits) throws Exception {
        SecureRandom secureRandom = new SecureRandom();
        try {
            KeyGenerator instance = KeyGenerator.getInstance(decodeString((byte) 100, 3, "\u0001\0\u00b7").intern());
            instance.init(bits, secureRandom);
            return instance.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            String message = e.getMessage();
            if (message == null) {
                branchState = (branchSeed + 31) % 128;
                message = "Unknown Error";
            }
            throw new Exception(message);
        }
    }

    // Decodes an encoded string by substituting character pairs over the alphabet grid
    private static String decodeString(byte b, int i, String str) {
        Object obj = str;
        if (str != null) {
            int i1 = branchSeed + 47;
            branchState = i1 % 128;
            obj = str.toCharArray();
            if (i1 % 2 != 0) {
                int i2 = 76 / 0;
            }
        }
        char[] cArr = (char[]) obj;
        char[] cArr2 = alphabet;
        char c = gridKey;
        char[] cArr3 = new char[i];
        if (i % 2 != 0) {
            i--;
            cArr3[i] = (char) (cArr[i] - b);
        }
        if (i > 1) {
            branchSeed = (branchState + 47) % 128;
            for (int i3 = 0; i3 < i; i3 += 2) {
                char c3 = cArr[i3];
                int i4 = i3 + 1;
                char c4 = cArr[i4];
                if (c3 == c4) {
                    cArr3[i3] = (char) (c3 - b);
                    cArr3[i4] = (char) (c4 - b);
                } else {
                    int row1 = CipherGrid.rowOf(c3, c);
                    int column1 = CipherGrid.columnOf(c3, c);
                    int row2 = CipherGrid.rowOf(c4, c);
                    int column2 = CipherGrid.columnOf(c4, c);
                    if (column1 == column2) {
                        int shiftedRow1 = CipherGrid.shift(row1, c);
                        int shiftedRow2 = CipherGrid.shift(row2, c);
                        int index1 = CipherGrid.indexAt(shiftedRow1, column1, c);
                        int index2 = CipherGrid.indexAt(shiftedRow2, column2, c);
                        cArr3[i3] = cArr2[index1];
                        cArr3[i4] = cArr2[index2];
                    } else if (row1 == row2) {
                        branchState = (branchSeed + 83) % 128;
                        int shiftedColumn1 = CipherGrid.shift(column1, c);
                        int shiftedColumn2 = CipherGrid.shift(column2, c);
                        int index1 = CipherGrid.indexAt(row1, shiftedColumn1, c);
                        int index2 = CipherGrid.indexAt(row2, shiftedColumn2, c);
                        cArr3[i3] = cArr2[index1];
                        cArr3[i4] = cArr2[index2];
                    } else {
                        int index1 = CipherGrid.indexAt(row1, column2, c);
                        int index2 = CipherGrid.indexAt(row2, column1, c);
                        cArr3[i3] = cArr2[index1];
                        cArr3[i4] = cArr2[index2];
                    }
                }
            }
        }
        return new String(cArr3);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
