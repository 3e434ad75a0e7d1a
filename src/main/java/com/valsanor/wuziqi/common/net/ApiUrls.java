package com.valsanor.wuziqi.common.net;

/**
 * 服务端地址。{0}、{1}… 由 util().str().format 填入；{TOKEN} 由 BaseApi 换成登录令牌。
 */
public class ApiUrls {

    /**
     * 服务端根地址：系统属性 wuziqi.api，默认 http://127.0.0.1:8090/
     */
    public static final String BASE = base();

    static String base() {
        String url = System.getProperty("wuziqi.api", "http://127.0.0.1:8090/");
        return url.endsWith("/") ? url : url + "/";
    }

    // 应用配置 {0}版本 {1}渠道
    public static final String APP_CONFIG = BASE + "api/app/config?version={0}&channel={1}";
    // 首页轮播 {0}类型
    public static final String SLIDERS = BASE + "api/slider/list?type={0}";
    // 分类文章列表 {0}页 {1}每页条数 {2}分类
    public static final String ARTICLE_LIST = BASE + "api/post/list?page={0}&size={1}&cid={2}";
    // 分类列表按类型筛选 {0}类型(-1 全部) {1}页 {2}每页条数 {3}分类
    public static final String ARTICLE_TYPE_LIST = BASE + "api/post/typelist?type={0}&page={1}&size={2}&cid={3}";
    // 分类下全部文章 {0}分类
    public static final String ARTICLE_ALL = BASE + "api/post/all?cid={0}";
    // 子分类 {0}父分类
    public static final String CATEGORY_CHILDREN = BASE + "api/category/children?pid={0}";
    // 分页列表 {0}页 {1}分类
    public static final String ARTICLE_PAGE = BASE + "api/post/page?page={0}&id={1}";
    // 浏览数 +1 {0}文章
    public static final String ARTICLE_HIT = BASE + "api/post/hit?id={0}";
    // 文章详情 {0}文章 {1}版本 {2}渠道
    public static final String ARTICLE_DETAIL = BASE + "api/post/detail?id={0}&version={1}&channel={2}";
    /**
     * Same query as ARTICLE_DETAIL plus a token placeholder. It must stay last, after the {0}-{2}
     * slots, so format fills those and BaseApi swaps only {TOKEN}.
     */
    public static final String ARTICLE_DETAIL_USER = ARTICLE_DETAIL + "&token={TOKEN}";
    // 课程详情
    public static final String LESSON_DETAIL = BASE + "api/lesson/detail?id={0}&version={1}&channel={2}";
    public static final String LESSON_DETAIL_USER = LESSON_DETAIL + "&token={TOKEN}";
    // 资源详情
    public static final String RESOURCE_DETAIL = BASE + "api/file/detail?id={0}&version={1}&channel={2}";
    public static final String RESOURCE_DETAIL_USER = RESOURCE_DETAIL + "&token={TOKEN}";

    // 登录（POST account/password） {0}应用 {1}签名
    public static final String LOGIN = BASE + "api/user/login?app={0}&sign={1}";
    // 账号是否存在 {0}账号 {1}应用
    public static final String CHECK_ACCOUNT = BASE + "api/user/exist?account={0}&app={1}";
    // 注册（POST username/password/nickname） {0}时间
    public static final String REGISTER = BASE + "api/user/register?t={0}";
    // 令牌是否有效 / 刷新令牌 {0}令牌
    public static final String VERIFY_TOKEN = BASE + "api/auth/verify?token={0}";
    /**
     * Like VERIFY_TOKEN, the token here is slot {0}, filled by format, not the {TOKEN}
     * placeholder.
     */
    public static final String FETCH_USER_AUTH = BASE + "api/auth/refresh?token={0}";
    // 当前用户信息 {0}令牌 {1}第三方类型
    public static final String USER_INFO = BASE + "api/user/info?token={0}&third={1}";
    // 注销账号（POST account/password）
    public static final String DELETE_ACCOUNT = BASE + "api/user/delete?token={TOKEN}";

    // 收藏（POST post_id）/ 取消收藏 / 收藏列表 {0}页 {1}每页条数
    public static final String COLLECT_ARTICLE = BASE + "api/collect/add?token={TOKEN}";
    public static final String COLLECTION_REMOVE = BASE + "api/collect/remove?token={TOKEN}";
    public static final String COLLECTION_LIST = BASE + "api/collect/list?page={0}&size={1}&token={TOKEN}";

    // 资源币解锁（POST post_id）/ 已解锁列表 {0}页 {1}每页条数
    public static final String MEMBER_INFO = BASE + "api/post/unlock?token={TOKEN}";
    public static final String UNLOCKED_LIST = BASE + "api/post/unlocked?page={0}&size={1}&token={TOKEN}";

    // 任务列表 {0}类型 / 完成任务 {0}任务 action
    public static final String TASK_LIST = BASE + "api/task/list?type={0}&token={TOKEN}";
    public static final String TASK_FINISH = BASE + "api/task/finish?action={0}&token={TOKEN}";

    // 金币兑换 VIP 列表 / 兑换资源币列表 / 兑换（POST action）
    public static final String MEMBER_PLANS = BASE + "api/exchange/vip";
    public static final String MEMBER_LIST = BASE + "api/exchange/score";
    public static final String RENEW_MEMBER = BASE + "api/exchange/do?token={TOKEN}";
    /**
     * Same path as RENEW_MEMBER. The POSTed action decides which exchange happens.
     */
    public static final String UPGRADE_MEMBER = BASE + "api/exchange/do?token={TOKEN}";

    // 充值套餐 / 下单（POST action）/ 订单详情 {0}订单号
    public static final String MEMBER_STATUS = BASE + "api/recharge/types";
    public static final String CANCEL_MEMBER = BASE + "api/recharge/order?token={TOKEN}";
    /**
     * Takes the order number as {0} and carries no token.
     */
    public static final String BUY_MEMBER = BASE + "api/recharge/order/detail?id={0}";

    // 支付宝下单（POST orderid/paytype/app/notify，返回订单串）/ 支付回调
    public static final String PAY_URL = BASE + "api/pay/alipay";
    /**
     * Given to the server as the notify field of the PAY_URL POST.
     */
    public static final String PAY_NOTIFY_URL = BASE + "api/pay/notify";

    // 分享链接 {0}用户 / 详情页 {0}文章
    public static final String SHARE_APP = BASE + "h5/share?uid={0}";
    /**
     * Page links rather than data calls. {0} is the user or item id.
     */
    public static final String ARTICLE_DETAIL_URL = BASE + "h5/post?id={0}";
    public static final String LESSON_DETAIL_URL = BASE + "h5/lesson?id={0}";
    public static final String FILE_DETAIL_URL = BASE + "h5/file?id={0}";
}
