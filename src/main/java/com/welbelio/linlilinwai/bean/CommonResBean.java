/*
 * Maps the status part of a reply through SerializedName, so the Java field names can differ from
 * the capitalised JSON keys; callers read getReturn() for the status code and text.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

/** The envelope of every server reply: {"Return":{"Code":0,"Text":"..."}}. */
public class CommonResBean {

    /**
     * The field is named returnX because return is a Java keyword; its getter is still getReturn.
     */
    @SerializedName("Return")
    private ReturnBean returnX;

    public ReturnBean getReturn() {
        return returnX;
    }

    public static class ReturnBean {
        @SerializedName("Code")
        private int code;
        @SerializedName("Text")
        private String text;

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }
}
