/*
 * Gson type token for a list of Integer; the manager field is only stored.
 */
package unnamed;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class IntegerListType extends TypeToken<List<Integer>> {
	final ConfigManager configManager;

	public IntegerListType(ConfigManager configManager) {
		this.configManager = configManager;
	}
}
