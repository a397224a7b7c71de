/*
 * Builds and sends the app's server requests. Each request method fills a HashMap of named
 * parameters and often adds a sign. It then wraps the map in a request object with a command name
 * and passes it to DataLoader.asyncLoadData with the caller's callback. Every request method
 * returns void, so results arrive only through that callback. No instance state exists; the
 * methods read the static values Utils.id, Utils.key, DataUtil.channel and Utils.registeredId at
 * call time, so later changes do not alter a request already built. setUserInfo alone goes through
 * MultipleDataBaseReq and MutilpleDataLoader so a file path can travel with the fields.
 */
package com.syvezo.wall.net;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.syvezo.wall.been.App;
import com.syvezo.wall.net.been.AddOrderRequest;
import com.syvezo.wall.net.been.AddSignRequest;
import com.syvezo.wall.net.been.AppDetalRequset;
import com.syvezo.wall.net.been.BarRequest;
import com.syvezo.wall.net.been.BaseRequest;
import com.syvezo.wall.net.been.BgimgDataAcReq;
import com.syvezo.wall.net.been.CheckSignRecodeReqt;
import com.syvezo.wall.net.been.ExchangeRequest;
import com.syvezo.wall.net.been.GetActivityListRequset;
import com.syvezo.wall.net.been.GetAddressRequset;
import com.syvezo.wall.net.been.GetAppListRequset;
import com.syvezo.wall.net.been.GetAttentionRequest;
import com.syvezo.wall.net.been.GetBgimgDataAcReq;
import com.syvezo.wall.net.been.GetCateListRequest;
import com.syvezo.wall.net.been.GetFreightFeeReq;
import com.syvezo.wall.net.been.GetLifeInfoReplyRequset;
import com.syvezo.wall.net.been.GetOpenImgRequest;
import com.syvezo.wall.net.been.GetOptionRequest;
import com.syvezo.wall.net.been.GetPhoneDetalRequset;
import com.syvezo.wall.net.been.GetPhoneListRequset;
import com.syvezo.wall.net.been.GetSearchChooseRequest;
import com.syvezo.wall.net.been.GetSearchMoreAppRequset;
import com.syvezo.wall.net.been.GetShareRequest;
import com.syvezo.wall.net.been.GetStroeInfoRequset;
import com.syvezo.wall.net.been.GetStroeListRequest;
import com.syvezo.wall.net.been.GetUserCarNum;
import com.syvezo.wall.net.been.GetUserCouponRequset;
import com.syvezo.wall.net.been.GetUserInfoRequest;
import com.syvezo.wall.net.been.GetYanBaoRequset;
import com.syvezo.wall.net.been.GetYueYuListRequset;
import com.syvezo.wall.net.been.GoodsCartRequest;
import com.syvezo.wall.net.been.HavaNewDataRequest;
import com.syvezo.wall.net.been.HelpDetailRequest;
import com.syvezo.wall.net.been.HelpListRequset;
import com.syvezo.wall.net.been.LifeMoreRequest;
import com.syvezo.wall.net.been.LifeRequest;
import com.syvezo.wall.net.been.LoginReq;
import com.syvezo.wall.net.been.NoticeReq;
import com.syvezo.wall.net.been.OrderDetalsRequset;
import com.syvezo.wall.net.been.OrderReq;
import com.syvezo.wall.net.been.PayRequest;
import com.syvezo.wall.net.been.PhoneBuyRequest;
import com.syvezo.wall.net.been.PhoneRechargeDetailRequset;
import com.syvezo.wall.net.been.PhoneServiceRequest;
import com.syvezo.wall.net.been.PhoneStoreRequest;
import com.syvezo.wall.net.been.PosterRequest;
import com.syvezo.wall.net.been.ProvinceDataRequest;
import com.syvezo.wall.net.been.QuotationRequset;
import com.syvezo.wall.net.been.RankListRequest;
import com.syvezo.wall.net.been.RecentnewsRequest;
import com.syvezo.wall.net.been.RechargeDetailRequest;
import com.syvezo.wall.net.been.RecommendGoodsListRequest;
import com.syvezo.wall.net.been.RegiestReq;
import com.syvezo.wall.net.been.ScrollbarRequest;
import com.syvezo.wall.net.been.SearchAppRequset;
import com.syvezo.wall.net.been.SignRecodeRequest;
import com.syvezo.wall.net.been.SimpleHttpReq;
import com.syvezo.wall.net.been.SubscribeServiceDetailRequset;
import com.syvezo.wall.net.been.SubscribeServiceInfoRequset;
import com.syvezo.wall.net.been.SubscribeServiceListRequset;
import com.syvezo.wall.net.been.SubscribeServiceSearchRequset;
import com.syvezo.wall.net.been.TodayActivityRequset;
import com.syvezo.wall.net.been.UserServiceRequset;
import com.syvezo.wall.net.been.VersionReq;
import com.syvezo.wall.net.been.WarrantDetailRequest;
import com.syvezo.wall.net.been.WarrantListRequset;
import com.syvezo.wall.net.been.WorkRequest;
import com.syvezo.wall.net.been.YuyueReq;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.util.HashMap;

