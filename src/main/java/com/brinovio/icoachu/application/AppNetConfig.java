/*
 * Central table of server API addresses, web page paths and text-field limits, plus a factory for
 * empty request parameters. Most String members are complete API addresses under the base that
 * HOST_CS holds. Others are relative page paths, prefixes ending in '/', or suffix and query
 * fragments. The composed forms depend on concatenation order: a prefix ending in '/', then an id,
 * then the matching _PARAMS suffix. Nearly every member is a static final compile-time constant,
 * which Java copies into each class that reads it. The exceptions are ASSETS_DBNAME, which is
 * mutable, and the question-search pair, which is computed when the class initializes.
 */
package com.brinovio.icoachu.application;

/**
 * Holds only static members and a static factory; nothing here reads or sets instance state, so
 * every member is reached through the class name.
 */
public class AppNetConfig {

    /**
     * Not final, so unlike the other strings it is not copied into callers at compile time. A
     * value assigned at run time is what later reads through this class see. It holds a bare file
     * name with no directory part.
     */
    public static String ASSETS_DBNAME = "city.db";


    // 获取二级分类
    public final static String SEC_CATEGORY = "https://api.learnapp.example:58081/coachStudApp/site/category/";
    // 获取全部分类
    public final static String ALL_CATEGORY = "https://api.learnapp.example:58081/coachStudApp/site/category/all";
    // 获取筛选分类
    public final static String COACH_LIST_FILTER = "https://api.learnapp.example:58081/coachStudApp/teacher/type/list";
    // 筛选获取教练数据
    public final static String COACH_LIST_FILTERED = "https://api.learnapp.example:58081/coachStudApp/search/teacher";

    public static final String UPDATA = "https://api.learnapp.example:58081/coachStudApp//common/appVersion/get";

    // 获取OSS token
    public static final String ALIYUN = "https://api.learnapp.example:58081/coachStudApp/oss/token";
    //图片上传OSS回调地址
    public static final String CALLBACKADDRESS = "https://api.learnapp.example:58081/coachStudApp/oss/callback/photos";
    // 首页广告轮播图
    public static final String HOME_AD = "https://api.learnapp.example:58081/coachStudApp/common/banners";

    //首页轮播图
    public static final String COURSES_HOME_PAGE_BANNER = "https://api.learnapp.example:58081/coachStudApp/admin_banners";
    //    首页推荐位
    public static final String HOME_CATEGORY = "https://api.learnapp.example:58081/coachStudApp/recommend/category";
    /**
     * This and the next two coupon addresses share one path segment and end without '/' or '=', so
     * each is a complete address as written.
     */
    public static final String COUPON_INVITEMSG = "https://api.learnapp.example:58081/coachStudApp/coupon/inviteMsg";//邀请好友页面
    public static final String COUPON_REGISTERCOUPON = "https://api.learnapp.example:58081/coachStudApp/coupon/registerCoupon";//注册优惠券
    public static final String COUPON_ORDERCOUPON = "https://api.learnapp.example:58081/coachStudApp/coupon/orderCoupon";//下单优惠券
    /**
     * Differs from ALL_CATEGORY and COURSE_CATEGORY_ALL, which both include a site segment. These
     * are separate server paths, not aliases, so swapping one for another changes the endpoint
     * called.
     */
    public static final String COURSES_HOME_PAGE_CATEGORY = "https://api.learnapp.example:58081/coachStudApp/category/all";
    // 获取更多精品课
    public static final String HOT_COURSE = "https://api.learnapp.example:58081/coachStudApp/courses/hot";
    // 最新上架更多接口
    public static final String LAST_COURSE = "https://api.learnapp.example:58081/coachStudApp/courses/new";

    // 添加用户报告
    public static final String REPORT = "https://api.learnapp.example:58081/coachStudApp/report";
    // 全部课程
    public static final String COURSES_HOME_PAGE_ALL_COURSE = "https://api.learnapp.example:58081/coachStudApp/courses/all";
    //获取首页最受欢迎课程
    public static final String COURSES_RECOMMENDED = "https://api.learnapp.example:58081/coachStudApp/courses/recommended";
    //获取首页最受欢迎老师
    public static final String TEACHER_RECOMMENDED = "https://api.learnapp.example:58081/coachStudApp/teachers/recommended";

    // 阅读精选更多接口
    public static final String QUERY_CHOSEN_COLUMN_LIST = "https://api.learnapp.example:58081/coachStudApp/read/queryRecommendColumnListByPage";

    //课程类目筛选
    public final static String COURSE_FILTER_CATEGORY = "https://api.learnapp.example:58081/coachStudApp/category/property";

    //推荐课程
    public final static String USER_RECOMMEND_COURSE = "https://api.learnapp.example:58081/coachStudApp/mine/precision/course";
    /**
     * A prefix of USER_RECOMMEND_COURSE, which adds a course segment; RECOMMEND_STAGE_ADD adds an
     * add segment to the same path.
     */
    public final static String USER_RECOMMEND_STAGE = "https://api.learnapp.example:58081/coachStudApp/mine/precision";
    //使用帮助
    public final static String USE_HLEP = "shareV1.05/operatingGuide.html";

    //按分类获取课程列表
    public final static String COURSES_HOME_PAGE_CATEGORY_COURSE = "https://api.learnapp.example:58081/coachStudApp/course/category/";
    //查看历史签到列表日期
    public final static String PUNCH_DAILY = "https://api.learnapp.example:58081/coachStudApp/punch/daily";
    //上课打卡签到
    public static final String PUNCH = "https://api.learnapp.example:58081/coachStudApp/user/punch";
    /**
     * Base address of the app API. The other API constants spell this prefix out in full rather
     * than being built from it, so moving the server means editing each literal, not only this
     * one.
     */
    public final static String HOST_CS = "https://api.learnapp.example:58081/coachStudApp/";
    public final static String HOST_IMAGE_CS = "";
    public final static String HOST_PORTRAIT_CS = "";
    //    推荐阶段
    public static final String RECOMMEND_STAGE_LIST = "https://api.learnapp.example:58081/coachStudApp/recommend/precision/";
    /**
     * Same path as USER_RECOMMEND_STAGE plus a trailing add segment; the value ends with no '/' or
     * '=', so it is complete as written.
     */
    public static final String RECOMMEND_STAGE_ADD = "https://api.learnapp.example:58081/coachStudApp/mine/precision/add";
    //预约
    public final static String BOOK_O_2_O = "https://api.learnapp.example:58081/coachStudApp/class/schedule/add";//添加一条上课信息
    // 课程资料
    public static final String COURSE_LESSON_INFO = "https://api.learnapp.example:58081/coachStudApp/course/material";
    /**
     * Carries a v1 segment in front of the course/material path that COURSE_LESSON_INFO uses
     * without it. Both are kept, so either endpoint can be called.
     */
    public static final String SCHEDULE_METARIL = "https://api.learnapp.example:58081/coachStudApp/v1/course/material";
    //网页域名
    public final static String HTML5_URL = "https://h5.learnapp.example/20180330/new/";
    /**
     * Debug counterpart of HTML5_URL. Both end in '/', so each relative page path in this class
     * forms a full page address under either root by plain concatenation.
     */
    public final static String HTML5_DEBUG_URL = "http://test.learnapp.example/new/";
    /**
     * Relative page path ending in '?', so the caller appends name=value pairs directly. Adding
     * another '?' in front of them would put a stray character into the query.
     */
    public final static String VIDEO = "WeChat-BrinoVio/personal_center/my_course/prepare_course_android.html?";
    //阅读分享内容
    public final static String LEAD_DETAIL_SHARE = "shareV1.05/ColumnDetails.html?id=";
    /**
     * Relative page path ending in 'id='. The id is appended directly: an id of 7 gives
     * readContent.html?id=7 under whichever HTML5 root is chosen.
     */
    public final static String H5_LEAD_DETAIL_SHARE = "shareV1.05/readContent.html?id=";
    // PDF预览
    public final static String PREPARE_PDF = "shareV1.05/pdfView.html?id=";
    /**
     * Ends in 'courseId='. Appending course id 12 gives
     * freeCourseContentExperience.html?courseId=12 under the chosen page root.
     */
    public final static String SHARE_EXP_FREE_COURSE = "shareV1.05/freeCourseContentExperience.html?courseId=";
    /**
     * Same shape as SHARE_EXP_FREE_COURSE but names a different page; only the course id follows
     * the '='.
     */
    public final static String SHARE_FREE_COURSE = "shareV1.05/oneToOneCourseContent.html?courseId=";
    //分享问答内容
    public final static String SHARE_QUESTION = "shareV1.05/question-details.html?id=";

