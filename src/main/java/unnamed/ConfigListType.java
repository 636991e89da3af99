/*
 * Gson type token for a list of config entries; it stores the manager reference but does nothing
 * with it.
 */
package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ConfigListType extends TypeToken<List<ConfigModel.Config>> {
	final ConfigManager configManager;

	public ConfigListType(ConfigManager configManager) {
		this.configManager = configManager;
	}
}
