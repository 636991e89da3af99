/*
 * Type token that SaveMeBannerAction passes to Gson for HomeBannerItem lists.
 */
package unnamed;

import java.util.List;

import com.google.gson.reflect.TypeToken;

final class MeBannerListType extends TypeToken<List<HomeBannerItem>> {
	final SaveMeBannerAction outer;

	MeBannerListType(SaveMeBannerAction outer) {
		this.outer = outer;
	}
}
