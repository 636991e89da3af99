/*
 * Serializes the share config to JSON and saves it under key_config_share only when the JSON is
 * non-empty; getShare returns a default object when nothing is stored.
 */
package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

final class SaveShareAction implements Consumer {
	final ConfigManager configManager;
	final ConfigModel.Share share;

	SaveShareAction(ConfigManager configManager, ConfigModel.Share share) {
		this.configManager = configManager;
		this.share = share;
	}

	@Override
	public void accept(Object o) throws Exception {
		String json = new Gson().toJson(share);
		if (StringUtils.isNotEmpty(json)) {
			SpHelper.put("key_config_share", json);
		}
	}
}
