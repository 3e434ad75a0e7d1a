package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface FavoriteApi {

    void loadFavorites(ApiResultCallback callback);

    void clearFavorites(ApiResultCallback callback);

    void refreshFavorites(ApiResultCallback callback);

    void removeFavorite(String articleId, ApiResultCallback callback);

}
