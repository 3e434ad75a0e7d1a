/*
 * Adds file details to an ArticleModel: its file URL and size come from the extend object, and a
 * locally stored download record is found or created under this resource's id.
 */
package com.valsanor.wuziqi.model.response;

import com.valsanor.wuziqi.model.realm.DownloadResourceModel;

import m.query.main.MQManager;

public class ResourceModel extends ArticleModel {


    public ResourceModel(MQManager mqManager) {
        super(mqManager);
    }

    public int getConsumeResource() {
        return getExtend().getConsumeResource();
    }

    /**
     * Refreshes the stored URL by default.
     */
    public DownloadResourceModel getDownloadModel() {
        return getDownloadModel(true);
    }

    /**
     * Finds or creates the stored download entry for this resource id; when refreshUrl is true,
     * the current file URL is also passed to saveUrl.
     */
    public DownloadResourceModel getDownloadModel(boolean refreshUrl) {
        DownloadResourceModel model = DownloadResourceModel.get(getId());
        if (model == null) {
            model = new DownloadResourceModel();
            model.setId(getId());

            // A record created here gets a URL only when one exists.
            String url = getFileUrl();
            if (url != null) {
                model.setUrl(url);
            }
            DownloadResourceModel.add(model);
        }

        // Runs for new and existing records alike, so with refreshUrl a fresh record gets both
        // setUrl and saveUrl.
        if (refreshUrl && getFileUrl() != null) {
            model.saveUrl(getFileUrl());
        }
        return model;
    }

    /**
     * Returns an empty string, and getFileUrl returns null, when there is no extend object.
     */
    public String getFileSize() {
        if (getExtend() != null) {
            return getExtend().getFilesize();
        }
        return "";
    }

    public String getFileUrl() {
        if (getExtend() != null) {
            return getExtend().getFile();
        }
        return null;
    }

    public int getFinalConsumeResource() { return getExtend().getFinalConsumeResource(); }

    public int getVipConsumeResource() { return getExtend().getVipConsumeResource(); }



    /**
     * True when the extend object's file URL is null or blank.
     */
    public boolean isNeedConsumeResource() {
        return $.util().str().isBlank(getExtend().getFile());
    }
}
