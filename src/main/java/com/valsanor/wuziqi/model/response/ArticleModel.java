/*
 * Maps one post from the server's JSON into a model through Gson's @Expose and @SerializedName
 * fields, including nested author, extend, more and recommends data. getType holds one of the
 * TYPE_* codes; it drives the is* helpers, the instance getTypeName and getDetailUrl's choice of
 * URL template. getExtend and getMore pass this model's $ to the nested object before returning
 * it, and reading the fields directly skips that step. isCollected and getFinalConsumeResource ask
 * ServiceFactory for the app config and the account. toCollectionModel copies some fields into the
 * realm CollectionModel that isCollected looks up by id.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;
import m.query.utils.StringUtils;

/**
 * Article Info
 */
public class ArticleModel extends BaseModel {

    /**
     * List and category ids are kept as strings, and several names share one value:
     * LESSON_LIST_ID, HOME_RECOMMEND_LESSON_ID and CATE_ID_WUZIQI_LESSONS are all "130". Changing
     * one of them does not change the others.
     */
    public static final String HOME_LIST_ID = "131";
    public static final String JIQIAO_LIST_ID = "112";
    public static final String LESSON_LIST_ID = "130";
    public static final String RESOURCE_LIST_ID = "132";

    public static final String CATE_ID_PS = "16";
    public static final String CATE_ID_PS_LESSONS = "17";
    public static final String CATE_ID_PS_NAV = "27";
    /**
     * An alias that always equals CATE_ID_PS_NAV, so editing CATE_ID_PS_NAV changes both.
     */
    public static final String FAXIAN_LIST_ID = CATE_ID_PS_NAV;


    public static final String CATE_ID_PPT_JINGYAN = "63";
    public static final String CATE_ID_PPT_MUBAN = "66";
    /**
     * An alias that always equals CATE_ID_PPT_MUBAN, in the same way as FAXIAN_LIST_ID.
     */
    public static final String MUBAN_LIST_ID = CATE_ID_PPT_MUBAN;


    public ArticleModel(MQManager manager) {
        super(manager);
    }


    public static final String HOME_RECOMMEND_LESSON_ID = "130";//推荐课程
    public static final String HOME_RECOMMEND_FILE_ID = "132";//推荐资源

    /**
     * These repeat the list ids above: "112" matches JIQIAO_LIST_ID, "130" LESSON_LIST_ID, "132"
     * RESOURCE_LIST_ID and "131" HOME_LIST_ID.
     */
    public static final String CATE_ID_WUZIQI_JIQIAO = "112";
    public static final String CATE_ID_WUZIQI_LESSONS = "130";
    public static final String CATE_ID_WUZIQI_RESOURCE = "132";
    public static final String CATE_ID_WUZIQI_JINGYAN = "131";

    public static final String CATE_ID_GP = "13";
    public static final String CATE_ID_GP_ZAOPAN = "14";

    public static final String CATE_ID_WEIQI_JINGYAN = "113";

    /**
     * Post type codes compared with the int post_type field. TYPE_ALL and TYPE_ZAO have no branch
     * in either name lookup, so they get the default label.
     */
    public static final int TYPE_ALL = -1;
    public static final int TYPE_ARTICLE = 0;//文章
    public static final int TYPE_VIDEO = 1;//视频
    public static final int TYPE_LESSON = 2;//课程
    public static final int TYPE_FILE = 3;//文件
    public static final int TYPE_ZAO = 100;
    public static final int TYPE_TAO = 4;

    /**
     * 每条推荐的类型名称
     */
    public static String getRecommendTypeName(int type) {
        // Checks the codes in turn. Any code without its own branch, such as TYPE_ALL (-1) or
        // TYPE_ZAO (100), gets the same label as TYPE_ARTICLE.
        if (type == TYPE_ARTICLE) {
            return "热门攻略";
        } else if (type == TYPE_LESSON) {
            return "推荐课程";
        } else if (type == TYPE_FILE) {
            return "精选资源";
        } else if (type == TYPE_VIDEO) {
            return "精彩视频";
        } else if (type == TYPE_TAO) {
            return "精选商品";
        } else {
            return "热门攻略";
        }
    }