/**
 * Holds only static members, so callers use it without creating an instance; each method builds a
 * fresh parameter map, so concurrent calls share no map.
 */
public class HttpDataManager {
    /**
     * Public and not final, so getHttpUrl or any other class can replace this endpoint at run
     * time; readers see whatever value was stored last.
     */
    public static String BASE_URL = "http://www.app-service.example/interface.php";
    public static String WEB_URL = "http://www.app-service.example/interface/goldmarket/index.php";
    public static String HTTP_URL = "http://www.app-service.example";

    /**
     * Returns the request endpoint, first overwriting BASE_URL with the development host when
     * Utils.isTest is true. The overwrite is permanent for the process, so once test mode has been
     * seen, later calls and direct reads of BASE_URL keep the development host even if
     * Utils.isTest is switched back.
     */
    public static String getHttpUrl() {
        if (Utils.isTest) {
            BASE_URL = "http://develop.app-service.example/interface.php";
        }
        return BASE_URL;
    }


    /**
     * Sends an empty parameter map with no sign or user id, so it can be called before login; the
     * 0 given to GetOptionRequest is passed straight to its constructor.
     */
    public static void getOptions(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        BaseRequest req = new GetOptionRequest(0, params, "getOptions");
        DataLoader.asyncLoadData(req, callback);
    }

    /**
     * Signs with the command name, the user id and Utils.key joined in that order. For example,
     * with Utils.id "42" the string hashed is "getRecentnews42" followed by the key. The same id
     * is also sent as userId, so both must come from the same read of Utils.id.
     */
    public static void getRecentNews(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String id = Utils.id;
        params.put("userId", id);
        String sign = Utils.md5code("getRecentnews" + id + Utils.key);
        params.put("sign", sign);
        DataLoader.asyncLoadData(new RecentnewsRequest(0, params, "getRecentnews"), callback);
    }

    //获取轮播偆
    public static void getPoster(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String id = Utils.id;
        String sign = Utils.md5code("getSdk" + id + Utils.key);
        params.put("sign", sign);
        DataLoader.asyncLoadData(new PosterRequest(params, "getPoster"), callback);
    }

    //添加兑换
    public static void addExchange(String type, String alipay, String integral, String amount, String mobile, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        String id = Utils.id;
        params.put("userId", id);
        params.put("type", type);
        params.put("num", amount + "");
        params.put("integral", integral + "");
        params.put("payaccount", alipay);
        params.put("remark", mobile);
        // The sign is computed after every other field is in the map, but it depends only on the
        // command name, the id and the key, not on the amounts.
        String sign = Utils.md5code("addExchange" + id + Utils.key);
        params.put("sign", sign);
        DataLoader.asyncLoadData(new SimpleHttpReq(params, "addExchange"), callback);
    }

    // 兑换明细
    public static void getRecodes(String page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String id = Utils.id;
        params.put("userId", id);
        String sign = Utils.md5code("getExchange" + id + Utils.key);
        params.put("sign", sign);
        params.put("page", page);
        DataLoader.asyncLoadData(new ExchangeRequest(params, "getExchange"), callback);
    }

    //获取做任务记录
    public static void getWorkTask(String page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        String id = Utils.id;
        params.put("userId", id);
        String sign = Utils.md5code("getTaskRecode" + id + Utils.key);
        params.put("sign", sign);
        params.put("page", page);
        DataLoader.asyncLoadData(new WorkRequest(params, "getTaskRecode"), callback);
    }

    //获取轮播偆
    public static void getScrollBar(int type, String cmd, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", type);
        String sign = Utils.md5code(cmd + Utils.id + Utils.key);
        params.put("sign", sign);
        BaseRequest req = new ScrollbarRequest(params, cmd);
        DataLoader.asyncLoadData(req, callback);
    }

    //获取签当记录
    public static void getSignRecode(String year, String month, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("year", year);
        params.put("month", month);
        String id = Utils.id;
        params.put("userId", id);
        String sign = Utils.md5code("getSignRecode" + id + Utils.key);
        params.put("sign", sign);
        DataLoader.asyncLoadData(new SignRecodeRequest(params, "getSignRecode"), callback);
    }