    //课程服务协议
    public final static String COURSE_SERVICE_PROTOCOL = "http://h5.learnapp.example/20180330/new/shareV1.05/coursePackge/courserProctol.html";
    //机构主页分享页面
    public final static String ORG_MAIN_SHARE = "shareV1.05/organizationHome.html?id=";
    //注销账号协议
    public final static String CANCEL_ACCOUNT_PROTOCOL = "setmeal/courserProctol.html";
    //分享回答
    public final static String SHARE_ANSWER = "shareV1.05/answer-details.html?id=";
    //分享教练课程
    public final static String SHARE_COACH_COURSE = "WeChat-BrinoVio/share/trainingCourse.html?coachId=";
    /**
     * Its query parameter is techId, unlike the id, courseId or coachId used by the neighbouring
     * share pages. The value appended directly after it fills techId.
     */
    public final static String SHARE_COLUMN = "shareV1.05/ColumnShare.html?techId=";

    // 帖子分享
    public final static String POSTING_SHARE = "shareV1.05/talkContent.html?id=";

    //分享课程
    public final static String SHARE_COURSE = "WeChat-BrinoVio/share/share_course_content.html?courseId=";
    //分享体验课程
    public final static String SHARE_EXP_COURSE = "WeChat-BrinoVio/share/official_course_content_experience.html?courseId=";

    //机构主页
    public final static String ORG_MAIN = "https://api.learnapp.example:58081/coachStudApp/organization/";
    // 机构主页轮播图
    public final static String ORG_MAIN_PHOTO = "https://api.learnapp.example:58081/coachStudApp//organization/";

    //机构主页自己的课
    public final static String ORG_COURSE = "https://api.learnapp.example:58081/coachStudApp/organization/";
    //机构主页机构学生
    public final static String ORG_STUDENT = "https://api.learnapp.example:58081/coachStudApp/organization/";
    //机构主页老师
    public final static String ORG_TEACHER = "https://api.learnapp.example:58081/coachStudApp/organization/";

    //机构列表
    public final static String ORG_LIST = "https://api.learnapp.example:58081/coachStudApp/search/organization";
    //机构主页评论
    public final static String ORG_COMMENT = "https://api.learnapp.example:58081/coachStudApp/organization/";

    //上传头像
    public static final String UPLOAD_AVATAR = "https://api.learnapp.example:58081/coachStudApp/user/avatar";
    //更新用户信息
    public static final String UPDATE_USER_INFO = "https://api.learnapp.example:58081/coachStudApp/user/update_profile";
    //编辑备注名
    public static final String SAVE_REMARK = "https://api.learnapp.example:58081/coachStudApp/userNotes/remarkNick";
    //绑定手机号
    public static final String BIND_PHONE = "https://api.learnapp.example:58081/coachStudApp/user/bind_phone";
    //语言设置
    public static final String LANGUAGE_SETTINGS = "https://api.learnapp.example:58081/coachStudApp/users/language";
    //个人主页
    public static final String USER_INFO = "https://api.learnapp.example:58081/coachStudApp/user/";

    //发送注册验证码
    public static final String REQUEST_CODE = "https://api.learnapp.example:58081/coachStudApp/send_register_verification_code/sms";
    //    发送注册验证码-----v1
    public static final String REQUEST_CODE_V1 = "https://api.learnapp.example:58081/coachStudApp/v1/send_register_verification_code/sms";
    //大班课
    public static final String BIGCLASS_LIST = "https://api.learnapp.example:58081/coachStudApp/mine/classes/dbk";
    //一对一
    public static final String OTO_LIST = "https://api.learnapp.example:58081/coachStudApp/mine/classes/1v1";
    //小班课
    public static final String LITCLASS_LIST = "https://api.learnapp.example:58081/coachStudApp/mine/classes/xbk";
    //全部班级
    public static final String ALL_CLASS_LIST = "https://api.learnapp.example:58081/coachStudApp/mine/classes/all";
    //小班课详情
    public static final String LITCLASS_DETAIL = "https://api.learnapp.example:58081/coachStudApp/class/xkb/";
    //一对一详情
    public static final String OTO_DETAIL = "https://api.learnapp.example:58081/coachStudApp/class/1v1/";
    //大班同学列表
    public static final String BIGCLA_CLASSMATES = "https://api.learnapp.example:58081/coachStudApp/class/";
    //老师/机构IM用户信息查询
    public static final String FRIEND_USER_INFO = "https://api.learnapp.example:58081/coachStudApp/im/friend/";
    //一对一老师留言
    public static final String LESSON_COMMENT_MODEL = "https://api.learnapp.example:58081/coachStudApp/teacher/comments/advise";


    //添加地址
    public static final String ADDRESS_ADD = "https://api.learnapp.example:58081/coachStudApp/address/add";
    //编辑地址
    public static final String ADDRESS_EDIT = "https://api.learnapp.example:58081/coachStudApp/address/edit";
    //删除地址
    public static final String ADDRESS_DELETE = "https://api.learnapp.example:58081/coachStudApp/address/";
    //获取全部地址
    public static final String ADDRESS_GET = "https://api.learnapp.example:58081/coachStudApp/addresses";

    //班级
    public static final String CLASS = "https://api.learnapp.example:58081/coachStudApp/class/";

    //一对一订单留言列表
    public static final String LESSON_STUDENT_LIST = "https://api.learnapp.example:58081/coachStudApp/student/comments/";
    //一对一留言添加
    public static final String LESSON_COMMENT_ADD = "https://api.learnapp.example:58081/coachStudApp/student/comments/add";

    //手机号校验
    public static final String CHECK_PHONE_ENROLL = "https://api.learnapp.example:58081/coachStudApp/register/phone/validation";
    //手机号注册
    public static final String ENROLL = "https://api.learnapp.example:58081/coachStudApp/register/phone";
    //用户登陆
    public static final String LOGIN = "https://api.learnapp.example:58081/coachStudApp/login/phone";
    //发送登录验证码
    public static final String LOGIN_CODE = "https://api.learnapp.example:58081/coachStudApp/send_login_verification_code/sms";
    //    发送登录验证码-------v1
    public static final String LOGIN_CODE_V1 = "https://api.learnapp.example:58081/coachStudApp/v1/send_login_verification_code/sms";
    //找回密码短信校验
    public static final String FIND_PASS_WORD = "https://api.learnapp.example:58081/coachStudApp/reset_password/phone";
    //查询预约订单状态
    public static final String BOOK_STATUS = "https://api.learnapp.example:58081/coachStudApp/book_order/";
    //提交预约订单
    public static final String BOOK_INPUT_ORDER = "https://api.learnapp.example:58081/coachStudApp/book_order/submission";
    //查看物流
    public static final String BOOK_LOGISTICS = "https://api.learnapp.example:58081/coachStudApp/order/logistics";
    //取消预约
    public static final String CANCLE_BOOK_ORDER = "https://api.learnapp.example:58081/coachStudApp/book_order/cancel";
    //取消诚信预约
    public static final String CANCEL_HONEST_ORDER = "https://api.learnapp.example:58081/coachStudApp/user/order/honest/cancel/";
    //确认快递签收
    public static final String CONFIM_RECEIVE = "https://api.learnapp.example:58081/coachStudApp/book_order/confirm_delivery";
    //绑定极光推送ID
    public static final String UPDATE_JPUSH_ID = "https://api.learnapp.example:58081/coachStudApp/jpush/registration";
    //刷新IM用户信息
    public static final String IM_REFRESH_USER_INFO = "https://api.learnapp.example:58081/coachStudApp/im/refresh";
    /**
     * Holds the same value as IM_REFRESH_USER_INFO. Both are separate constants, so editing one
     * leaves the other unchanged.
     */
    public static final String IM_FRESH_USER_INFO = "https://api.learnapp.example:58081/coachStudApp/im/refresh";
    /**
     * Path ends in a status segment under course/book. Unlike FETCH_FOLLOW_COURSE_DETAIL, no slot
     * for a course id is left in the path.
     */
    public static final String CLASS_BOOK = "https://api.learnapp.example:58081/coachStudApp/course/book/status";

    //验证码登陆
    public static final String QUICK_LOGIN = "https://api.learnapp.example:58081/coachStudApp/login/sms";
//    第三方登陆
    public static final String OAUTH = "https://api.learnapp.example:58081/coachStudApp/login/oauth";
//    获取openID
public static final String GETOPENID = "https://api.learnapp.example:58081/coachStudApp/users/union";

    //注册推送码
    public static final String REGISTRATION_PUSH = "https://api.learnapp.example:58081/coachStudApp/user/registrationPush";

    //用户退出登录
    public final static String LOG_OUT = "https://api.learnapp.example:58081/coachStudApp/user/logout";

    //    修改密码
    public final static String RESET_PASS_WORD = "https://api.learnapp.example:58081/coachStudApp/user/update_password";

    //提交订单
    public static final String COMMIT_COACH_COURSE_ORDER = "https://api.learnapp.example:58081/coachStudApp/user/order/instr/submission";

    //    确认订单
    public static final String GET_COACH_COURSE_ORDER = "https://api.learnapp.example:58081/coachStudApp/user/order/instr/confirm";


    //    获取支付宝签名串
    public static final String ALIPAY_SIGN = "https://api.learnapp.example:58081/coachStudApp/trade/alipay/app_sign?orderId=";

    //    微信支付
    public static final String WE_CHAT_PAY = "http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";

