/*
 * Type token that SaveWithdrawNoteAction gives Gson for config-entry lists; its back reference is
 * only stored.
 */
package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WithdrawNoteListType extends TypeToken<List<ConfigModel.Config>> {
	final SaveWithdrawNoteAction outer;

	WithdrawNoteListType(SaveWithdrawNoteAction outer) {
		this.outer = outer;
	}
}
