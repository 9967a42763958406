/*
 * Supplies a fixed set of three app entries, each with a name, a package name and an image URL.
 */
package com.norrelor.newsonga.zoomtech;

import java.util.ArrayList;

public class AppCatalog {
    static ArrayList<AppItem> apps = new ArrayList<AppItem>();
    public static ArrayList<AppItem> getApps() {
        // Each call clears and refills one static list, so every caller gets the same object back.
        apps.clear();
        apps.add(new AppItem("\u0644\u0644\u064a\u062b \u0627\u0644\u062c\u062f\u064a\u062f NEW2019 ","com.song.song.song","https://lh3.googleusercontent.com/oXMNc6gaZK-bDdP8UfR4utJVcuLD-nzA6x0GSa4aowFW_zQ-8NfrkOJis09DUsoFEQ=s180-rw"));
        apps.add(new AppItem("\u0631\u064a\u0645\u0643\u0633 2019","best.best.best.song","www"));
        apps.add(new AppItem("\u0632\u0648\u0627\u0645\u0644  ","com.com.com","www"));


        return apps;
    }
}
