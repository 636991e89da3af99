package unnamed;

import com.cytatro.inews.home.config.model.HomeConfigResponse;

/** A Me-tab banner: a configured promo like the others. */
public class HomeBannerItem extends HomeConfigResponse {
}
