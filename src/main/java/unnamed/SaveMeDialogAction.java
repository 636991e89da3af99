/*
 * Saves the me-page dialog list as JSON under key_config_me_dialog using a HomeConfigResponse list
 * type; the caller has already cleared the key for an empty list.
 */
package unnamed;

import java.util.List;

import io.reactivex.functions.Consumer;

import com.google.gson.Gson;

final class SaveMeDialogAction implements Consumer {
	final ConfigManager configManager;
	final List meDialog;

	SaveMeDialogAction(ConfigManager configManager, List meDialog) {
		this.configManager = configManager;
		this.meDialog = meDialog;
	}

	@Override
	public void accept(Object o) throws Exception {
		String meDialogJson = new Gson().toJson(meDialog, new MeDialogListType(this).getType());
		SpHelper.put("key_config_me_dialog", meDialogJson);
	}
}
