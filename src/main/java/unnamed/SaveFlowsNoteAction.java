/*
 * Writes the flows note list as JSON under key_config_flows_note when IoExecutor runs it; the type
 * token makes Gson serialize the raw List as config entries.
 */
package unnamed;

import java.util.List;

import io.reactivex.functions.Consumer;

import com.google.gson.Gson;

final class SaveFlowsNoteAction implements Consumer {
	final ConfigManager configManager;
	final List flowsNote;

	SaveFlowsNoteAction(ConfigManager configManager, List flowsNote) {
		this.configManager = configManager;
		this.flowsNote = flowsNote;
	}

	@Override
	public void accept(Object o) throws Exception {
		String noteJson = new Gson().toJson(flowsNote, new FlowsNoteListType(this).getType());
		SpHelper.put("key_config_flows_note", noteJson);
	}
}
