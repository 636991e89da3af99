package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;
import com.google.gson.Gson;

/** The third-party article config, as the server's config stored it (SP key_config_threed_article). */
public final class ArticleConfigHolder {

    public enum Holder {
        INSTANCE;

        /** The stored config, or null when the server sent none. */
        public ConfigModel.ThreeArticleConfig getConfig() {
            String json = (String) SpHelper.get("key_config_threed_article", "");
            if (StringUtils.isEmpty(json)) {
                return null;
            }
            return new Gson().fromJson(json, ConfigModel.ThreeArticleConfig.class);
        }
    }
}
