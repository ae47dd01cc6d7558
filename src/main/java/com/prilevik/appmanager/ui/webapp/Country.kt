/*
 * Two-letter region codes, each constant carrying its own name as value.
 */
package com.prilevik.appmanager.ui.webapp

enum class Country(val value: String) {
    SG("SG"),
    JP("JP"),
    KR("KR"),
    DE("DE"),
    FR("FR"),
    ES("ES"),
    GB("GB"),
    NL("NL"),
    IT("IT");
}
