/*
 * Declares paged loading of collected articles and adding or removing one, each reporting its
 * outcome through an ApiResultCallback; removal goes by article id.
 */
package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface CollectionRepository {

    void loadCollections(int pageIndex,int pageSize,ApiResultCallback callback);

    void addCollection(ArticleModel model, ApiResultCallback callback);

    void removeCollection(String id, ApiResultCallback callback);
}
