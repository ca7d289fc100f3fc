package model;

/**
 * One app of the promotion feed: its name and the link it opens.
 */
public class AdItem {
    private final String name;
    private final String link;

    /**
     * parseAds fills both from optString, so from the feed neither is null.
     */
    public AdItem(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