    //    获取微信签名串
    public static final String ALIPAY_WEIXIN = "https://api.learnapp.example:58081/coachStudApp/trade/weixin/app_sign?payType=1&orderId=";

    //    课程状态
    public static final String FETCH_FOLLOW_COURSE_DETAIL = "https://api.learnapp.example:58081/coachStudApp/course/";
    /**
     * Suffix for FETCH_FOLLOW_COURSE_DETAIL, which ends in '/': prefix + course id + this suffix,
     * so id 42 gives course/42/status. The leading '/' supplies the only separator after the id.
     */
    public static final String FETCH_FOLLOW_COURSE_DETAIL_PARAMS = "/status";
    /**
     * Bare path segments with no host, each ending in '/'. HOST_CS also ends in '/', so HOST_CS +
     * COURSE + an id joins with exactly one separator at each point.
     */
    public static final String COURSE = "course/";
    public static final String TEACHER = "teacher/";
    /**
     * COACH and TEACHER name different path segments, and both appear in addresses in this class,
     * so swapping them changes the resulting path.
     */
    public static final String COACH = "coach/";
    public static final String OTHER = "other/";
    /**
     * Singular user; addresses in this class use both user and users segments, and those are
     * different server paths.
     */
    public static final String USER = "user/";
    //    关注课程
    public static final String FOLLOW_COURSE = "https://api.learnapp.example:58081/coachStudApp/course/";
    /**
     * Suffix for FOLLOW_COURSE: course id 42 gives course/42/follow. FOLLOW_NOT_COURSE pairs with
     * FOLLOW_NOT_COURSE_PARAMS in the same way.
     */
    public static final String FOLLOW_COURSE_PARAMS = "/follow";
    //    取消关注课程
    public static final String FOLLOW_NOT_COURSE = "https://api.learnapp.example:58081/coachStudApp/course/";
    /**
     * FOLLOW_COURSE and FOLLOW_NOT_COURSE hold the same prefix, so this suffix alone decides
     * whether the composed address is the unfollow one.
     */
    public static final String FOLLOW_NOT_COURSE_PARAMS = "/unfollow";
    //    关注老师
    public static final String FOLLOW_TEACHER = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    //     获取我的课程
    public final static String FETCH_MY_COURSE = "https://api.learnapp.example:58081/coachStudApp/mine/courses";
    /**
     * Query fragment starting with '?'. It must come directly after FETCH_MY_COURSE, which has no
     * query of its own, and a status value follows the '='.
     */
    public final static String FETCH_MY_COURSE_PARAMS = "?status=";
    //     已关注的课程
    public final static String FECTCH_FOLLOW_COURSE_LIST = "https://api.learnapp.example:58081/coachStudApp/user/following/courses";
    //     已关注的老师
    public final static String FECTCH_FOLLOW_COACH_LIST = "https://api.learnapp.example:58081/coachStudApp/user/following/teachers";

    //     获取我的老师列表
    public final static String FECTCH_COACHE_LIST = "https://api.learnapp.example:58081/coachStudApp/user/teachers";

    //关注/取消关注教练
    public final static String FOLLOW_COACH = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    /**
     * FOLLOW_COACH and FOLLOW_NOT_COACH share one teacher/ prefix. Teacher id 5 with this suffix
     * gives teacher/5/follow.
     */
    public final static String FOLLOW_COACH_PARAMS = "/follow";
    /**
     * With FOLLOW_NOT_COACH and teacher id 5 this yields teacher/5/unfollow; the suffix, not the
     * prefix, selects the action.
     */
    public final static String FOLLOW_NOT_COACH_PARAMS = "/unfollow";
    /**
     * Declared after its suffix but identical in value to FOLLOW_COACH. Declaration order does not
     * affect these compile-time constants.
     */
    public final static String FOLLOW_NOT_COACH = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    //    课程状态详情页获取倒计时
    public final static String LESSON_STATUS_DETAIL = "https://api.learnapp.example:58081/coachStudApp/lesson_schedules/wait";
    //     收藏的课程
    public final static String FETCH_MY_COURSE_WANTED = "https://api.learnapp.example:58081/coachStudApp/bookmarks/courses";
    //     清除已下架的收藏课程
    public final static String DELETE_FETCH_MY_COURSE_WANTED = "https://api.learnapp.example:58081/coachStudApp/bookmarks/courses/clean_off_shelves";

    //     课程详情页面，获取评论列表
    public final static String FETCH_COURSE_COMMENT_LIST = "https://api.learnapp.example:58081/coachStudApp/course/";
    /**
     * Appended after FETCH_COURSE_COMMENT_LIST and a course id, so id 42 gives course/42/comments.
     * FETCH_COACH_COMMENT_LIST_PARAMS has the same text but follows a teacher prefix.
     */
    public final static String FETCH_COURSE_COMMENT_LIST_PARAMS = "/comments";

    //     课程详情页面，获取课程报名列表
    public final static String FETCH_COURSE_ENROLL_LIST = "https://api.learnapp.example:58081/coachStudApp/course/";
    /**
     * With the course prefix declared above, course id 42 gives course/42/signup_students.
     */
    public final static String FETCH_COURSE_ENROLL_LIST_PARAMS = "/signup_students";

    //    获取我的信息
    public final static String FETCH_USER_INFO = "https://api.learnapp.example:58081/coachStudApp/mine";
    /**
     * Complete address; the last segment is a fixed word, not a slot left open for an id.
     */
    public final static String USERS_IS_VALID = "https://api.learnapp.example:58081/coachStudApp/users/is_valid";
    //    选择时间说明
    public final static String BOOK_TIP = "userAgreement/selectTimeExplain.html";
    /**
     * Ends in '/', so an identifier appended directly becomes the last path segment under delete.
     */
    public final static String POST_MESSAGE_DELETE = "https://api.learnapp.example:58081/coachStudApp/talk/PostMessage/delete/";
    //    用户封面
    public final static String USER_COVER = "https://api.learnapp.example:58081/coachStudApp/user/cover";
    public final static String CREATE_PASSWORD = "https://api.learnapp.example:58081/coachStudApp/user/password/set";
    public final static String DELETE_PHOTOS = "https://api.learnapp.example:58081/coachStudApp/album/photos";
    // 我的课表
    public final static String FETCH_MY_TIME_TABLE = "https://api.learnapp.example:58081/coachStudApp/user/lesson/schedules";
    /**
     * Length limits named for edit-text fields. As compile-time int constants they are copied into
     * each class that reads them, so changing one takes effect there only after those classes are
     * recompiled.
     */
    public final static int EDITTEXT_MAX_LENGTH_CONFRIM_ORDER = 280;
    /**
     * Same 280 limit as the order and feedback fields. Each field has its own constant, so one
     * limit can change without touching the others.
     */
    public final static int EDITTEXT_MAX_LENGTH_COMMENT = 280;
    public final static int EDITTEXT_MAX_LENGTH_FEED_BACK = 280;
    /**
     * The nickname limit of 10 is the smallest limit here, tied with the address-name limit.
     */
    public final static int EDITTEXT_MAX_LENGTH_NICK = 10;
    /**
     * Signature limit of 30 sits between the nickname limit of 10 and the 280 used for longer
     * text.
     */
    public final static int EDITTEXT_MAX_LENGTH_SIGNATURE = 30;
    public final static String COACH_HOME_PAGE = "https://api.learnapp.example:58081/coachStudApp/exercise/index";
    public final static String CREATE_QUESTION = "https://api.learnapp.example:58081/coachStudApp/qa/question/create";
    /**
     * BLACKLISTS_ADD and BLACKLISTS_REMOVE differ only in the last segment; both end without '/'
     * and are complete as written.
     */
    public final static String BLACKLISTS_ADD = "https://api.learnapp.example:58081/coachStudApp/blacklists/add";
    // 我的学生列表
    public final static String MY_STUDENT_LIST = "https://api.learnapp.example:58081/coachStudApp/instr/queryInstructorStudentListByPage";
    public final static String CREATE_RECEIPTS_LIST = "https://api.learnapp.example:58081/coachStudApp/invoice/order/list";
    /**
     * Read address with no trailing '/'; compare PUSH_STATE_SET, which adds one.
     */
    public final static String PUSH_STATE_GET = "https://api.learnapp.example:58081/coachStudApp/push_whitelist";
    /**
     * Same path as PUSH_STATE_GET plus '/', so a value appended directly becomes a new segment:
     * appending 1 gives push_whitelist/1.
     */
    public final static String PUSH_STATE_SET = "https://api.learnapp.example:58081/coachStudApp/push_whitelist/";
    public final static String BLACKLISTS_REMOVE = "https://api.learnapp.example:58081/coachStudApp/blacklists/remove";
    // 第三方登录绑定手机号
    public final static String THIRD_LOGIN_BIND_PHONE_PASSWORD = "https://api.learnapp.example:58081/coachStudApp/user/thrid/bind_phone";
    /**
     * The three third-party bind addresses use different paths rather than one prefix with a
     * suffix, so each is a separate endpoint and none is derived from another.
     */
    public final static String THIRD_LOGIN_BIND_PHONE = "https://api.learnapp.example:58081/coachStudApp/user/third/login/bind_phone";
    public final static String THIRD_LOGIN_BIND_PHONE_VERIFY = "https://api.learnapp.example:58081/coachStudApp/third/bind_phone/valid";
    // 系统公告
    public final static String FECTCH_MESSAGE_SYS = "https://api.learnapp.example:58081/coachStudApp/announces";
    /**
     * Counts endpoint under notifications; the typed notification lists further down use the bare
     * notifications path with a fixed types query.
     */
    public final static String FECTCH_MESSAGE_LIST = "https://api.learnapp.example:58081/coachStudApp/notifications/unread_counts";
    public final static String FECTCH_MESSAGE_DETAIL_LIST = "https://api.learnapp.example:58081/coachStudApp/user/fectchMessageDetailList";
    /**
     * Same value as CLASS and BIGCLA_CLASSMATES; only what is appended after the '/' tells these
     * three apart.
     */
    public final static String CLASS_SCHEDULE_LIST = "https://api.learnapp.example:58081/coachStudApp/class/";
    // size = 400
    public final static int EDITTEXT_MAX_LENGTH_DESC = 400;
    public final static String CLASS_INFO = "https://api.learnapp.example:58081/coachStudApp/room/number/enter";
    //     关注/取消关注其他人接口
    public final static String FOLLOW_USER_CANCEL = "https://api.learnapp.example:58081/coachStudApp/users/";
    // 获取我的整体统计信息
    public final static String FETCH_USER_STATISTICAL_INFO = "https://api.learnapp.example:58081/coachStudApp/user/fetchUserStatisticalInfo";
    /**
     * Relative page path with no host. Joined after an HTML5 root that ends in '/', it forms the
     * full page address.
     */
    public static final String PRIVATE_POLICY = "userAgreement/userPrivacy.html";
    /**
     * Bare notifications path; each FECTCH_MESSAGE_NOTIFICATION_ constant is this same path plus a
     * fixed types query.
     */
    public final static String NOTIFICATIONS = "https://api.learnapp.example:58081/coachStudApp/notifications";
    //    学员保险条款
    public final static String INSURANCE_POLICY = "userAgreement/studentsInsurancePolicy.html";
    //    申请成为教练
    public final static String APPLY_BE_A_COACH = "Application/authentication.html";
    //    发票说明
    public final static String RECEIPT_POLICY = "userAgreement/invoice-text.html";

