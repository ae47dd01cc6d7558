/*
 * Turns text into pinyin search keys using ICU transliterators. The single instance builds two
 * transliterators once. tokenize classifies one character at a time as Latin, pinyin or unknown;
 * getTokens groups those results into a token list and can attach alternative readings from
 * PinyinHelper; getPinyin joins the token texts into one key. A short fixed table of readings is
 * checked before the pinyin transliterator for single characters. When the pinyin transliterator
 * could not be created, transliterate returns null and getTokens returns an empty list, so
 * getPinyin yields an empty string.
 */
package com.prilevik.appmanager.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class HanziToPinyin {
    private static final String TAG = "HanziToPinyin";

    /**
     * A chain of Han to Latin with name readings, then folding to ASCII, then upper case. It is
     * null when the ICU data is missing, which turns off every conversion in the class.
     */
    private Transliterator mPinyinTransliterator;
    /**
     * Used only for extended Latin characters in tokenize, which keeps the character unchanged
     * when this is null.
     */
    private Transliterator mAsciiTransliterator;

    private static volatile HanziToPinyin sInstance;

    public boolean hasChineseTransliterator() {
        return mPinyinTransliterator != null;
    }

    public static HanziToPinyin getInstance() {
        synchronized (HanziToPinyin.class) {
            if (sInstance == null) {
                sInstance = new HanziToPinyin();
            }
            return sInstance;
        }
    }

    // Fixed readings for single characters that the transliterator gets wrong.
    private static String handleSpecialBySmartisan(String src){
        // Only one-char strings are looked up; anything else, including null, yields null, and the
        // caller then falls back to the transliterator.
        if(src == null || src.length() != 1){
            return null;
        }
        char token = src.charAt(0);
        switch (token) {
            case 0x3527:
            case 0x36ce:
            case 0x3825:
            case 0x3b5a:
            case 0x3cb6:
            case 0x3ef2:
            case 0x3f94:
            case 0x451e:
            case 0x4561:
            case 0x4968:
            case 0x4fa3:
            case 0x4fb6:
            case 0x5122:
            case 0x52f4:
            case 0x5415:
            case 0x5442:
            case 0x578f:
            case 0x5bfd:
            case 0x5c61:
            case 0x5c62:
            case 0x5c65:
            case 0x5d42:
            case 0x5f8b:
            case 0x616e:
            case 0x6314:
            case 0x634b:
            case 0x635b:
            case 0x65c5:
            case 0x68a0:
            case 0x6988:
            case 0x6ad6:
            case 0x6c00:
            case 0x6c2f:
            case 0x6ee4:
            case 0x6ffe:
            case 0x7112:
            case 0x7208:
            case 0x7387:
            case 0x7963:
            case 0x7a06:
            case 0x7a5e:
            case 0x7a6d:
            case 0x7bbb:
            case 0x7d7d:
            case 0x7da0:
            case 0x7dd1:
            case 0x7e37:
            case 0x7e42:
            case 0x7eff:
            case 0x7f15:
            case 0x8182:
            case 0x8190:
            case 0x819f:
            case 0x81a2:
            case 0x844e:
            case 0x85d8:
            case 0x8651:
            case 0x891b:
            case 0x8938:
            case 0x90d8:
            case 0x92c1:
            case 0x9462:
            case 0x94dd:
            case 0x95ad:
            case 0x95fe:
            case 0x99bf:
            case 0x9a62:
            case 0x9a74:
            case 0x9ddc:
            case 0xd841:
            case 0xd842:
            case 0xd843:
            case 0xd844:
            case 0xd846:
            case 0xd847:
            case 0xd848:
            case 0xd84a:
            case 0xd84c:
            case 0xd84e:
            case 0xd850:
            case 0xd851:
            case 0xd853:
            case 0xd855:
            case 0xd857:
            case 0xd85a:
            case 0xd85b:
            case 0xd85c:
            case 0xd85d:
            case 0xd85e:
            case 0xd864:
            case 0xd866:
            case 0xd867:
            case 0xd868:
            case 0xdc1e:
            case 0xdc20:
            case 0xdc3f:
            case 0xdc4e:
            case 0xdc62:
            case 0xdc75:
            case 0xdca6:
            case 0xdcca:
            case 0xdcd2:
            case 0xdce1:
            case 0xdced:
            case 0xdcfb:
            case 0xdd10:
            case 0xdd3d:
            case 0xdd46:
            case 0xdd5e:
            case 0xdd86:
            case 0xdd8c:
            case 0xddbc:
            case 0xddbe:
            case 0xddc8:
            case 0xddec:
            case 0xde14:
            case 0xde1a:
            case 0xde1c:
            case 0xde72:
            case 0xdebc:
            case 0xded7:
            case 0xdf08:
            case 0xdf0a:
            case 0xdf47:
            case 0xdf50:
            case 0xdf5c:
            case 0xdf6f:
            case 0xdf76:
            case 0xdf7c:
            case 0xdf7d:
            case 0xdf85:
            case 0xdfba:
            case 0xdff0:
            case 0xdff3:
                return "LV";
            case 0x3d56:
            case 0x45a1:
            case 0x4610:
            case 0x46bc:
            case 0x4d8a:
            case 0x5973:
            case 0x6067:
            case 0x6712:
            case 0x6c91:
            case 0x7c79:
            case 0x8844:
            case 0x91f9:
            case 0x9495:
                return "NV";
            case 0x5200:
                return "DAO";
            case 0x5475:
                return "HE";
            case 0x7565:
                return "LUE";
            case 0x7e41:
                return "FAN";
            case 0x87a3:
                return "TENG";
            case 0x9561:
                return "TAN";
            case 0x961a:
                return "KAN";
            default:
                break;
        }

        return null;
    }

    /**
     * Ascii, or Pinyin if it is Chinese.
     */
    public static class Token {
        /**
         * Separator between target string for each source char
         */
        public static final String SEPARATOR = " ";

        /**
         * Values of Token.type. getTokens keeps LATIN and UNKNOWN characters together in runs, but
         * each PINYIN character gets its own token.
         */
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }

        /**
         * Type of this token, ASCII, PINYIN or UNKNOWN.
         */
        public int type;

        /**
         * Alternative readings for a polyphonic character, each one different from target; filled
         * only when getTokens runs with enablePolyChar set.
         */
        public ArrayList<String> polyTarget = new ArrayList<String>();

        /**
         * Original string before translation.
         */
        public String source;

        /**
         * Translated string. For Han, target will be Pinyin. For Latin, target
         * will be original Latin.
         */
        public String target;

        public String secondTarget;

        /**
         * True once at least one alternative reading has been added.
         */
        public boolean isPolyphone() {
            return polyTarget.size() > 0;
        }

        @Override
        public String toString() {
            return "source:" + source + " type:" + type + " target:" + target + " secondTarget:" + secondTarget;
        }
    }

    /**
     * Private, so the only instance comes from getInstance. If creating the first transliterator
     * throws, neither field is set. If only the second throws, pinyin still works and extended
     * Latin characters are kept as they are.
     */
    private HanziToPinyin() {
        try {
            mPinyinTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
            mAsciiTransliterator = Transliterator.getInstance("Latin-Ascii");
        } catch (final IllegalArgumentException e) {
            // Without the transliterator data, pinyin conversion stays disabled.
            Log.w(TAG, "Han-Latin/Names transliterator data is missing,"
                    + " HanziToPinyin is disabled");
        }
    }

    /**
     * Fills token with the type and target of one UTF-16 char, overwriting earlier values so the
     * same Token can be reused. The caller must have checked hasChineseTransliterator first,
     * because the pinyin branch calls that transliterator without a null check.
     */
    private void tokenize(char character, Token token) {
        token.source = Character.toString(character);

        // ASCII
        if (character < 128) {
            token.type = Token.LATIN;
            token.target = token.source;
            return;
        }

        // Extended Latin.
        if (0x250 > character || (0x1e00 <= character && character < 0x1eff)) {
            token.type = Token.LATIN;
            token.target = (mAsciiTransliterator == null) ?
                    token.source : mAsciiTransliterator.transliterate(token.source);
            return;
        }

        // Anything else is tried as Han: the fixed table first, then the pinyin transliterator.
        token.type = Token.PINYIN;
        token.target = handleSpecialBySmartisan(token.source);
        if(token.target == null)
            token.target = mPinyinTransliterator.transliterate(token.source);
        // An empty result, or one equal to the input, means nothing was converted (for example a
        // symbol the transliterator leaves alone), so the character is marked UNKNOWN and kept as
        // it is.
        if (TextUtils.isEmpty(token.target) || TextUtils.equals(token.source, token.target)) {
            token.type = Token.UNKNOWN;
            token.target = token.source;
        }
    }

    /**
     * @return null if string is empty. source string converted to pinyin
     * otherwise
     */
    public String transliterate(final String input) {
        // Converts the whole string in one pass without tokenizing, so neither the fixed table nor
        // the polyphone readings are applied.
        if (!hasChineseTransliterator() || TextUtils.isEmpty(input)) {
            return null;
        }

        return mPinyinTransliterator.transliterate(input);
    }

    /**
     * @param input input is treated as UTF-16
     * @return ArrayList of Token, with each Token containing source string and
     * target string. For Han, target will contain Pinyin. For Latin, target
     * will contain original input. For unknown, target will container
     * original input.
     */
    public ArrayList<Token> getTokens(final String input) {
        // The same as getTokens with polyphone lookup turned off.
        return getTokens(input, false);
    }

    /**
     * @param input          input is treated as UTF-16
     * @param enablePolyChar poly-phone characters
     * @return ArrayList of Token, with each Token containing source string
     * and target string. For Han, target will contain Pinyin. For Latin,
     * target will contain original input. For unknown, target will
     * container original input.
     */
    public ArrayList<Token> getTokens(final String input, final boolean enablePolyChar) {
        final ArrayList<Token> tokens = new ArrayList<Token>();
        if (!hasChineseTransliterator() || TextUtils.isEmpty(input)) {
            // return empty tokens.
            return tokens;
        }

        // Polyphone lookup goes on only until two characters with alternative readings have been
        // found; characters after that get none.
        int polyMaxLength = 2;
        final int inputLength = input.length();
        final StringBuilder sb = new StringBuilder();
        int tokenType = Token.LATIN;
        Token token = new Token();

        // Each pinyin character becomes its own token; consecutive non-pinyin
        // characters of the same type are grouped into one token.
        for (int i = 0; i < inputLength; i++) {
            final char character = input.charAt(i);
            // Spaces end the current run but are never emitted, and tokenType is left unchanged.
            // For example, "ab 12" gives two LATIN tokens, "ab" and "12".
            if (Character.isSpaceChar(character)) {
                if (sb.length() > 0) {
                    addToken(sb, tokens, tokenType);
                }
            } else {
                tokenize(character, token);
                if (token.type == Token.PINYIN) {
                    if (enablePolyChar && polyMaxLength > 0) {
                        tokenizeFamilyNamePolyPhone(character, token);
                        if (token.isPolyphone()) {
                            polyMaxLength--;
                        }
                    }
                    // Flush the pending run first so that tokens stay in input order.
                    if (sb.length() > 0) {
                        addToken(sb, tokens, tokenType);
                    }
                    tokens.add(token);
                    // The added token now belongs to the list, so a fresh one is needed.
                    // Non-pinyin characters copy only their target into sb, which is why the same
                    // token can be reused for them.
                    token = new Token();
                } else {
                    // A switch between LATIN and UNKNOWN closes the run; tokenType still holds the
                    // type of the previous non-space character.
                    if (tokenType != token.type && sb.length() > 0) {
                        addToken(sb, tokens, tokenType);
                    }
                    sb.append(token.target);
                }

                tokenType = token.type;
            }
        }

        // Emit the run that is still open at the end of the input.
        if (sb.length() > 0) {
            addToken(sb, tokens, tokenType);
        }

        return tokens;
    }

    /**
     * Adds each reading from PinyinHelper.getPolyphony that differs from the primary target; a
     * null array adds nothing.
     */
    private void tokenizeFamilyNamePolyPhone(char character, Token token) {
        String[] arr = PinyinHelper.getPolyphony(character);
        if (arr != null) {
            for (String str : arr) {
                if (!TextUtils.equals(str, token.target)) {
                    token.polyTarget.add(str);
                }
            }
        }
    }

    /**
     * Runs are stored with source and target both set to the accumulated targets, so the source of
     * a Latin run holds the ASCII-folded text, not the original characters.
     */
    private void addToken(final StringBuilder sb, final ArrayList<Token> tokens, final int tokenType) {
        String str = sb.toString();
        tokens.add(new Token(tokenType, str, str));
        sb.setLength(0);
    }

    /**
     * Joins the token texts with no separator and drops spaces and UNKNOWN characters, so "ab cd"
     * becomes "abcd". Returns an empty string for empty input or when pinyin support is off.
     */
    public String getPinyin(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder key = new StringBuilder();
        ArrayList<HanziToPinyin.Token> tokens = getTokens(content);
        for (HanziToPinyin.Token token : tokens) {
            String pinyinKey = "";
            if (HanziToPinyin.Token.UNKNOWN == token.type) {
                continue;
            } else if (HanziToPinyin.Token.PINYIN == token.type) {
                pinyinKey = token.target;
            } else if (HanziToPinyin.Token.LATIN == token.type) {
                pinyinKey = token.source;
            }
            key.append(pinyinKey);
        }
        return key.toString();
    }
}
