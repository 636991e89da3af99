/*
 * Stores the invite note string as it is under key_config_invite_note; getInviteNote reads it back
 * with an empty default.
 */
package unnamed;

import io.reactivex.functions.Consumer;

final class SaveInviteNoteAction implements Consumer {
	final ConfigManager configManager;
	final String inviteNote;

	SaveInviteNoteAction(ConfigManager configManager, String inviteNote) {
		this.configManager = configManager;
		this.inviteNote = inviteNote;
	}

	@Override
	public void accept(Object o) throws Exception {
		SpHelper.put("key_config_invite_note", inviteNote);
	}
}
