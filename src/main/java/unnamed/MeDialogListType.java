/*
 * Type token that SaveMeDialogAction passes to Gson for lists of HomeConfigResponse.
 */
package unnamed;

import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class MeDialogListType extends TypeToken<List<HomeConfigResponse>> {
	final SaveMeDialogAction outer;

	MeDialogListType(SaveMeDialogAction outer) {
		this.outer = outer;
	}
}
