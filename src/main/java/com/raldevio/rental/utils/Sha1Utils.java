/*
 * Computes the SHA-1 digest of a string and returns it as lowercase hex. sha1 packs the characters
 * into big-endian 32-bit words, and each character gives its low 8 bits. coreSha1 pads those words
 * and runs the 80-round compression over each 16-word block. toHex then writes out the five state
 * words. The private helpers supply the round constants, round functions, 32-bit rotation and a
 * 16-bit-split addition.
 */
package com.raldevio.rental.utils;

/**
 * 创建这个  Sha1Utils 用来编码sha1
 */
public class Sha1Utils {



    /**
     * Rounds 0-19, 20-39, 40-59 and 60-79 each use their own constant.
     */
    private static int roundConstant(int roundNum) {
        return roundNum < 20 ? 0x5a827999 : roundNum < 40 ? 0x6ed9eba1 : roundNum < 60 ? 0x8f1bbcdc : 0xca62c1d6;
    }

    private static int leftRotate(int oldInt, int shiftBy) {
        // The unsigned shift >>> keeps the wrapped-around bits from being sign-filled. For
        // example, rotating 0x80000000 by 1 gives 1.
        return ((oldInt << shiftBy) | (oldInt >>> (32 - shiftBy)));
    }

    /**
     * Rounds 0-19 use b's bits to choose between c and d. Rounds 20-39 and 60-79 use parity (XOR).
     * Rounds 40-59 take the majority of b, c and d.
     */
    private static int sha1Function(int roundNum, int b, int c, int d) {
        return roundNum < 20 ? ((b & c) | (~b & d)) : roundNum < 40 ? (b ^ c ^ d) : roundNum < 60 ? ((b & c) | (b & d) | (c & d)) : (b ^ c ^ d);
    }

    public static String sha1(String message) {
        // A null message is hashed the same way as an empty string.
        if (message == null) {
            message = "";
        }
        // The bit length is 8 bits per character, which matches the one byte per character that
        // stringToWords packs.
        return toHex(coreSha1(stringToWords(message), message.length() * 8));
    }

    private static String toHex(int[] array) {
        String result = "";
        String hexChars = "0123456789abcdef";
        for (int i = 0; i < array.length * 4; i++) {
            // Byte i is in word i/4, with byte 0 at the top, so the shift is (3 - i%4)*8; the
            // extra 4 selects the high nibble. For i=0 and the word 0x67452301, this gives '6' and
            // then '7'.
            final char firstHex = hexChars.charAt((array[i >> 2] >> ((3 - (i % 4)) * 8 + 4)) & 0xF);
            final char nexthex = hexChars.charAt((array[i >> 2] >> ((3 - (i % 4)) * 8)) & 0xF);
            result += new Character(firstHex).toString() + new Character(nexthex).toString();
        }
        return result;

    }

    /**
     * Calculate the SHA-1 of an array of big-endian words, and a bit length.
     */
    private static int[] coreSha1(int[] words, int bitLength) {
        // Makes sure the word that will hold the first padding bit exists.
        words = ensureCapacity(words, bitLength >> 5);
        // Sets the single 1 bit just after the message. For 24 bits it goes into word 0 as 0x80,
        // in its lowest byte.
        words[bitLength >> 5] |= 0x80 << (24 - bitLength % 32);
        // Finds the last word of the final block that still leaves 64 bits for the length. For 24
        // bits, ((24+64)>>9)<<4 is 0, plus 15 gives word 15, so there is one block.
        words = ensureCapacity(words, (((bitLength + 64 >> 9) << 4) + 15));
        // Only the low 32 bits of the length are written; the word before it stays zero.
        words[((bitLength + 64 >> 9) << 4) + 15] = bitLength;

        int[] w = new int[80];
        // These are the standard SHA-1 initial state values.
        int a = 0x67452301;
        int b = 0xEFCDAB89;
        int c = 0x98BADCFE;
        int d = 0x10325476;
        int e = 0xC3D2E1F0;

        // Each pass takes one 16-word (512-bit) block and updates a through e.
        for (int i = 0; i < words.length; i += 16) {
            int oldA = a;
            int oldB = b;
            int oldC = c;
            int oldD = d;
            int oldE = e;


            for (int j = 0; j < 80; j++) {
                if (j < 16) {
                    w[j] = words[i + j];
                } else {
                    // Schedule words 16 to 79 are built from earlier words by XOR and a 1-bit left
                    // rotation.
                    w[j] = leftRotate(w[j - 3] ^ w[j - 8] ^ w[j - 14] ^ w[j - 16], 1);
                }
                // t = rotl(a,5) + f(b,c,d) + e + w[j] + K, with every addition done modulo 2^32.
                int t = safeAdd(safeAdd(leftRotate(a, 5), sha1Function(j, b, c, d)), safeAdd(safeAdd(e, w[j]), roundConstant(j)));
                e = d;
                d = c;
                c = leftRotate(b, 30);
                b = a;
                a = t;
            }
            // Adds the block's result to the state from before the block, so each block builds on
            // the previous one.
            a = safeAdd(a, oldA);
            b = safeAdd(b, oldB);
            c = safeAdd(c, oldC);
            d = safeAdd(d, oldD);
            e = safeAdd(e, oldE);
        }
        return new int[]{a, b, c, d, e};

    }

    private static int safeAdd(int x, int y) {
        // Adds the low and high 16-bit halves separately and carries lsw>>16 into the high half.
        // The result equals x + y modulo 2^32.
        int lsw = (x & 0xFFFF) + (y & 0xFFFF);
        int msw = (x >> 16) + (y >> 16) + (lsw >> 16);
        return ((msw << 16) | (lsw & 0xFFFF));

    }

    private static int[] stringToWords(String message) {
        if (message == null) {
            message = "";
        }
        // The array is sized at 8 ints per character. The character at position p goes into word
        // p/4.
        int[] words = new int[message.length() * 8];

        for (int i = 0; i < message.length() * 8; i += 8) {
            // The first character goes in the top byte. For "ab", word 0 becomes 0x61620000.
            words[i >> 5] |= ((message.charAt((i / 8)) & 0xFF) << (24 - i % 32));

        }
        //确定数组的长度
        int newLength = 0;
        // Keeps the leading run of nonzero words and stops at the first zero word.
        for (int j = 0; j < words.length; j++) {
            if (words[j] != 0) {
                newLength++;
            } else {
                break;
            }
        }
        int[] reta = new int[newLength];
        for (int k = 0; k < reta.length; k++) {
            reta[k] = words[k];
        }
        return reta;
    }

    private static int[] ensureCapacity(int[] words, int length) {
        int oldLength = words.length;
        int[] ret = words;
        // Grows the array to length + 1 so that index length is valid. An array that is already
        // long enough is returned as it is.
        if (oldLength < length + 1) {
            ret = new int[length + 1];
            //将0位填充为0
            for (int i = 0; i < ret.length; i++) {
                ret[i] = 0x0;
            }
            //将数组中的值赋给新数组
            for (int j = 0; j < oldLength; j++) {
                ret[j] = words[j];
            }

        }
        return ret;
    }

    public Sha1Utils() {
    }
}
