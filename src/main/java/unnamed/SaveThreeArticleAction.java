/*
 * Writes the three-article config as JSON to key_config_threed_article when run on IoExecutor;
 * ConfigRequestCallback queues it only after a null config has been ruled out.
 */
package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

final class SaveThreeArticleAction implements Consumer {
	final ConfigManager configManager;
	final ConfigModel.ThreeArticleConfig config;

	SaveThreeArticleAction(ConfigManager configManager, ConfigModel.ThreeArticleConfig config) {
		this.configManager = configManager;
		this.config = config;
	}

	@Override
	public void accept(Object o) throws Exception {
		String json = new Gson().toJson(config);
		if (StringUtils.isNotEmpty(json)) {
			SpHelper.put("key_config_threed_article", json);
		}
	}
}
