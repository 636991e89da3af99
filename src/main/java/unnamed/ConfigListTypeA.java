package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;

import java.util.List;

/**
 * Type token keeping List<ConfigModel.Config> element type available to JSON at runtime.
 */
public final class ConfigListTypeA extends TypeToken<List<ConfigModel.Config>> {
	final ConfigManager configManager;

	public ConfigListTypeA(ConfigManager configManager) {
		this.configManager = configManager;
	}
}
