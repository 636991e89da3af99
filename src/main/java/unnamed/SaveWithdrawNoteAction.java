/*
 * Serializes the withdraw note list with a config-entry list type and writes it to
 * key_config_withdraw_note; an empty list never reaches here because the caller clears the key
 * instead.
 */
package unnamed;

import java.util.List;

import io.reactivex.functions.Consumer;

import com.google.gson.Gson;

final class SaveWithdrawNoteAction implements Consumer {
	final ConfigManager configManager;
	final List withdrawNote;

	SaveWithdrawNoteAction(ConfigManager configManager, List withdrawNote) {
		this.configManager = configManager;
		this.withdrawNote = withdrawNote;
	}

	@Override
	public void accept(Object o) throws Exception {
		String noteJson = new Gson().toJson(withdrawNote, new WithdrawNoteListType(this).getType());
		SpHelper.put("key_config_withdraw_note", noteJson);
	}
}
