/*
 * Gson type token that SaveFlowsNoteAction uses for config-entry lists; the back reference is only
 * stored.
 */
package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class FlowsNoteListType extends TypeToken<List<ConfigModel.Config>> {
	final SaveFlowsNoteAction outer;

	FlowsNoteListType(SaveFlowsNoteAction outer) {
		this.outer = outer;
	}
}