    /**
     * 当前信息的类型
     */
    public static String getTypeName(int type) {
        // Same chain as getRecommendTypeName but with short labels; a type of 100 falls through to
        // the article label.
        if (type == TYPE_ARTICLE) {
            return "攻略";
        } else if (type == TYPE_LESSON) {
            return "课程";
        } else if (type == TYPE_FILE) {
            return "秘籍";
        } else if (type == TYPE_VIDEO) {
            return "视频";
        } else if (type == TYPE_TAO) {
            return "商品";
        } else {
            return "攻略";
        }
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("category_id")
    int cid;

    @Expose
    @SerializedName("post_title")
    String title;

    /**
     * Compared with the TYPE_* codes by isFile, isLesson, isArticle, isTao, getTypeName and
     * getDetailUrl.
     */
    @Expose
    @SerializedName("post_type")
    int type;

    @Expose
    @SerializedName("post_excerpt")
    String excerpt;

    @Expose
    @SerializedName("post_hits")
    int hits;

    @Expose
    @SerializedName("post_like")
    int like;

    @Expose
    @SerializedName("update_time")
    String updateTime;

    @Expose
    @SerializedName("published_time")
    String publishedTime;

    @Expose
    @SerializedName("post_content")
    String content;

    @Expose
    @SerializedName("image")
    String image;

    /**
     * isVip() treats only 1 as true, so 0, 2 or a missing key (the int default 0) all read as
     * false.
     */
    @Expose
    @SerializedName("is_vip")
    int isVip;//课程和资源是否是vip课程

    @Expose
    @SerializedName("author")//作者
            AuthorModel author;

    @Expose
    @SerializedName("extend")
    ArticleExtendModel extend;//扩展

    @Expose
    @SerializedName("more")
    ArticleMoreModel more;//图片

    /**
     * Server-side flag. isCollected returns it only when an app config exists and is not in
     * review.
     */
    @Expose
    @SerializedName("collected")
    boolean collected;//是否已经收藏

    @Expose
    @SerializedName("recommends")//推荐
            List<ArticleModel> recommends;


    public boolean isFile() {
        return getType() == TYPE_FILE;
    }

    public boolean isLesson() {
        return getType() == TYPE_LESSON;
    }

    public boolean isArticle() {
        return getType() == TYPE_ARTICLE;
    }

    public boolean isTao() {
        return getType() == TYPE_TAO;
    }


    public String getTypeName() {
        return getTypeName(type);
    }

    public boolean isVip() {
        return isVip == 1;
    }

    /**
     * 获取文件相关信息
     */
    public ArticleExtendModel getExtend() {
        // Passes this model's $ to the nested object on every read; a null extend is returned as
        // null.
        if (extend != null) {
            extend.set$($);
        }
        return extend;
    }

    public ArticleMoreModel getMore() {
        // Same step as getExtend, applied to the object that holds the thumbnail used by getImage.
        if (more != null) {
            more.set$($);
        }
        return more;
    }

    public void setExtend(ArticleExtendModel extend) {
        // Passes $ to the incoming object before storing it, matching what getExtend does on read.
        if (extend != null) {
            extend.set$($);
        }
        this.extend = extend;
    }

    public void setMore(ArticleMoreModel more) {
        if (this.more != null) {
            this.more.set$($);
        }
        this.more = more;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public List<ArticleModel> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<ArticleModel> recommends) {
        this.recommends = recommends;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetailUrl() {
        // Picks a template by type and passes it with the id to the string helper's format.
        // TYPE_FILE uses FILE_DETAIL_URL and TYPE_LESSON uses LESSON_DETAIL_URL. Every other type,
        // including TYPE_VIDEO and TYPE_TAO, uses ARTICLE_DETAIL_URL.
        if (getType() == TYPE_FILE) {
            return MQUtility.instance().str().format(ApiUrls.FILE_DETAIL_URL, getId());
        } else if (getType() == TYPE_LESSON) {
            return MQUtility.instance().str().format(ApiUrls.LESSON_DETAIL_URL, getId());
        } else {
            return MQUtility.instance().str().format(ApiUrls.ARTICLE_DETAIL_URL, getId());
        }
    }

    public boolean isCollected() {
        // Looks up the app config through ServiceFactory on every call.
        AppConfigModel appConfig = ServiceFactory.of($).appInfoApi().getConfig();
        if (appConfig != null) {
            // Only a present config with isReview() false returns the server flag. If the config
            // is null or in review, the answer comes from the realm lookup by id. For example,
            // with review on, a post the server marks collected still reads false unless a local
            // record with its id exists.
            if (!appConfig.isReview()) {
                //不审核,不使用本地收藏作为判断
                return collected;
            }
        }
        return com.valsanor.wuziqi.model.realm.CollectionModel.get(getId()) != null;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public int getHits() {
        return hits;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        // When image is blank, falls back to the thumbnail from more. If more is null, the blank
        // image value itself is returned; a non-blank image always wins over the thumbnail.
        if (StringUtils.instance().isBlank(image)) {
            if (getMore() != null) {
                return getMore().getThumbnail();
            }
        }
        return image;
    }

    public String getImageRound() {
        // Appends the #round marker to whatever getImage returns, so the thumbnail fallback
        // applies here too.
        return getImage() + "#round";
    }

    public int getLike() {
        return like;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEllipsis() {
        // Passes the title and a limit of 30 to the string helper's cut; the stored title is not
        // changed.
        return MQUtility.instance().str().cut(title, 30);
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public com.valsanor.wuziqi.model.realm.CollectionModel toCollectionModel() {
        // Copies id, excerpt, hits, image, title, type and both times into a new realm record;
        // content, cid, like, author, extend and collected are left out. The picture goes through
        // getImage, so a blank image stores the thumbnail instead.
        com.valsanor.wuziqi.model.realm.CollectionModel model = new com.valsanor.wuziqi.model.realm.CollectionModel();
        model.setId(getId());
        model.setDescript(getExcerpt());
        model.setHits(getHits());
        model.setPic(getImage());
        model.setTitle(getTitle());
        model.setType(getType());
        model.setPublishedTime(getPublishedTime());
        model.setUpdateTime(getUpdateTime());
        return model;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ArticleModel. It carries
     * only the thumbnail that getImage falls back to.
     */
    public class ArticleMoreModel extends BaseModel {

        public ArticleMoreModel(MQManager manager) {
            super(manager);
        }

        @Expose
        @SerializedName("thumbnail")
        String thumbnail;

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * 作者
     */
    public class AuthorModel extends BaseModel {

        public AuthorModel(MQManager manager) {
            super(manager);
        }

        /**
         * The JSON key id maps to uid here, and user_nickname maps to name.
         */
        @Expose
        @SerializedName("id")
        String uid;

        @Expose
        @SerializedName("user_nickname")
        String name;

        @Expose
        @SerializedName("avatar")
        String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * 文章文件等扩展信息
     */
    public static class ArticleExtendModel extends BaseModel {

        public ArticleExtendModel(MQManager manager) {
            super(manager);
        }

        /**
         * fileurl and filesize are kept as strings exactly as received; filesize is never parsed.
         */
        @Expose
        @SerializedName("fileurl")
        String file;

        @Expose
        @SerializedName("filesize")
        String filesize;

        //消费 / 积分
        @Expose
        @SerializedName("consume_resource")
        String consumeResource;

        //vip消费 / 积分
        @Expose
        @SerializedName("vip_consume_resource")
        String vipConsumeResource;


        /**
         * 获取消费积分数量
         */
        public int getConsumeResource() {
            // Blank text and text that Integer.parseInt rejects both give 0. "20" yields 20, while
            // "", "abc" or "1.5" yield 0, so 0 also stands for a bad value.
            if (MQUtility.instance().str().isBlank(consumeResource)) {
                return 0;
            }
            try {
                return Integer.parseInt(consumeResource);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * 最终消费的积分数量，VIP用户按VIP价格
         */
        public int getFinalConsumeResource() {
            // This assumes getUser returns a user; a null user would throw here.
            if (ServiceFactory.of($).accountManager().getUser().isVip()) {
                // A VIP user pays the vip price. With consume_resource "20" and
                // vip_consume_resource "10", a VIP pays 10 and others pay 20. A blank vip price
                // makes it 0 for VIP users.
                return getVipConsumeResource();
            } else {
                return getConsumeResource();
            }
        }


        /**
         * VIP消费的积分
         */
        public int getVipConsumeResource() {
            // Same parsing rules as getConsumeResource, applied to vip_consume_resource.
            if (MQUtility.instance().str().isBlank(vipConsumeResource)) {
                return 0;
            }
            try {
                return Integer.parseInt(vipConsumeResource);
            } catch (Exception e) {
                return 0;
            }
        }


        public String getFile() {
            return file;
        }

        public String getFilesize() {
            return filesize;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setFilesize(String filesize) {
            this.filesize = filesize;
        }

    }
}
