/*
 * A plain holder. The no-argument constructor leaves all three fields null, while the feed parser
 * always supplies strings, empty when a field is missing.
 */
package model;

/** One promoted app of the feed: its name, icon address and store or web link. */
public class AppInfo {
    public String name;
    public String iconUrl;
    public String link;

    public AppInfo() {
    }

    public AppInfo(String name, String iconUrl, String link) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.link = link;
    }
}
