package com.norrelor.newsonga.zoomtech;

/**
 * A promoted app: its shown name, its package on the store and its icon's URL.
 */
public class AppItem {
    private String name;
    private String packageName;
    private String imageUrl;

    /**
     * Stores the three values as given; none is checked for null or blank.
     */
    public AppItem(String name, String packageName, String imageUrl) {
        this.name = name;
        this.packageName = packageName;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
