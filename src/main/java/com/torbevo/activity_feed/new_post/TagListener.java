/*
 * Holds one chosen TagData for the whole process: one screen calls setTag, and another later reads
 * it with getTag from the same eagerly built instance.
 */
package com.torbevo.activity_feed.new_post;

import com.torbevo.data.TagData;

/**
 * Holds the tag that a picker screen chose until the screen that asked for it reads it.
 */
public class TagListener {
    private static final TagListener instance = new TagListener();
    /**
     * Stays set until it is overwritten, because getTag does not clear it.
     */
    private TagData tag;

    public static TagListener getInstance() {
        return instance;
    }

    public void setTag(TagData tag) {
        this.tag = tag;
    }

    public TagData getTag() {
        return tag;
    }
}
