package wtf.plan;

/**
 * One news item of the list that MapActivity fetches; read and written with Gson.
 */
public class NewsEntity {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
