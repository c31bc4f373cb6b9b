/*
 * Declares three fixed constants: MATCHES, RELATIVE and AUTO_TRANSLATE.
 */
package eup.mobi.jedictionary.databases;

public enum TYPE {
    MATCHES,
    RELATIVE,
    AUTO_TRANSLATE
}