    //添加签当记录
    public static void AddSignRecode(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String id = Utils.id;
        params.put("userId", id);
        params.put("channel", DataUtil.channel);
        String sign = Utils.md5code("addSignRecode" + id + Utils.key);
        params.put("sign", sign);
        DataLoader.asyncLoadData(new AddSignRequest(params, "addSignRecode"), callback);
    }

    //获取维修商家服务
    public static void getPhoneService(Context ctx, DataLoader.Callback callback) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // tm is used without a null check, so a Context that returns no telephony service would
        // throw here.
        String imei = tm.getDeviceId();
        String model = Build.MODEL;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("imei", imei);
        params.put("channel", DataUtil.channel);
        params.put("model", model);
        params.put("registeredId", Utils.registeredId);
        // Repeats the model put above with the same value; the map keeps a single model entry.
        params.put("model", model);
        // Although the command is storeLogin, the sign still uses Utils.id, so it depends on
        // whatever user id is current, including an empty one before login.
        String sign = Utils.md5code("storeLogin" + Utils.id + Utils.key);
        params.put("sign", sign);
        String mac_address = Utils.getLocalMacAddress(ctx);
        params.put("mac", mac_address);
        // Sends the app version as returned by Utils.getVesionInt so the server can tell builds
        // apart.
        params.put("version", Utils.getVesionInt());
        DataLoader.asyncLoadData(new PhoneServiceRequest(params, "storeLogin"), callback);
    }

    //获取维修店铺
    public static void getPhoneStore(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        String sign = Utils.md5code("getDeptMsg" + Utils.id + Utils.key);
        params.put("sign", sign);
        DataLoader.asyncLoadData(new PhoneStoreRequest(params, "getDeptMsg"), callback);
    }

    /**
     * The id argument is sent under the key type, not id, and the command is getWarrant.
     */
    public static void getPhoneWeb(String id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        String sign = Utils.md5code("getWarrant" + Utils.id + Utils.key);
        params.put("sign", sign);
        params.put("type", id);
        DataLoader.asyncLoadData(new SimpleHttpReq(params, "getWarrant"), callback);
    }

    //获取维修商家分类
    public static void getGoodsCateList(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new PhoneBuyRequest(params, "getGoodsCateList"), callback);
    }

    //检查版本
    public static void checkVersion(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("version", Utils.getVesionInt());
        params.put("platform", "1");
        params.put("channel", DataUtil.channel + "");
        params.put("product", "2");

        DataLoader.asyncLoadData(new VersionReq(1, params, "checkVersion"), callback);
    }

    //获取公告
    public static void getNotice(int page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("channel", DataUtil.channel);
        String sign = Utils.md5code("getAnnouncement" + Utils.id + Utils.key);
        params.put("sign", sign);
        params.put("product", Utils.product);
        params.put("pagesize", 10);
        params.put("account", Utils.id + "");
        DataLoader.asyncLoadData(new NoticeReq(params, "getAnnouncement"), callback);
    }

    //获取帮助
    public static void getHelpList(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String id = Utils.id;
        String sign = Utils.md5code("getHelpList" + id + Utils.key);
        params.put("sign", sign);
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new HelpListRequset(params, "getHelpList"), callback);
    }

    //获取保修服务列表
    public static void getWarrantList(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String id = Utils.id;
        String sign = Utils.md5code("getWarrantList" + id + Utils.key);
        params.put("sign", sign);
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new WarrantListRequset(params, "getWarrantList"), callback);
    }

    //获取帮助详情
    public static void getHelpDetail(String id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        String userid = Utils.id;
        String sign = Utils.md5code("getHelpMore" + id + Utils.key);
        params.put("sign", sign);
        params.put("userId", userid);
        params.put("id", id);
        DataLoader.asyncLoadData(new HelpDetailRequest(params, "getHelpMore"), callback);
    }

    //获取保修服务
    public static void getWarrantDetail(String id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String sign = Utils.md5code("getWarrantMore" + Utils.id + Utils.key);
        params.put("sign", sign);
        params.put("id", id);
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new WarrantDetailRequest(params, "getWarrantMore"), callback);
    }

    //添加意见反惈
    public static void feedBack(String contact, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String id = Utils.id;
        params.put("channel", DataUtil.channel);
        params.put("content", contact);

        params.put("userId", id);
        DataLoader.asyncLoadData(new SimpleHttpReq(params, "addOpinion"), callback);
    }

    //商家排行
    public static void getRankList(String id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String userid = Utils.id;
        String sign = Utils.md5code("rankList" + userid + Utils.key);
        params.put("sign", sign);
        params.put("channel", DataUtil.channel);
        params.put("type", id);
        DataLoader.asyncLoadData(new RankListRequest(params, "rankList"), callback);
    }

    //编辑资料
    public static void setUserInfo(String nickname, String qq, String email, String birthday, String file_path, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!Utils.isEmpter(birthday)) {
            params.put("birthday", birthday);
        }
        if (!Utils.isEmpter(qq)) {
            params.put("qq", qq);
        }
        if (!Utils.isEmpter(email)) {
            params.put("alipay_account", email);
        }
        if (!Utils.isEmpter(nickname)) {
            params.put("nickname", nickname);
        }
        String userid = Utils.id;
        String sign = Utils.md5code("setUserInfo" + userid + Utils.key);
        params.put("sign", sign);
        params.put("userId", userid);
        // Uses the multipart request type so file_path can go with the text fields; this is the
        // only call that does not use DataLoader directly.
        MultipleDataBaseReq baseReq = new MultipleDataBaseReq(0, params, file_path, "setUserInfo");
        MutilpleDataLoader.asyncLoadData(baseReq, callback);
    }

    //活动列表
    public static void getActivityList(String page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        String id = Utils.id;
        params.put("channel", DataUtil.channel + "");
        String sign = Utils.md5code("getActivityList" + id + Utils.key);
        params.put("sign", sign);
        DataLoader.asyncLoadData(new GetActivityListRequset(params, "getActivityList"), callback);
    }

    //手机列表
    public static void getNewGoodsList(int page, int sort, int cate, int brand, int pid, String query, String attr, int type, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("sort", sort);
        params.put("cate", cate);
        params.put("pid", pid);
        params.put("type", type);
        params.put("brand", brand);
        if (!Utils.isEmpter(query)) {
            params.put("query", query);
        }
        if (!Utils.isEmpter(attr)) {
            params.put("attr", attr);
        }
        params.put("channel", DataUtil.channel + "");
        DataLoader.asyncLoadData(new GetPhoneListRequset(params, "getNewGoodsList"), callback);
    }

    //个人资料
    public static void getUserInfo(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request is sent only when Utils.id is not the empty string. With an empty id,
        // nothing is sent and the callback is never invoked. A null Utils.id would throw
        // NullPointerException at the equals call. Both halves of the condition test the same
        // thing.
        if (!Utils.id.equals("") && !Utils.id.equals("")) {
            String id = Utils.id;
            params.put("userId", id);
            String sign = Utils.md5code("getUserInfo" + id + Utils.key);
            params.put("sign", sign);

            DataLoader.asyncLoadData(new GetUserInfoRequest(params, "getUserInfo"), callback);
        }


    }

    //分享
    public static void getShare(int id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", id);
        String userid = Utils.id;
        params.put("userId", userid);
        String sign = Utils.md5code("getShare" + userid + Utils.key);
        params.put("sign", sign);
        params.put("channel", DataUtil.channel);
        BaseRequest req = new GetShareRequest(1, params, "getShare");
        DataLoader.asyncLoadData(req, callback);
    }

    //手机详情
    public static void getPhoneDetal(String id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String userid = Utils.id;
        params.put("channel", DataUtil.channel + "");
        String sign = Utils.md5code("getPhoneMode" + userid + Utils.key);
        params.put("userId", Utils.id);
        params.put("sign", sign);
        params.put("model_id", id);
        DataLoader.asyncLoadData(new GetPhoneDetalRequset(params, "getPhoneMode"), callback);
    }

    //获取应用详情
    public static void getAppDetail(App app, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", app.getId());
        params.put("userid", Utils.id);
        DataLoader.asyncLoadData(new AppDetalRequset(params, "getDetails", app), callback);
    }

    //获取应用列表
    public static void getCategorylist(int page, int topcate, int sort, int category, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("category", category);
        params.put("topcate", topcate);
        params.put("sort", sort);
        params.put("userid", Utils.id);
        DataLoader.asyncLoadData(new GetAppListRequset(topcate, params, "getCategorylist"), callback);
    }

    //搜索应用
    public static void searchApp(String content, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("key", content);
        DataLoader.asyncLoadData(new SearchAppRequset(params, "searchApp"), callback);
    }

    /**
     * Takes the next-page address from app.getMoreUrl() and passes the App along, so results can
     * be tied to the app that started the search.
     */
    public static void getSearchMore(App app, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("moreUrl", app.getMoreUrl());

        DataLoader.asyncLoadData(new GetSearchMoreAppRequset(params, "getSearchMore", app), callback);
    }

    //获取第一页顶部图片
    public static void firstBar(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new BarRequest(params, "firstBar"), callback);

    }

    //获取图片
    public static void getBar(DataLoader.Callback callback, String type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new BarRequest(params, type), callback);
    }

    //登陆
    public static void login(Context mContext, String phone, String password, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", phone);
        params.put("password", Utils.md5code(password));
        String mac_address = Utils.getLocalMacAddress(mContext);
        params.put("mac", mac_address);
        String imei = Utils.getImei(mContext);
        params.put("imei", imei);
        params.put("model", Utils.getModel());
        params.put("registeredId", Utils.registeredId);
        params.put("channel", DataUtil.channel + "");
        LoginReq req = new LoginReq(params, "userLogin", phone);
        DataLoader.asyncLoadData(req, callback);
    }

    //注册验证码
    public static void getCode(int requset, String phone, String action, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", phone);
        SimpleHttpReq req = new SimpleHttpReq(requset, params, action);
        DataLoader.asyncLoadData(req, callback);
    }

    //注册
    public static void doRegister(String account, String imei, String password, String code, String nickname, String extra, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", account);
        params.put("imei", imei);
        params.put("password", Utils.md5code(password));//md5加密
        params.put("code", code);
        params.put("nickname", nickname);
        params.put("invite_code", extra);
        DataLoader.asyncLoadData(new RegiestReq(1, params, "doRegister"), callback);
    }

    //修改密码
    public static void changePwd(String phoneNumber, String password, String code, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", phoneNumber);
        params.put("password", Utils.md5code(password));
        params.put("code", code);
        DataLoader.asyncLoadData(new SimpleHttpReq(1, params, "changePwd"), callback);
    }


    //用户添加商品
    public static void addGoodsCart(int num, String id, String good, String type, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("num", num);
        params.put("goods_id", id);
        params.put("specification", good);
        params.put("userId", Utils.id);
        params.put("service", type);
        DataLoader.asyncLoadData(new SimpleHttpReq(1, params, "addGoodsCart"), callback);
    }

    //获取用户购物列表
    public static void getGoodsCart(int status, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", status);
        params.put("channel", DataUtil.channel + "");
        params.put("userId", Utils.id);
        DataLoader.asyncLoadData(new GoodsCartRequest(params, "getGoodsCart"), callback);
    }

    //用户添加关注
    public static void addAttention(String position, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", position);
        params.put("userId", Utils.id);
        DataLoader.asyncLoadData(new SimpleHttpReq(10, params, "addAttention"), callback);
    }

    //用户删除关注
    public static void deleteAttention(String position, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", position);
        params.put("userId", Utils.id);
        DataLoader.asyncLoadData(new SimpleHttpReq(11, params, "deleteAttention"), callback);
    }

    //用户删除拥有机型
    public static void deleteHaveGoods(String position, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", position);
        params.put("userId", Utils.id);
        DataLoader.asyncLoadData(new SimpleHttpReq(11, params, "deleteHaveGoods"), callback);
    }

    //用户删除菜单
    public static void deleteGoodsCart(String position, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ids", position);
        DataLoader.asyncLoadData(new SimpleHttpReq(1, params, "deleteGoodsCart"), callback);
    }

    //生成订单
    public static void addOrder(String name, String address, String phone, int delivery, String goods_str, int courier_fees, String cartIds, int deptId, int type, String service, String ip, int couponId, String receipt_title, int address_id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Utils.id);
        params.put("couponId", couponId);
        params.put("channel", DataUtil.channel + "");
        params.put("delivery", delivery);
        params.put("service", service);
        params.put("name", name);
        params.put("address", address);
        params.put("phone", phone);
        params.put("dept_id", deptId);
        params.put("address_id", address_id);
        params.put("goods_str", goods_str);
        params.put("courier_fees", courier_fees);
        params.put("cartIds", cartIds);
        params.put("type", type);
        if (!Utils.isEmpter(receipt_title)) {
            params.put("receipt_title", receipt_title);
        }

        String sign = Utils.md5code("addOrder" + Utils.id + Utils.key);
        params.put("sign", sign);
        DataLoader.asyncLoadData(new AddOrderRequest(0, params, "addOrder"), callback);
    }

    /**
     * 支付宝签名
     *
     * @param orderNumber
     * @param callback
     */
    public static void getSdkAlipaySign(String orderNumber, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel + "");
        params.put("out_trade_no", orderNumber);
        String sign = Utils.md5code("getSdkAlipaySign" + Utils.id + Utils.key);
        params.put("sign", sign);
        DataLoader.asyncLoadData(new PayRequest(0, params, "getSdkAlipaySign"), callback);
    }

    /**
     * 微信支付
     *
     * @param orderNumber
     * @param callback
     */
    public static void addWxOrder(String orderNumber, String Ip, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("out_trade_no", orderNumber);
        params.put("ip", Ip);
        DataLoader.asyncLoadData(new PayRequest(1, params, "addWxOrder"), callback);
    }

    //获取关注和拥有
    public static void getAttention(String type, int status, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", status);
        params.put("userId", Utils.id);
        DataLoader.asyncLoadData(new GetAttentionRequest(0, params, type), callback);
    }

    //订单列表
    public static void orderList(int status, int page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("status", status);
        params.put("userId", Utils.id);
        DataLoader.asyncLoadData(new OrderReq(0, params, "newOrderList"), callback);
    }

    //预约单
    public static void yuyueList(int page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("is_subscribe", 1);
        params.put("userId", Utils.id);
        DataLoader.asyncLoadData(new YuyueReq(0, params, "newOrderList"), callback);
    }

    //订单详情
    public static void orderMore(String id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("order_number", id);
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new OrderDetalsRequset(0, params, "orderMore"), callback);
    }

    //订单状态更改
    public static void orderChange(String order_number, int actType, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String id = Utils.id;
        params.put("order_number", order_number);
        params.put("actType", actType);
        params.put("userid", id);
        DataLoader.asyncLoadData(new SimpleHttpReq(actType, params, "orderChange"), callback);
    }

    //修改购物车
    public static void modifyGoodsCart(String params, DataLoader.Callback callback) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("str", params);

        DataLoader.asyncLoadData(new SimpleHttpReq(99, param, "modifyGoodsCart"), callback);
    }

    /**
     * 省份列表
     *
     * @param status
     * @param number
     * @param callback
     */
    public static void getProvinceData(int status, String number, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("province", number);
        ProvinceDataRequest req = new ProvinceDataRequest(status, params, "getProvinceData");
        DataLoader.asyncLoadData(req, callback);
    }

    //获取商圈
    //商圈列表
    public static void getBusLobby(int page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", page);
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new ScrollbarRequest(0, params, "getBusLobby"), callback);
    }

    /**
     * 爆料点评
     *
     * @param callback
     */
    public static void getQuotation(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new QuotationRequset(0, params, "getQuotation"), callback);
    }

    /**
     * 获取最新消息
     *
     * @param callback
     */
    public static void havaNewData(int id, int idd, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        params.put("lifeId", id);
        params.put("announcementId", idd);
        DataLoader.asyncLoadData(new HavaNewDataRequest(0, params, "havaNewData"), callback);
    }

    /**
     * 获取运费
     *
     * @param data
     * @param callback
     */
    public static void getFreightFee(String data, int aid, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_data", data);
        params.put("userid", Utils.id);
        params.put("aid", aid);
        DataLoader.asyncLoadData(new GetFreightFeeReq(0, params, "getFreightFee"), callback);
    }

    /**
     * 平台服务介绍
     *
     * @param callback
     */
    public static void userService(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new UserServiceRequset(0, params, "userService"), callback);
    }

    //获取生活信息
    public static void lifeInfo(String[] ids, int page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        String id = Utils.id;
        params.put("channel", DataUtil.channel + "");
        params.put("userid", id);
        LifeRequest req = new LifeRequest(page, params, "lifeInfo");
        req.setIds(ids);
        DataLoader.asyncLoadData(req, callback);
    }

    //生活详情
    public static void lifeInfoMore(int id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        DataLoader.asyncLoadData(new LifeMoreRequest(params, "lifeInfoMore"), callback);
    }

    //回复点赞
    public static void praiseInfo(int id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("replyid", id);
        params.put("userid", Utils.id);
        DataLoader.asyncLoadData(new SimpleHttpReq(0, params, "praiseLifeReply"), callback);
    }

    //充值公告
    public static void rechargeDetail(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new RechargeDetailRequest(params, "rechargeDetail"), callback);
    }

    //手机充值信息
    public static void phoneRechargeDetail(String phone, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phone);
        DataLoader.asyncLoadData(new PhoneRechargeDetailRequset(params, "phoneRechargeDetail"), callback);
    }

    /**
     * The no-argument overload sends only the channel and uses BgimgDataAcReq. The int overload
     * below adds a search field and uses GetBgimgDataAcReq, though both use the command
     * getBgimgData.
     */
    public static void getBgimgDataAc(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new BgimgDataAcReq(params, "getBgimgData"), callback);
    }

    /**
     * 按 search 类型获取头部背景图
     *
     * @param temp
     * @param callback
     */
    public static void getBgimgDataAc(int temp, DataLoader.Callback callback) {
        // The temp value is sent as search and selects which header background the server returns.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        params.put("search", temp);
        DataLoader.asyncLoadData(new GetBgimgDataAcReq(params, "getBgimgData"), callback);
    }

    //今日热点
    public static void todayActivity(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new TodayActivityRequset(params, "todayActivity"), callback);
    }

    /**
     * Sends the channel and page with no user id, so the recommended list is the same for every
     * user.
     */
    public static void recommendGoodsList(int page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        params.put("page", page);
        DataLoader.asyncLoadData(new RecommendGoodsListRequest(params, "recommendGoodsList"), callback);
    }

    /**
     * Sends only the user id, with no sign or channel. With an empty Utils.id, the request still
     * goes out.
     */
    public static void checkSignRecode(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Utils.id);
        DataLoader.asyncLoadData(new CheckSignRecodeReqt(params, "checkSignRecode"), callback);
    }

    //原单发布(送修)
    public static void addSubscribeService(int type, int dept_id, String info, String mtime, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Utils.id);
        params.put("type", type);
        params.put("dept_id", dept_id);
        params.put("info", info);
        params.put("mtime", mtime);
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new SimpleHttpReq(params, "addSubscribeService"), callback);
    }

    //原单发布(粘贴)
    public static void addSubscribePaste(int dept_id, String mode, String mtime, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Utils.id);
        params.put("dept_id", dept_id);
        params.put("mode", mode);
        params.put("mtime", mtime);
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new SimpleHttpReq(params, "addSubscribePaste"), callback);
    }

    //原单发布填写信息
    public static void subscribeServiceInfo(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new SubscribeServiceInfoRequset(params, "subscribeServiceInfo"), callback);
    }

    //原单发布轮播图
    public static void userBar(int id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        params.put("type", id);
        DataLoader.asyncLoadData(new ScrollbarRequest(params, "userBar"), callback);

    }

    //原单发布列表
    public static void subscribeServiceList(int page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Utils.id);
        params.put("page", page);

        DataLoader.asyncLoadData(new SubscribeServiceListRequset(params, "subscribeServiceList"), callback);
    }

    //原单发布详情
    public static void subscribeServiceDetail(int id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        DataLoader.asyncLoadData(new SubscribeServiceDetailRequset(params, "subscribeServiceDetail"), callback);
    }

    //检测延保服务列表
    public static void warrantyExtension(int page, String id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Utils.id);
        params.put("imei", id);
        params.put("page", page);
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new GetYanBaoRequset(params, "warrantyExtension"), callback);
    }

    //原单列表
    public static void subscribePasteList(int page, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Utils.id);
        params.put("page", page);
        DataLoader.asyncLoadData(new GetYueYuListRequset(params, "subscribePasteList"), callback);
    }

    //查询原单服务
    public static void subscribeServiceSearch(String city, String district, String brand, int has, int type, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        params.put("city", city);
        params.put("district", district);
        params.put("has", has);
        params.put("brand", brand);
        params.put("type", type);
        DataLoader.asyncLoadData(new SubscribeServiceSearchRequset(params, "subscribeServiceSearch"), callback);
    }

    //填写粘贴厂商
    public static void completePaste(int id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Utils.id);
        params.put("paste_id", id);
        DataLoader.asyncLoadData(new SimpleHttpReq(params, "completePaste"), callback);
    }

    /**
     * The id argument is sent as page and type as goods_category. It reuses GetAttentionRequest,
     * so the reply is parsed like the followed-goods list.
     */
    public static void memberGoods(int id, int type, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", id);
        params.put("goods_category", type);
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new GetAttentionRequest(0, params, "memberGoods"), callback);
    }

    /**
     * 获取用户送券
     */
    public static void getUserCoupon(int start, int num, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", start);
        params.put("userId", Utils.id);
        params.put("status", num);
        DataLoader.asyncLoadData(new GetUserCouponRequset(num, params, "getUserCoupon"), callback);

    }


    /**
     * Same request type as getUserCoupon: num goes only to the constructor, price is sent as
     * amount and id as goodsIds.
     */
    public static void getUsefulCoupon(int num, String price, String id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goodsIds", id);
        params.put("userId", Utils.id);
        params.put("amount", price);
        GetUserCouponRequset requset = new GetUserCouponRequset(num, params, "getUsefulCoupon");
        DataLoader.asyncLoadData(requset, callback);
    }

    /**
     * 用户兑换优惠券
     */
    public static void addUserCoupon(int num, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("couponId", num);
        params.put("userId", Utils.id);
        DataLoader.asyncLoadData(new SimpleHttpReq(0, params, "addUserCoupon"), callback);
    }

    /**
     * 增加积分，未登录时不请求
     */
    public static void incIntegral(int num, String id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", num);
        params.put("channel", DataUtil.channel);
        if (!Utils.isEmpter(Utils.id)) {
            params.put("userid", Utils.id);
            params.put("appid", id);
            DataLoader.asyncLoadData(new SimpleHttpReq(5, params, "incIntegral"), callback);
        }

    }


    /**
     * 回复的内容
     */
    public static void replyLifeInfo(int num, String content, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("infoid", num);
        params.put("channel", DataUtil.channel);
        params.put("content", content);
        params.put("userid", Utils.id);
        DataLoader.asyncLoadData(new SimpleHttpReq(1, params, "replyLifeInfo"), callback);
    }

    /**
     * 获取回复数据
     */
    public static void getLifeInfoReply(int num, int start, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("infoid", num);
        params.put("userid", Utils.id);
        params.put("page", start);
        DataLoader.asyncLoadData(new GetLifeInfoReplyRequset(0, params, "getLifeInfoReply"), callback);
    }

    /**
     * 获取推荐版块
     *
     * @param type
     * @param callback
     */
    public static void getCatelist(int type, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cate", type);
        DataLoader.asyncLoadData(new GetCateListRequest(0, params, "getCatelist"), callback);

    }

    /**
     * @param callback
     */
    public static void getOpenImg(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        DataLoader.asyncLoadData(new GetOpenImgRequest(0, params, "getOpenImg"), callback);
    }

    /**
     * 地址列表
     * @param callback
     */
    public static void getAddress(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", Utils.id);
        DataLoader.asyncLoadData(new GetAddressRequset(0, params, "getAddress"), callback);
    }

    /**
     * aid  地址ID 不是必穿
     * @param aid         地址id  （aid没有值传0）
     * @param aname       地址名称
     * @param name        收货人姓名
     * @param phone       收货人手机
     * @param province_id 省份ID
     * @param city_id     城市ID
     * @param area_id     地区ID
     * @param callback
     */
    public static void addAddress(int aid, String aname, String name, String phone, String province_id, String city_id, String area_id, DataLoader.Callback callback) {
        // Puts aid only when it is non-zero, so aid 0 creates a new address while, for example,
        // aid 5 sends aid=5 to edit that entry. The area_id argument is sent under the key
        // district_id.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", Utils.id);
        if (aid != 0) {
            params.put("aid", aid);
        }
        params.put("address", aname);
        params.put("name", name);
        params.put("phone", phone);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", area_id);
        DataLoader.asyncLoadData(new SimpleHttpReq(0, params, "addAddress"), callback);
    }

    /**
     * 删除地址
     *
     * @param aid
     * @param callback
     */
    public static void delAddress(int aid, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", Utils.id);
        params.put("aid", aid);
        DataLoader.asyncLoadData(new SimpleHttpReq(1, params, "delAddress"), callback);
    }

    /**setDefault
     * 设置默认地址
     * @param aid
     * @param callback
     */
    public static void setDefault(int aid, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", Utils.id);
        params.put("aid", aid);
        DataLoader.asyncLoadData(new SimpleHttpReq(2, params, "setDefault"), callback);
    }

    /**addGoodsSubscribe
     * 用户先订机关注
     *
     * @param num
     * @param id
     * @param goods
     * @param callback
     */
    public static void addGoodsSubscribe(int num, String id, String goods, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", Utils.id);
        params.put("num", num);
        params.put("goods_id", id);
        params.put("specification", goods);
        DataLoader.asyncLoadData(new SimpleHttpReq(15, params, "addGoodsSubscribe"), callback);
    }

    /**
     * Reuses HelpDetailRequest, so the announcement reply is parsed like a help detail.
     */
    public static void getAnnouncementMore(int id, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        DataLoader.asyncLoadData(new HelpDetailRequest(0, params, "getAnnouncementMore"), callback);
    }

    /**
     *
     * @param type    分类Id
     * @param brandId 品牌Id
     * @param callback
     */
    public static void getSearchChoose(int type, int brandId, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cate", type);
        GetSearchChooseRequest request = new GetSearchChooseRequest(type, params, "getSearchChoose");
        request.setBrandid(brandId);
        DataLoader.asyncLoadData(request, callback);
    }

    /**
     * Sends the position as the caller's longitude and latitude strings, unchecked, along with the
     * store type and getType.
     */
    public static void getStoreList(int type, String longitude, String latitude, int getType, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        params.put("type", type);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("getType", getType);
        GetStroeListRequest request = new GetStroeListRequest(0, params, "getStoreList");
        DataLoader.asyncLoadData(request, callback);
    }

    /**
     * The num argument is sent as deptid.
     */
    public static void getStoreInfo(int num, DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", DataUtil.channel);
        params.put("deptid", num);
        GetStroeInfoRequset request = new GetStroeInfoRequset(0, params, "getStoreInfo");
        DataLoader.asyncLoadData(request, callback);
    }

    /**
     * Sends the channel and user id. With an empty Utils.id, the request still goes out unsigned.
     */
    public static void getUserCartNum(DataLoader.Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("channel", DataUtil.channel);
        params.put("userId", Utils.id);
        GetUserCarNum request = new GetUserCarNum(0, params, "getUserCartNum");
        DataLoader.asyncLoadData(request, callback);
    }
}