    /**
     * Relative page under userAgreement like PRIVATE_POLICY. It resolves against whichever HTML5
     * root the caller picks, including the English ones.
     */
    public final static String PROTOCAL_AUTHE_TEACHER = "userAgreement/trainerAgreement.html";
    //    体验课程简介
    public final static String CONFIRM_BUY_EXP_COURSE_INFO = "userAgreement/experienceExplain.html";
    /**
     * Ends in '/', so the order identifier becomes the last path segment. CANCEL_ORDER has the
     * same shape under order/cancel.
     */
    public final static String DELETE_ORDER = "https://api.learnapp.example:58081/coachStudApp/user/order/delete/";
    /**
     * DELETE_FOLLOW and DELETE_FOLLOW_COMMENT are separate read endpoints, and neither ends in
     * '/'.
     */
    public final static String DELETE_FOLLOW = "https://api.learnapp.example:58081/coachStudApp/read/delReadFollow";
    //    请假记录
    public final static String WEBVIEW_LEAVE_RECOAR = "leaveRefund/personalCenter/myCourse/historyNoHead.html?token=";

    //    优惠券规则
    public final static String REGULATION_NOHEAD = "leaveRefund/personalCenter/myDiscount/discountRegulationNohead.html";

    /**
     * Pairs with CANCEL_HONEST_ORDER, which ends in '/' for an identifier, while this submission
     * address is complete as written.
     */
    public final static String CONFIM_HONEST_ORDER = "https://api.learnapp.example:58081/coachStudApp/user/order/honest/submission";
    /**
     * CHOOSE_TIME + class id + CHOOSE_TIME_PARAMS: class id 9 gives user/class/9/reserve.
     */
    public final static String CHOOSE_TIME = "https://api.learnapp.example:58081/coachStudApp/user/class/";
    public final static String CHOOSE_TIME_PARAMS = "/reserve";
    public final static String USE_HELP = "leaveRefund/help/help-list.html?token=98217398173&type=1";

    //     关注/取消关注其他人
    public final static String FOLLOW_USER = "https://api.learnapp.example:58081/coachStudApp/users/";
    /**
     * Shared by FOLLOW_USER and FOLLOW_USER_CANCEL, which hold the same users/ prefix; user id 3
     * gives users/3/follow.
     */
    public final static String FOLLOW_USER_PARAMS = "/follow";
    /**
     * After either prefix and user id 3 this gives users/3/unfollow; the suffix is what makes it
     * the cancel form.
     */
    public final static String FOLLOW_USER_CANCEL_PARAMS = "/unfollow";

    public final static String COMMIT_APPLY_COACH = "https://api.learnapp.example:58081/coachStudApp/instr/saveInstructorInfo";
    public final static String CREATE_PT_COURSE = "https://api.learnapp.example:58081/coachStudApp/instr/saveMyOwnCourse";

    public final static String CHOOSE_CLASS = "https://api.learnapp.example:58081/coachStudApp/course/chooseClass";

    /**
     * Same delete/ shape as POST_MESSAGE_DELETE but under PostComment; an appended identifier
     * completes the path.
     */
    public final static String POST_COMMENT_DELETE = "https://api.learnapp.example:58081/coachStudApp/talk/PostComment/delete/";
    public final static String SAVE_READ_FOLLOW = "https://api.learnapp.example:58081/coachStudApp/read/saveReadFollow";
    // 课节资料
    public final static String FETCH_LESSON_MATERIALS = "https://api.learnapp.example:58081/coachStudApp/course/lesson/";
    //    用户服务协议
    public final static String WEBURL = "WeChat-BrinoVio/login/registration_protocol.html";
    // 我的钱包
    public final static String WEBVIEW_MY_WALLET = "leaveRefund/personalCenter/myWallet/myWallet.html?token=";
    /**
     * The wallet, income and promotion pages end in 'token=', so the token is appended directly
     * after the relative path and its HTML5 root.
     */
    public final static String WEBVIEW_MY_INCOME = "studentAccount/index.html?token=";
    public final static String WEBVIEW_MY_PROMOTION = "leaveRefund/personalCenter/myDiscount/myDiscount.html?token=";
    /**
     * Ends in 'userId=' rather than 'token=' like the wallet pages; appending user 15 gives
     * shareInvite.html?userId=15.
     */
    public final static String WEBVIEW_SHARE = "leaveRefund/personalCenter/myInvite/shareInvite.html?userId=";
    //     用户动态
    public final static String USER_COMMUNITY_DYNAMIC = "https://api.learnapp.example:58081/coachStudApp/talk/queryUserPost/";
    //     查询动态下所有评论
    public final static String QUERY_COMMENT = "https://api.learnapp.example:58081/coachStudApp/talk/queryComment";
    /**
     * Paged child-comment query, a different path from QUERY_COMMENT; both end without a
     * separator.
     */
    public final static String QUERY_COMMENT_CHILD_BYPAGE = "https://api.learnapp.example:58081/coachStudApp/talk/queryCommentChildByPage";
    // 售后列表
    public final static String WEBVIEW_SERVE_LIST = "leaveRefund/personalCenter/myOrder/myOrderAfterSale.html?";
    /**
     * Completes WEBVIEW_SERVE_LIST, which already ends in '?'. Root + list path + this + the token
     * gives myOrderAfterSale.html?token= followed by the token.
     */
    public final static String WEBVIEW_SERVE_LIST_PARAMS_TOKEN = "token=";
    // 售后详情
    public final static String WEBVIEW_SERVE = "leaveRefund/personalCenter/myOrder/new_afterSaleContent.html?";
    /**
     * Goes first after WEBVIEW_SERVE's '?', so it has no leading '&'. Then come the order id,
     * WEBVIEW_SERVE_PARAMS_TOKEN and the token: order 8 and token t give ?orderId=8&token=t.
     */
    public final static String WEBVIEW_SERVE_PARAMS_ORDER_ID = "orderId=";
    /**
     * Carries its own '&' because it follows the order id. Placed straight after the '?' it would
     * produce '?&token='.
     */
    public final static String WEBVIEW_SERVE_PARAMS_TOKEN = "&token=";
    // 售后进度
    public final static String WEBVIEW_SERVE_SCHEDULE = "leaveRefund/personalCenter/myOrder/afterSaleStateNoHead.html?";
    /**
     * For the progress page the order is reversed: the token comes first, right after the '?', so
     * this fragment has no '&'.
     */
    public final static String WEBVIEW_SERVE_PARAMS_SCHEDULE_TOKEN = "token=";
    /**
     * Follows the token and so starts with '&': token t and order 8 give
     * afterSaleStateNoHead.html?token=t&orderId=8. The detail page pair puts the order id first,
     * so the two sets of fragments cannot be swapped.
     */
    public final static String WEBVIEW_SERVE_PARAMS_SCHEDULE_ORDER_ID = "&orderId=";
    public final static String PARTNER_LIST = "https://api.learnapp.example:58081/coachStudApp/qa/practice/list";
    public final static String DELETE_FOLLOW_COMMENT = "https://api.learnapp.example:58081/coachStudApp/read/delReadComment";
    /**
     * CONFIRM_FINISH_LESSON and REWARDS_TEACHER share the user/schedule/ prefix; the suffix
     * appended after the id picks the action.
     */
    public final static String CONFIRM_FINISH_LESSON = "https://api.learnapp.example:58081/coachStudApp/user/schedule/";
    /**
     * Schedule id 21 gives user/schedule/21/finish.
     */
    public final static String CONFIRM_FINISH_LESSON_PARAM = "/finish";

