package unnamed;

import java.util.List;

/** A read-award article: its share page, pictures, the coins for reading it and the reading time. */
public class ArticleEntity {
    public int id;
    public String title;
    public String shareUrl;
    public List<String> picUrls;
    public int readAwardCount;
    public int readTime;
}
