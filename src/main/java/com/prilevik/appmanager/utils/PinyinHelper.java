package com.prilevik.appmanager.utils;

/**
 * Other readings of Han characters that are read differently as family names.
 */
class PinyinHelper {

    /**
     * @return the readings of the character, upper case like the transliterator's, or null when it
     * has only one
     */
    static String[] getPolyphony(char character) {
        switch (character) {
            case '单': return new String[]{"SHAN", "DAN"};
            case '曾': return new String[]{"ZENG", "CENG"};
            case '解': return new String[]{"XIE", "JIE"};
            case '仇': return new String[]{"QIU", "CHOU"};
            case '朴': return new String[]{"PIAO", "PU"};
            case '区': return new String[]{"OU", "QU"};
            case '查': return new String[]{"ZHA", "CHA"};
            case '乐': return new String[]{"YUE", "LE"};
            case '翟': return new String[]{"ZHAI", "DI"};
            case '尉': return new String[]{"YU", "WEI"};
            default: return null;
        }
    }
}