    //    提交公开课信息
    public static final String COMMIT_PUBLIC_COURSE_INFO = "https://api.learnapp.example:58081/coachStudApp/course/commitPublicCourseInfo";
    // 推荐话题列表
    public final static String RECOMMEND_SUBJECTLIST = "https://api.learnapp.example:58081/coachStudApp/read/post/recommendSubjectList";
    public final static String COMMENT_POST_MESSAGE = "https://api.learnapp.example:58081/coachStudApp/talk/commentPostMessage";
    /**
     * Same value as COMMUNITY_AGREE; the two names resolve to one address.
     */
    public final static String SUPPORT_POST_MESSAGE = "https://api.learnapp.example:58081/coachStudApp/talk/supportPostMessage";
    //     收藏的老师
    public final static String COLLECT_TEA_LIST = "https://api.learnapp.example:58081/coachStudApp/bookmarks/teachers";
    //     收藏帖子
    public final static String COLLECT_POST_MESSAGE = "https://api.learnapp.example:58081/coachStudApp/talk/collectPostMessage";
    /**
     * Same teacher/ prefix as several other constants here; they are told apart only by what gets
     * appended after it.
     */
    public static final String COMMENTS = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    // 教练主题
    public final static String FETCH_COACH_TOPIC = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    /**
     * Teacher id 5 gives teacher/5/theme after FETCH_COACH_TOPIC.
     */
    public final static String FETCH_COACH_TOPIC_PARAMS = "/theme";
    // 待回答问题列表
    public final static String ANSWER_QUESTION = "https://api.learnapp.example:58081/coachStudApp/qa/queryToAnswerQuestionListByPage";
    /**
     * Shares the course/ prefix with FETCH_COURSE_DETAIL and others; the appended segments decide
     * which endpoint is reached.
     */
    public final static String COURSE_CLASSES = "https://api.learnapp.example:58081/coachStudApp/course/";
    /**
     * Same value as COACH_LIST_FILTERED.
     */
    public final static String SEARCH_COACHES = "https://api.learnapp.example:58081/coachStudApp/search/teacher";
    //    教练全部课程
    public static final String FETCH_COACH_COURSE = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    /**
     * Teacher id 5 gives teacher/5/courses after FETCH_COACH_COURSE.
     */
    public static final String FETCH_COACH_COURSE_PARAMS = "/courses";
    //    教练某课程的班级
    public static final String FETCH_COACH_CLASSES = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    /**
     * Two suffixes around a second id: teacher 5 and course 7 give teacher/5/course/7/classes. The
     * first fragment starts and ends with '/', the second only starts with one.
     */
    public static final String FETCH_COACH_CLASSES_PARAMS1 = "/course/";
    public static final String FETCH_COACH_CLASSES_PARAMS2 = "/classes";

    //    赞赏老师
    public final static String REWARDS_TEACHER = "https://api.learnapp.example:58081/coachStudApp/user/schedule/";
    /**
     * Schedule id 21 gives user/schedule/21/honest after REWARDS_TEACHER.
     */
    public final static String REWARDS_TEACHER_PARAMS = "/honest";
    // 最近课程安排
    public final static String RECENT_SCHEDULE = "https://api.learnapp.example:58081/coachStudApp/teacher/recent/timeline";
    // 订单列表
    public final static String FETCH_ORDER_LIST = "https://api.learnapp.example:58081/coachStudApp/user/orders";
    //     填写课程评论
    public final static String COMMENT_COURSE = "https://api.learnapp.example:58081/coachStudApp/user/comment/submission";
    //     待评论列表
    public final static String FETCH_UN_COMENT_LIST = "https://api.learnapp.example:58081/coachStudApp/user/comments";
    // 导读点赞
    public final static String AGREE_LEAD_READING = "https://api.learnapp.example:58081/coachStudApp/read/supportReadLeading";
    public final static String TOPIC_LIST = "https://api.learnapp.example:58081/coachStudApp/read/queryReadSubjectList";
    // 主题
    public final static String SUBMIT_PT_THEME = "https://api.learnapp.example:58081/coachStudApp/instr/chooseSubjects";
    /**
     * SUBMIT_PT_THEME and QUERY_PT_THEME are separate instr endpoints; neither ends in '/'.
     */
    public final static String QUERY_PT_THEME = "https://api.learnapp.example:58081/coachStudApp/instr/querySubjectList";
    /**
     * Same text as MY_TEACHER_COACHED_PARAMS. It only forms a path after a prefix ending in '/'
     * and an id: course/ + 7 gives course/7/teachers.
     */
    public final static String FETCH_COACH_LIST_PARAMS = "/teachers";
    // 课程分类
    public final static String COURSE_CATEGORY = "https://api.learnapp.example:58081/coachStudApp/course/listByCategory";
    /**
     * Ends in 'readFollowId=', so the id is appended straight onto this API address; the query
     * name is part of the constant.
     */
    public final static String QUERY_READ_FOLLOW_DETAIL = "https://api.learnapp.example:58081/coachStudApp/read/queryReadFollowDetail?readFollowId=";
    public static final String FETCH_COACH_DETAIL = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    //     我的老师列表
    public static final String MY_TEACHER_COACHED = "https://api.learnapp.example:58081/coachStudApp/users/";
    /**
     * User id 3 gives users/3/teachers after MY_TEACHER_COACHED.
     */
    public static final String MY_TEACHER_COACHED_PARAMS = "/teachers";
    // 删除草稿
    public static final String DRAFT_DELETE = "https://api.learnapp.example:58081/coachStudApp/talk/queryPostMessage/delete";

    public final static String LABEL_LIST = "https://api.learnapp.example:58081/coachStudApp/user/label/list";

    //    订单详情
    public static final String FETCH_ORDER_DETAIL = "https://api.learnapp.example:58081/coachStudApp/user/order/";
    // 动态点赞
    public static final String COMMUNITY_AGREE = "https://api.learnapp.example:58081/coachStudApp/talk/supportPostMessage";

    /**
     * DELETE_MY_REQ, TO_TOP_MY_REQ and STUDY_TOGETHER_COUNT all hold the qa/practice/ prefix; only
     * the appended part separates them.
     */
    public static final String DELETE_MY_REQ = "https://api.learnapp.example:58081/coachStudApp/qa/practice/";
    public static final String MUSIC_LIST = "https://api.learnapp.example:58081/coachStudApp/query/playerAudio";
    // 全部分类
    public final static String COURSE_CATEGORY_ALL = "https://api.learnapp.example:58081/coachStudApp/site/category/all";

    /**
     * Same teacher/ prefix again; with FETCH_COACH_COMMENT_LIST_PARAMS, teacher 5 gives
     * teacher/5/comments.
     */
    public static final String FETCH_COACH_COMMENT_LIST = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    public static final String FETCH_COACH_COMMENT_LIST_PARAMS = "/comments";

    public static final String FETCH_ALL_CATE_LIST = "https://api.learnapp.example:58081/coachStudApp/course/fetchAllCateList";

