/*
 * Declares article and category loads whose results arrive through an ApiResultCallback; addHit is
 * the only one that takes no callback and returns nothing.
 */
package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface ArticleRepository {

    void loadArticles(String sectionId,int pageIndex,int pageSize,ApiResultCallback callback);

    /**
     * ArticleListActivity passes its intent id here (an empty string when opened by type alone)
     * and paging taken from its refresh manager.
     */
    void loadArticlesByType(String categoryId, int type, int page, int pageSize, ApiResultCallback callback);

    void loadSubCategories(int parentId, ApiResultCallback callback);

    void addHit(String postId);

    void loadArticleDetail(String postId, boolean useCache, ApiResultCallback callback);

    void loadArticlePage(String categoryId, int pageIndex, ApiResultCallback callback);

    void loadAllArticles(String categoryId,  ApiResultCallback callback);

}
