/*
 * Holds one quote of the day as a Realm object: its text, author, title, language and a set of
 * counters. Several accessor names map onto the same field, so the text, the author and the
 * language list each have more than one getter and setter pair, and callers may mix them freely.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

import java.util.ArrayList;
import java.util.List;

/** A quote of the day. */
public class TodayQuoteTextModel implements RealmObject {
    private int id;
    private String quoteLang = "";
    private boolean isUse;
    private long sameDayTime;
    /**
     * quote is the one text field behind getQuote, getContent, getQuoteText and getQuoteContent
     * and their setters. A write through any of them is seen through all four getters.
     */
    private String quote = "";
    /**
     * author backs both getAuthor and getQuoteAuthor.
     */
    private String author = "";
    private String quoteTitle = "";
    /**
     * Starts as an empty ArrayList. setLangList and setLanguages store the given reference without
     * copying it, and both getters return the stored list itself, so changes made to that list
     * show in this object.
     */
    private List<String> langList = new ArrayList<>();
    private int quotesUnusedMinimum;
    private int quotesThis;
    private int quotesStoredMaximum;
    private int times;
    private int num;

    public int getId() { return id; }
    public void setId(int v) { id = v; }
    public String getQuoteLang() { return quoteLang; }
    public void setQuoteLang(String v) { quoteLang = v; }
    public boolean isUse() { return isUse; }
    public void setUse(boolean v) { isUse = v; }
    public long getSameDayTime() { return sameDayTime; }
    public void setSameDayTime(long v) { sameDayTime = v; }
    public String getQuote() { return quote; }
    public void setQuote(String v) { quote = v; }
    public String getContent() { return quote; }
    public void setContent(String v) { quote = v; }
    public String getQuoteText() { return quote; }
    public void setQuoteText(String v) { quote = v; }
    public String getQuoteContent() { return quote; }
    public void setQuoteContent(String v) { quote = v; }
    public String getAuthor() { return author; }
    public void setAuthor(String v) { author = v; }
    public String getQuoteAuthor() { return author; }
    public void setQuoteAuthor(String v) { author = v; }
    public String getQuoteTitle() { return quoteTitle; }
    public void setQuoteTitle(String v) { quoteTitle = v; }
    public List<String> getLangList() { return langList; }
    public void setLangList(List<String> v) { langList = v; }
    public int getQuotesUnusedMinimum() { return quotesUnusedMinimum; }
    public void setQuotesUnusedMinimum(int v) { quotesUnusedMinimum = v; }
    public int getQuotesThis() { return quotesThis; }
    public void setQuotesThis(int v) { quotesThis = v; }
    public int getQuotesStoredMaximum() { return quotesStoredMaximum; }
    public void setQuotesStoredMaximum(int v) { quotesStoredMaximum = v; }
    public int getTimes() { return times; }
    public void setTimes(int v) { times = v; }
    public int getNum() { return num; }
    public void setNum(int v) { num = v; }
    public List<String> getLanguages() { return langList; }
    public void setLanguages(List<String> v) { langList = v; }
}