    // 我的课节列表
    public final static String FETCH_MY_LESSON = "https://api.learnapp.example:58081/coachStudApp/lesson_schedules";
    /**
     * Starts the query: FETCH_MY_LESSON + this + a status value + FETCH_MY_LESSON_PARAMS_2 + a
     * date. With the not-started value this gives lesson_schedules?status=unstart&date= followed
     * by the date.
     */
    public final static String FETCH_MY_LESSON_PARAMS_1 = "?status=";
    /**
     * Begins with '&' because it follows the status value. If the status fragment were skipped,
     * the query would start with '&' and have no '?'.
     */
    public final static String FETCH_MY_LESSON_PARAMS_2 = "&date=";
    /**
     * Status values for the status= slot. Each is a single word with no separators, so it sits
     * between the two query fragments as is.
     */
    public final static String FETCH_MY_LESSON_PARAMS_NOT_START = "unstart";
    public final static String FETCH_MY_LESSON_PARAMS_OVER = "ending";
    public final static String FETCH_MY_LESSON_PARAMS_LEAVE = "leave";
    /**
     * EVENT_DATES is complete; EVENT_DATE adds '/' so a value appended to it becomes the last
     * segment.
     */
    public final static String EVENT_DATES = "https://api.learnapp.example:58081/coachStudApp/teacher/event_dates";
    public static final String FETCH_COACH_LIST_BY_COS = "https://api.learnapp.example:58081/coachStudApp/course/";
    //    草稿列表
    public static final String DRAFT_LIST = "https://api.learnapp.example:58081/coachStudApp/talk/queryPostMessage/draft";
    public static final String TO_TOP_MY_REQ = "https://api.learnapp.example:58081/coachStudApp/qa/practice/";
    /**
     * Two more status values for the same status= slot, declared apart from the first three but
     * used the same way.
     */
    public final static String FETCH_MY_LESSON_PARAMS_REMARK = "evaluation";
    public final static String FETCH_MY_LESSON_PARAMS_FINISH = "finish";
    // 教练主页
    public static final String COACH_MAIN = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    //    根据课程获取上课的时间
    public static final String EVENT_DATE = "https://api.learnapp.example:58081/coachStudApp/teacher/event_date/";
    //     根据课程Id查询老师列表
    public final static String QUERY_TEACHER_LIST_BY_COURSE_ID = "https://api.learnapp.example:58081/coachStudApp/course/teachers/class/";
    // 修改评论
    public final static String COMMENT_MODIFY = "https://api.learnapp.example:58081/coachStudApp/user/comment/modify";

    // 热门问答
    public static final String HOT_QUESTION = "https://api.learnapp.example:58081/coachStudApp/qa/queryHotQaAnswerListByPage";
    public static final String LEADREADING_DETAIL = "https://api.learnapp.example:58081/coachStudApp/read/queryReadLeadingDetail";
    //    获取教练列表
    public static final String FETCH_COACH_LIST = "https://api.learnapp.example:58081/coachStudApp/coach/fetchCoachList";
    /**
     * Same path as QUERY_LEADING_READ_LIST_BY_PAGE; either name gives the same address.
     */
    public static final String QUERY_LEAD_READING_LIST = "https://api.learnapp.example:58081/coachStudApp/read/queryLeadingReadListByPage";
    /**
     * Differs from QUERY_LEAD_READING_LIST by one word in the last segment, so they are different
     * server paths.
     */
    public static final String LEAD_READING_LIST = "https://api.learnapp.example:58081/coachStudApp/read/queryLeadingListByPage";
    public static final String QUERY_TODAY_RECOMMEND_LIST = "https://api.learnapp.example:58081/coachStudApp/read/queryRecommendLeadingListByPage";
    public static final String QUERY_MY_PT_COURSE = "https://api.learnapp.example:58081/coachStudApp/instr/queryMyOwnCourse";
    // 标签
    public final static String LABELS = "https://api.learnapp.example:58081/coachStudApp/labels";
    // 查看未完结的大班课程
    public final static String COURSE_CLASSES_NOT_FINISHED = "https://api.learnapp.example:58081/coachStudApp/course/";
    /**
     * Course id 7 gives course/7/user/class/exist after COURSE_CLASSES_NOT_FINISHED; this one
     * suffix spans three segments.
     */
    public final static String COURSE_CLASSES_NOT_FINISHED_PARAMS = "/user/class/exist";
    public final static String LEAD_FOLLOW_REPLY = "https://api.learnapp.example:58081/coachStudApp/read/commentReadFollow";
    public final static String LEAD_READ_FOLLOW_COMMENTS = "https://api.learnapp.example:58081/coachStudApp/read/queryReadCommentListByPage";
    /**
     * These notification addresses already carry a types query, so any further parameter must be
     * added with '&', not '?'.
     */
    public final static String FECTCH_MESSAGE_NOTIFICATION_ORDER = "https://api.learnapp.example:58081/coachStudApp/notifications?types=user-refund_order-refund";
    public final static String FECTCH_MESSAGE_NOTIFICATION_FAVORITE = "https://api.learnapp.example:58081/coachStudApp/notifications?types=user-like_something-user";
    public final static String FECTCH_MESSAGE_NOTIFICATION_FOLLOW = "https://api.learnapp.example:58081/coachStudApp/notifications?types=user-follow_something-user";
    /**
     * Repeats the types parameter with two values in one query, so the server receives both types
     * in a single request.
     */
    public final static String FECTCH_MESSAGE_NOTIFICATION_COURSE = "https://api.learnapp.example:58081/coachStudApp/notifications?types=icu-remind_lesson-schedule&types=user-leave_lesson-schedule";
    // 评论统计
    public final static String COMMENTS_STATS = "https://api.learnapp.example:58081/coachStudApp/teacher/comments/stats";
    //    请假规则
    public final static String LEAVE_RULE = "leaveRefund/personalCenter/myCourse/leaveRegulationNohead.html";
    public final static String FETCH_MY_RANK = "https://api.learnapp.example:58081/coachStudApp/coach/fetchMyRank";
    public final static String FETCH_MY_COURSE_AND_COACH = "https://api.learnapp.example:58081/coachStudApp/coach/fetchMyCourseAndCoach";
    /**
     * Ends in 'coachId=' like SHARE_COACH_COURSE; coach 5 gives
     * freeTeacherCourseContent.html?coachId=5.
     */
    public final static String SHARE_TEACHER = "shareV1.05/freeTeacherCourseContent.html?coachId=";
    /**
     * Ends in '/', so a value appended directly becomes the last segment of the feedback path.
     */
    public final static String FEEDBACK = "https://api.learnapp.example:58081/coachStudApp/feedback/";
    //    OSS endpoint
    public static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    public final static String COMMENT_LABELS = "https://api.learnapp.example:58081/coachStudApp/comment/labels";

    public final static String CANCEL_ORDER = "https://api.learnapp.example:58081/coachStudApp/user/order/cancel/";

    // 老师专栏列表
    public static final String QUERY_TECH_COLUMN_LIST = "https://api.learnapp.example:58081/coachStudApp/read/queryTechColumnListByPage";

    public final static String FETCH_UNIT_LIST = "https://api.learnapp.example:58081/coachStudApp/coach/fetchUnitList";

    /**
     * Same value as HOST_CS; any path appended after it resolves from the API base.
     */
    public final static String GOTOLIVE = "https://api.learnapp.example:58081/coachStudApp/";

    //    提交发票信息
    public final static String RECEIPTS_SUBMIT_GET_ORDER = "https://api.learnapp.example:58081/coachStudApp/invoice/submit";

    // 教练主页 V1
    public final static String COACH_MAIN_V1 = "https://api.learnapp.example:58081/coachStudApp/v1/teacher/";
    // 可开发票的订单
    public final static String RECEIPTS_ORDER_LIST = "https://api.learnapp.example:58081/coachStudApp/invoice/order/";

    /**
     * RECEIPTS_ORDER_LIST ends at order/ and this one at order/class/. Both end in '/', so an
     * appended identifier becomes the last segment.
     */
    public final static String RECEIPTS_ORDER_LESSON_LIST = "https://api.learnapp.example:58081/coachStudApp/invoice/order/class/";

    // 推荐教练列表
    public static final String COACH_LIST_RECOMMEND = "https://api.learnapp.example:58081/coachStudApp/instr/v1/queryInstructorListByPage";
    // 融云 App Key
    public final static String RONGYUN_APP_KEY = "YOUR_RONGYUN_APP_KEY";

    // 融云 App Secret
    public final static String RONGYUN_APP_SECRET = "YOUR_RONGYUN_APP_SECRET";

    // 课程套餐
    public final static String FETCH_COURSE_COMBO = "https://api.learnapp.example:58081/coachStudApp/v1/course/";
    /**
     * Course id 7 gives v1/course/7/package after FETCH_COURSE_COMBO.
     */
    public final static String FETCH_COURSE_COMBO_PARAMS = "/package";

