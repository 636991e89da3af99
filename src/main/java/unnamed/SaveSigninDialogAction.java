/*
 * Runs on IoExecutor after the sign-in award dialog config has passed checkObjectOrClear. It
 * writes the Gson JSON under key_config_signin_dialog and skips the write for empty JSON;
 * getSigninDialogAward reads it back and gives null when nothing is stored.
 */
package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

final class SaveSigninDialogAction implements Consumer {
	final ConfigManager configManager;
	final ConfigModel.DialogSigninAwardSuccess dialogSigninAwardSuccess;

	SaveSigninDialogAction(ConfigManager configManager, ConfigModel.DialogSigninAwardSuccess dialogSigninAwardSuccess) {
		this.configManager = configManager;
		this.dialogSigninAwardSuccess = dialogSigninAwardSuccess;
	}

	@Override
	public void accept(Object o) throws Exception {
		String json = new Gson().toJson(dialogSigninAwardSuccess);
		if (StringUtils.isNotEmpty(json)) {
			SpHelper.put("key_config_signin_dialog", json);
		}
	}
}
