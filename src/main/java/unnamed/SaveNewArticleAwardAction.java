/*
 * Passes the Integer list object itself to SpHelper under new_article_read_award_config rather
 * than JSON, so how the list is stored depends on SpHelper.
 */
package unnamed;

import java.util.List;

import io.reactivex.functions.Consumer;

final class SaveNewArticleAwardAction implements Consumer {
	final ConfigManager configManager;
	final List newArticleReadAwardConfigs;

	SaveNewArticleAwardAction(ConfigManager configManager, List newArticleReadAwardConfigs) {
		this.configManager = configManager;
		this.newArticleReadAwardConfigs = newArticleReadAwardConfigs;
	}

	@Override
	public void accept(Object o) throws Exception {
		SpHelper.put("new_article_read_award_config", newArticleReadAwardConfigs);
	}
}
