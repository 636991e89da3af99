/*
 * Opens the share-article screen for a ShareDataEntity. start() parcels the entity into the intent
 * under key_share_data, and handleIntent unwraps it and places the page chosen for its category
 * into fl_share_container.
 */
package com.cytatro.inews.common.web.v2.sharearticle;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.common.web.v2.normalarticle.ShareNormalArticleWebFragment;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity;

import org.parceler.Parcels;

/** Hosts the share-article page: the high-price one for a "gaojia" article, the ordinary one else. */
public class ShareArticleWebActivity extends BaseActivity {

    public static void start(Context context, ShareDataEntity data) {
        context.startActivity(new Intent(context, ShareArticleWebActivity.class)
                .putExtra("key_share_data", Parcels.wrap(data)));
    }

    @Override
    public void handleIntent(@NonNull Intent intent) {
        ShareDataEntity data = Parcels.unwrap(intent.getParcelableExtra("key_share_data"));
        // Only a cate of exactly "gaojia" picks the high-price page; any other cate, including
        // null, gets the ordinary page. Either page then gets the same entity as its arguments
        // through newInstance.
        ShareGaojiaArticleWebFragment page = "gaojia".equals(data.cate)
                ? new ShareGaojiaArticleWebFragment() : new ShareNormalArticleWebFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_share_container, ShareGaojiaArticleWebFragment.newInstance(page, data))
                .commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_article_web;
    }
}
