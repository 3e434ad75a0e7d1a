/*
 * Declares sharing of the app or of one article, reporting the outcome through an
 * ApiResultCallback.
 */
package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface ShareApi {

    void shareApp(ApiResultCallback callback);

    void shareArticle(ArticleModel model, ApiResultCallback callback);

}
