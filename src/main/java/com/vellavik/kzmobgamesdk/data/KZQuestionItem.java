/*
 * Public-field holder for one question: type, title, content and order, all strings.
 */
package com.vellavik.kzmobgamesdk.data;

public class KZQuestionItem {

    public String mType;
    public String mTitle;
    public String mContent;
    public String mOrder;

}
