/*
 * Holds a single image string for a dashboard, set through the constructor, the setter or the
 * public field.
 */
package com.belmezo.Model;

public class Dashboard  {

    public String dashimg;

    public Dashboard() {
    }

    public Dashboard(String dashimg) {
        this.dashimg = dashimg;
    }

    public String getDashimg() {
        return dashimg;
    }

    public void setDashimg(String dashimg) {
        this.dashimg = dashimg;
    }
}
