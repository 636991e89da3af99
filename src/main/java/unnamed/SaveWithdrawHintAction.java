/*
 * Stores the withdraw hint config as JSON under key_config_withdraw_hint_note with no empty check
 * on the JSON; getWithdrawHintConfig falls back to a new default object when the key is missing.
 */
package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

final class SaveWithdrawHintAction implements Consumer {
	final ConfigManager configManager;
	final ConfigModel.WithdrawHintConfig withdrawConfig;

	SaveWithdrawHintAction(ConfigManager configManager, ConfigModel.WithdrawHintConfig withdrawConfig) {
		this.configManager = configManager;
		this.withdrawConfig = withdrawConfig;
	}

	@Override
	public void accept(Object o) throws Exception {
		String withdrawHintJson = new Gson().toJson(withdrawConfig);
		SpHelper.put("key_config_withdraw_hint_note", withdrawHintJson);
	}
}
