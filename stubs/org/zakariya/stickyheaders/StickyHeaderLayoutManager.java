/*
 * Stand-in for the sticky-headers library's layout manager, which no registry here serves: a plain
 * vertical list, in which the section headers scroll with the rows instead of sticking.
 */
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager keeps no Context: it only sets its vertical orientation.
        super(null);
    }
}
