/*
 * Plain mutable holder passed between screens through TagListener.
 */
package com.torbevo.data;

/**
 * Something a post or check-in is tagged with: a speaker, attendee, session and so on.
 */
public class TagData {
    public String tagId;
    public String tagType;
    public String tagName;
}