    /**
     * Address limits: the name is capped at 10 and the detail at 50.
     */
    public final static int EDITTEXT_MAX_LENGTH_ADDRESS_NAME = 10;
    public final static int EDITTEXT_MAX_LENGTH_ADDRESS_DETAIL = 50;
//    问答搜索服务 (the setting icoachu.search.host points it at another host)
    public static final String HOST_ANSWER_QUESTION_CS = System.getProperty("icoachu.search.host", "http://203.0.113.10:8080/coachES/");
    /**
     * Built when the class initializes from HOST_ANSWER_QUESTION_CS, which reads the system
     * property once with a built-in fallback. Neither is a compile-time constant, so setting the
     * property after this class has loaded has no effect. Search text appended after 'query=' goes
     * into the query string exactly as given.
     */
    public final static String ANSWER_QUESTION_SEARCH = HOST_ANSWER_QUESTION_CS + "search?query=";
    public static final String RECEIPTS_INFO = "https://api.learnapp.example:58081/coachStudApp/invoice/own";
    /**
     * RECEIPTS_DETAIL and RECEIPTS_HOSTORY_DETAIL hold the same value; both end in '/' so an
     * appended id becomes the last segment.
     */
    public static final String RECEIPTS_DETAIL = "https://api.learnapp.example:58081/coachStudApp/invoice/detail/";
    public static final String RECEIPTS_HOSTORY = "https://api.learnapp.example:58081/coachStudApp/invoice/list";
    public static final String RECEIPTS_HOSTORY_DETAIL = "https://api.learnapp.example:58081/coachStudApp/invoice/detail/";
    /**
     * Ends in '/', under invoice/class rather than invoice/detail.
     */
    public final static String RECEIPTS_CLASS_DETAIL = "https://api.learnapp.example:58081/coachStudApp/invoice/class/";
    public final static String QUERY_POSTING_MESSAGE = "https://api.learnapp.example:58081/coachStudApp/talk/queryPostMessage";
    //答案列表
    public static final String ANSWER_TABLE = "https://api.learnapp.example:58081/coachStudApp/qa/queryQaAnswerListByPage";
    //      点赞评论答案
    public static final String ANSWER_OR_COMMENT_PRAISE = "https://api.learnapp.example:58081/coachStudApp/qa/question/like";
    public final static String COMPLETED_COURSE_LIST = "https://api.learnapp.example:58081/coachStudApp/teacher/event_date/finish/timeline";
    // 主题课程与教练
    public final static String FETCH_TOPIC_COURSE_AND_COACH = "https://api.learnapp.example:58081/coachStudApp/coach/fetchTopicCourseAndCoach";
    public final static String QUERY_COACH_COURSE_COMMENT = "https://api.learnapp.example:58081/coachStudApp/instr/comments";
    // 收藏机构
    public static final String COLLECT_ORGANIZATION = "https://api.learnapp.example:58081/coachStudApp/organization/";
    /**
     * Lists followed organizations; COLLECT_ORGANIZATION is the per-organization prefix ending in
     * '/'.
     */
    public static final String QUERY_COLLECT_ORG = "https://api.learnapp.example:58081/coachStudApp/follow/organizations";
    //     课程标签
    public static final String LABEL_COURSE = "https://api.learnapp.example:58081/coachStudApp/course/label/";
    //     相关课程
    public static final String RELATIVE_COURSE_LIST = "https://api.learnapp.example:58081/coachStudApp/course/relation/";
    //待办数量
    public final static String LESSON_COUNT = "https://api.learnapp.example:58081/coachStudApp/user/backLog/count";
    // 最新/我的问题
    public static final String LAST_OR_MY_QUESTION = "https://api.learnapp.example:58081/coachStudApp/qa/queryQaQuestionListByPage";
    // 问题列表
    public static final String QUESTION_TABLE = "https://api.learnapp.example:58081/coachStudApp/qa/queryQaQuestionListByPage";
    // 搜索课程
    public static final String SEARCH_COURSES = "https://api.learnapp.example:58081/coachStudApp/search/course";
    /**
     * SEARCH_COURSE_LIST and SEARCH_COURSES are separate paths, one under course and one under
     * search.
     */
    public static final String SEARCH_COURSE_LIST = "https://api.learnapp.example:58081/coachStudApp/course/searchCourseList";
    /**
     * Plural teachers/ prefix, unlike the singular teacher/ prefix in FOLLOW_COACH; the two are
     * different server paths.
     */
    public static final String COLLECT_COACH = "https://api.learnapp.example:58081/coachStudApp/teachers/";
    //    分类属性列表
    public static final String CATEGORY_PROPERTY = "https://api.learnapp.example:58081/coachStudApp/site/prop/list";
    // 老师时间安排（V1接口）
    public static final String TEACHER_TIME_ARRANGE = "https://api.learnapp.example:58081/coachStudApp/v1/teacher/";
    public static final String FETCH_COURSE_DETAIL = "https://api.learnapp.example:58081/coachStudApp/course/";
    // 问题详情
    public static final String QUESTION_DETAIL = "https://api.learnapp.example:58081/coachStudApp/qa/queryQaQuestionDetail";
    public final static String COLLECT_ANS_TABLE = "https://api.learnapp.example:58081/coachStudApp/qa/queryCollectedAnswerListByPage";
    public final static String COLLECT_ANSWER = "https://api.learnapp.example:58081/coachStudApp/qa/question/collect";
    public static final String FETCH_COACH_SCHEDULE = "https://api.learnapp.example:58081/coachStudApp/teacher/";
    /**
     * Teacher id 5 gives teacher/5/schedule after FETCH_COACH_SCHEDULE.
     */
    public static final String FETCH_COACH_SCHEDULE_PARAMS = "/schedule";
    // 评论或回答
    public final static String COMMENT_OR_ANSWER = "https://api.learnapp.example:58081/coachStudApp/qa/question/";
    public final static String FOCUS = "https://api.learnapp.example:58081/coachStudApp/qa/question/follow";// 关注问题
    /**
     * A paged-list path, separate from FOCUS, which sits under qa/question.
     */
    public final static String FOCUS_QUESTION = "https://api.learnapp.example:58081/coachStudApp/qa/queryFollowQuestionListByPage";
    public static final String PROP_COACH = "https://api.learnapp.example:58081/coachStudApp/teacher/label/list";// 教练标签
    /**
     * Ends in '/', under user/orderCourse, so an appended identifier becomes the final segment.
     */
    public final static String HONEST_ORDER_INFO = "https://api.learnapp.example:58081/coachStudApp/user/orderCourse/";
    // 待上课状态
    public final static String FETCH_MY_LESSON_STATUS = "https://api.learnapp.example:58081/coachStudApp/lesson_schedules/wait";
    public final static String LESSON_APPEAL = "https://api.learnapp.example:58081/coachStudApp//user/schedule/appeal";
    // 课节详情
    public static final String LESSON_DETAIL = "https://api.learnapp.example:58081/coachStudApp/user/schedule/";
    /**
     * ORDER_REFUND_CANCEL + refund id + ORDER_REFUND_CANCEL_PARAMS: 30 gives
     * user/refund/30/cancel. ORDER_REFUND_ADD is a complete address under the same refund path.
     */
    public final static String ORDER_REFUND_CANCEL = "https://api.learnapp.example:58081/coachStudApp/user/refund/";
    public final static String ORDER_REFUND_CANCEL_PARAMS = "/cancel";
    // 用户课程
    public final static String USER_COURSES = "https://api.learnapp.example:58081/coachStudApp/users/";
    public static final String ORDER_REFUND_ADD = "https://api.learnapp.example:58081/coachStudApp/user/refund/submission";
    //     请假
    public final static String LEAVE_LESSON = "https://api.learnapp.example:58081/coachStudApp/v1/user/schedules/";
    /**
     * Schedule id 21 gives v1/user/schedules/21/leave with LEAVE_LESSON. The plural schedules here
     * differs from the user/schedule/ used by LESSON_DETAIL.
     */
    public final static String LEAVE_LESSON_PARAMS = "/leave";
    //     剩余请假次数
    public final static String LEAVE_COUNT_LEFT = "https://api.learnapp.example:58081/coachStudApp/user/surplus_leave_count";

    // 导读点赞用户列表
    public final static String LEAD_DETAIL_AGREE = "https://api.learnapp.example:58081/coachStudApp/read/queryReadSupportedUserByPage";
    // 添加导读
    public final static String LEAD_READING_ADD = "https://api.learnapp.example:58081/coachStudApp/read/saveReadLeading";
    // 关注的老师
    public static final String MY_TEACHER_FOCUS = "https://api.learnapp.example:58081/coachStudApp/following/teachers";
    //    回答详情
    public final static String ANSWER_DETAIL = "https://api.learnapp.example:58081/coachStudApp/qa/queryQaAnswerDetail";
    /**
     * Lists supporters under talk. LEAD_DETAIL_AGREE has the same last segment under read, so they
     * are different paths.
     */
    public final static String POSTING_LIKE_LIST = "https://api.learnapp.example:58081/coachStudApp/talk/queryReadSupportedUserByPage";
    // 发帖
    public final static String POSTING_MESSAGE = "https://api.learnapp.example:58081/coachStudApp/talk/postMessage";
    public final static String QUERY_COACH_COURSE_BANNER = "https://api.learnapp.example:58081/coachStudApp/instr/banners";
    /**
     * Same value as FOLLOW_SUBJECT.
     */
    public final static String FOCUS_LEAD_READING = "https://api.learnapp.example:58081/coachStudApp/read/collectRead";
    /**
     * Report text limit of 280, matching the comment and feedback limits.
     */
    public final static int EDITTEXT_MAX_LENGTH_REPORT = 280;
    // 收藏话题
    public final static String FOLLOW_SUBJECT = "https://api.learnapp.example:58081/coachStudApp/read/collectRead";
    //    搜索专栏
    public static final String SEARCH_COLUMNS = "https://api.learnapp.example:58081/coachStudApp/read/queryColumnList";
    /**
     * PASSWORD_CODE and PASSWORD_CODE_V1 differ only by the v1 segment, as do the register and
     * login code pairs.
     */
    public final static String  PASSWORD_CODE = "https://api.learnapp.example:58081/coachStudApp/password/send_reset_code";
    public final static String  PASSWORD_CODE_V1 = "https://api.learnapp.example:58081/coachStudApp/v1/password/send_reset_code";

