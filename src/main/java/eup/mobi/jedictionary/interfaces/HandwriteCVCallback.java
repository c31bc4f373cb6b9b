package eup.mobi.jedictionary.interfaces;

/**
 * The handwriting canvas callback under its newer name. It has the same method as WriteCVCallback,
 * so a HandwriteCVCallback can be given wherever a WriteCVCallback is taken.
 */
public interface HandwriteCVCallback extends WriteCVCallback {
}
