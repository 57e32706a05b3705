/*
 * Plain mutable holder that SpeakerDAO.read fills from one speakers row; any field may be null.
 */
package com.torbevo.data;

import java.util.List;

/**
 * One row of the speakers table. sessions holds the names of the sessions in sessionList.
 */
public class SpeakerData {
    public String speakerId;
    public String firstName;
    public String lastName;
    public String title;
    public String company;
    public String email;
    public String primaryPhone;
    public String image;
    public String bio;
    /**
     * Filled from the linkedinId column.
     */
    public String linkedin;
    public String twitterId;
    public String website;
    public String speakerCategory;
    /**
     * Only getSpeakerDetail sets this; it stays null in list results.
     */
    public List<String> sessions;
}
