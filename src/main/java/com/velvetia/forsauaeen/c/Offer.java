/*
 * Holds one offer's fields. It is Serializable so it can travel as the "selected_offer" intent
 * extra between screens.
 */
package com.velvetia.forsauaeen.c;

import java.io.Serializable;

public class Offer implements Serializable {
    public String id;
    public String title;
    public String image;
    public int pageCount;
    public String startDate;
    public String endDate;
    public String companyId;
    public String companyName;
    public int viewCount;
}
