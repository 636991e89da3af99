/*
 * Gson type token for a list of HomeConfigResponse; the manager reference is kept but never used
 * within this class.
 */
package unnamed;

import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class HomeDialogListType extends TypeToken<List<HomeConfigResponse>> {
	final ConfigManager configManager;

	public HomeDialogListType(ConfigManager configManager) {
		this.configManager = configManager;
	}
}
