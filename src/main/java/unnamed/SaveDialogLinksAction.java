/*
 * Background write of the dialog-link config, queued on IoExecutor after checkObjectOrClear has
 * ruled out null; the Consumer argument is ignored. The JSON goes to key_config_dialog_links,
 * which getDialogLink parses on each lookup.
 */
package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

final class SaveDialogLinksAction implements Consumer {
	final ConfigManager configManager;
	final ConfigModel.ConfigDialogLink configdialog;

	SaveDialogLinksAction(ConfigManager configManager, ConfigModel.ConfigDialogLink configdialog) {
		this.configManager = configManager;
		this.configdialog = configdialog;
	}

	@Override
	public void accept(Object o) throws Exception {
		String dialogLinksJson = new Gson().toJson(configdialog);
		if (StringUtils.isNotEmpty(dialogLinksJson)) {
			SpHelper.put("key_config_dialog_links", dialogLinksJson);
		}
	}
}