    public static final String QUERY_TEACHER_DETAIL_COLUMN_INFO = "https://api.learnapp.example:58081/coachStudApp/read/queryTechReadColumnDetail";

    // 获取阅读话题
    public final static String GET_READING_TOPIC = "https://api.learnapp.example:58081/coachStudApp//read/queryReadSubjectList";
    public final static String DELETE_ADD_LEAD_READING = "https://api.learnapp.example:58081/coachStudApp/read/delReadLeading";
    //    范文
    public final static String GET_READING_CONTENT = "https://api.learnapp.example:58081/coachStudApp/read/queryModelEssay";
    public static final String QUERY_LEADING_READ_LIST_BY_PAGE = "https://api.learnapp.example:58081/coachStudApp/read/queryLeadingReadListByPage";
    /**
     * Relative page paths under shareV1.05 that end without '?' or '=', so they are whole page
     * paths rather than query prefixes.
     */
    public final static String LESSON_LEFT = "shareV1.05/placementRule.html";
    public static final String QUERY_SUBJECT_LEAD_READING_LIST = "https://api.learnapp.example:58081/coachStudApp/read/querySubjectLeadingListByPage";
    public final static String STU_SHOULD_KNOW = "shareV1.05/studentInformation.html";
    // 关注的专栏列表
    public static final String QUERY_FOLLOW_COLUMN_LIST = "https://api.learnapp.example:58081/coachStudApp/read/queryCollectColumnListByPage";
    public static final String QUERY_COACH_COURSE_DETAIL = "https://api.learnapp.example:58081/coachStudApp/instr/queryInstructorCourseDetail";
    public static final String QUERY_COACH_DETAIL_INFO = "https://api.learnapp.example:58081/coachStudApp/instr/queryInstructorDetail";
    public final static String LEAD_READING_ALL_FOLLOW = "https://api.learnapp.example:58081/coachStudApp/read/queryReadFollowByPage";
    public static final String QUERY_TEACHER_DETAIL_ANSWER_HELP_INFO = "https://api.learnapp.example:58081/coachStudApp/qa/queryQaAnswerListByCond";
    /**
     * Same users/ prefix as FOLLOW_USER, USER_COURSES and MY_TEACHER_COACHED; only the appended
     * part tells them apart.
     */
    public final static String USER_HOMEPAGE = "https://api.learnapp.example:58081/coachStudApp/users/";
    public final static String QUERY_COLUMN_FOCUS_USER_BY_PAGE = "https://api.learnapp.example:58081/coachStudApp/read/queryColumnFocusUserByPage";
    public static final String READ_COLUMN_QUERY_AUTHE_INFO = "https://api.learnapp.example:58081/coachStudApp/read/queryTechReadColumn";


    // 用户资料
    public final static String USER_PROFILE = "https://api.learnapp.example:58081/coachStudApp//user/profile/";
    public static final String STUDY_TOGETHER_COUNT = "https://api.learnapp.example:58081/coachStudApp/qa/practice/";
    public final static String ANSWER_COMMENT_LIST = "https://api.learnapp.example:58081/coachStudApp/qa/queryQaAnswerComment";
    /**
     * UP_STUDY_PARTNER and MY_REQUEST_PARTNER are fixed addresses under qa/practice, next to the
     * qa/practice/ prefix that takes an appended segment.
     */
    public final static String UP_STUDY_PARTNER = "https://api.learnapp.example:58081/coachStudApp/qa/practice/create";
    public final static String MY_REQUEST_PARTNER = "https://api.learnapp.example:58081/coachStudApp/qa/practice/detail";
    // 陪练详情
    public static final String PARTNER_TRAINING_DETAIL_BASE = "https://api.learnapp.example:58081/coachStudApp/class/instr/";
    /**
     * Full address under the path at which PARTNER_TRAINING_DETAIL_BASE stops. The base ends in
     * '/', while this one names its final segment.
     */
    public static final String PARTNER_TRAINING_DETAIL_COURSE = "https://api.learnapp.example:58081/coachStudApp/class/instr/listInstrClassScheList";
    public static final String PARTNER_TRAINING_ORDER = "https://api.learnapp.example:58081/coachStudApp/instr/orders";
    //    一对一可预约时间
    public static final String GET_1V1_TIME = "https://api.learnapp.example:58081/coachStudApp/instr/reserveTimes";
    public static final String MY_COMMUNITY_DYNAMIC = "https://api.learnapp.example:58081/coachStudApp/talk/queryUserPostByPage";
    /**
     * Same value as ANSWER_TABLE.
     */
    public static final String MY_OR_QUESTION_RESULT_LIST = "https://api.learnapp.example:58081/coachStudApp/qa/queryQaAnswerListByPage";


    /**
     * English counterpart of HTML5_URL. Both end in '/', so the same relative page paths resolve
     * under either language root.
     */
    public static final String HTML5_EN_URL = "https://h5.learnapp.example/20180330/new-EN/";
    /**
     * English debug root, the counterpart of HTML5_DEBUG_URL; relative paths join it the same way.
     */
    public static final String HTML5_DEBUG_EN_URL = "http://test.learnapp.example/new-EN/";

    // 提交一对一课程信息
    public static final String COMMIT_PRIVATE_COURSE_INFO = "https://api.learnapp.example:58081/coachStudApp/user/lesson/schedule/add";
    public final static String MY_OWN_COMMUNITY_COMMENT = "https://api.learnapp.example:58081/coachStudApp/talk/queryOwnCommentByPage";
    /**
     * Same qa/question/ prefix as COMMENT_OR_ANSWER.
     */
    public final static String EDIT_ANS = "https://api.learnapp.example:58081/coachStudApp/qa/question/";
    public final static String USER_OAUTH = "https://api.learnapp.example:58081/coachStudApp/user/oauth";
    // 下单确认
    public final static String ORDER_CONFIRM_1v1 = "https://api.learnapp.example:58081/coachStudApp//user/order/1v1/confirm";
    /**
     * The 1v1 and xbk confirm and submission addresses form matched pairs that differ only in that
     * segment.
     */
    public final static String ORDER_CONFIRM_1vo = "https://api.learnapp.example:58081/coachStudApp//user/order/xbk/confirm";
    // 提交订单
    public final static String SUBMIT_ORDER_1V1 = "https://api.learnapp.example:58081/coachStudApp//user/order/1v1/submission";
    public final static String SUBMIT_ORDER_CLASS = "https://api.learnapp.example:58081/coachStudApp//user/order/xbk/submission";
    public final static String ORDER_CONFIRM_COUPON_LIST = "https://api.learnapp.example:58081/coachStudApp//user/order/coupons";
    // 话题详情
    public static final String QUERY_SUBJECT_DETAIL = "https://api.learnapp.example:58081/coachStudApp/read/queryReadSubjectDetail";
    // 收藏的导读/话题
    public static final String QUERY_COLLECT_LEADING_BY_PAGE = "https://api.learnapp.example:58081/coachStudApp/read/queryCollectLeadingListByPage";
    /**
     * Paired with QUERY_COLLECT_LEADING_BY_PAGE; they differ only in Leading versus Subject in the
     * last segment.
     */
    public static final String QUERY_COLLECT_SUBJECT_BY_PAGE = "https://api.learnapp.example:58081/coachStudApp/read/queryCollectSubjectListByPage";
    // 优惠券兑换
    public final static String ORDER_CONFIRM_COUPON_EXCHANGE = "https://api.learnapp.example:58081/coachStudApp//coupon/exchangeCoupon";
    // 更新阅读时间
    public final static String UPDATE_READ_TIME = "https://api.learnapp.example:58081/coachStudApp/user/updateReadTime";

    // IM联系人列表
    public static final String IM_GET_CONTACT = "https://api.learnapp.example:58081/coachStudApp/im/friend/list";

    // 翻译接口
    public static final String TRANS_API_HOST = "http://api.fanyi.baidu.com/api/trans/vip/translate";

    public final static String INTRO = "https://api.learnapp.example:58081/coachStudApp/user/intro";
    // 注销账号
    public final static String USER_CANCEL_ACCOUNT_WITH_CODE = "https://api.learnapp.example:58081/coachStudApp/user/cancel";
    // 是否可注销账号
    public final static String USER_CAN_CANCEL_ACCOUNT = "https://api.learnapp.example:58081/coachStudApp/user/can/cancel";
    // 注销原因
    public final static String USER_CANCEL_ACCOUNT_REASON = "https://api.learnapp.example:58081/coachStudApp/user/cancel/info";

    /** Empty form parameters for the xUtils requests; callers add their fields. */
    public static com.lidroid.xutils.http.RequestParams getParams() {
        // Returns a new instance on every call, so fields one caller adds never reach another
        // request. Nothing here sets shared headers or parameters.
        return new com.lidroid.xutils.http.RequestParams();
    }
}
