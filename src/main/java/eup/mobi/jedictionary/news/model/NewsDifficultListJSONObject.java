package eup.mobi.jedictionary.news.model;

/**
 * One page of the normal news list; same shape as the easy list.
 */
public class NewsDifficultListJSONObject extends NewsEasyListJSONObject {
}
