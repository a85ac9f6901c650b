/*
 * One stored website: its row id, title and url, all final and set once by the constructor.
 */
package jobportal.Bahamas.models;

public class WebsiteItem {

    private final int id;
    private final String title, url;

    public WebsiteItem(int id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
