package unnamed;

/** Type 1: the award of the read-award article articleId was got. */
public final class ArticleAwardEvent {
    public final int type;
    public final String articleId;

    public ArticleAwardEvent(int type, String articleId) {
        this.type = type;
        this.articleId = articleId;
    }
}
