/*
 * Lists the operation names the app can ask the server for. Each constant is a string passed as
 * the cmd argument of a request; MultipleDataBaseReq also posts it as the "cmd" form field. The
 * types hold no state and no behaviour, so nothing here depends on call order.
 */
package com.syvezo.wall.net;

/**
 * Every field of an interface is implicitly public static final, so the bare declarations such as
 * getOpenImg or getSdkAlipaySign behave exactly like the ones with explicit modifiers. Each value
 * is a compile-time constant, so it is copied into the code that uses it, and changing a value
 * means recompiling those callers. Most values equal their field names, but getBgimgDataAc carries
 * "getBgimgData" and neworderList carries "newOrderList". When adding or looking up an operation,
 * the string value is what a request carries, not the field name.
 */
public interface Cmd {

	/**
	 * 加入购物车
	 */
	public static final String addGoodsCart = "addGoodsCart";
	/**
	 * 获取开屏广告图方法
	 */
	String getOpenImg = "getOpenImg"; 
	/**
	 * 获取推荐商品列表方法
	 */
	String recommendGoodsList = "recommendGoodsList"; 
	
	/**
	 * 获取广告栏列表
	 */
	public static final String firstBar = "firstBar";
	/**
	 * 登陆方法
	 */
	public static final String userLogin = "userLogin";
	
	/**
	 * 商家登录方法
	 */
	public static final String storeLogin = "storeLogin";
	
	/**
	 * 注册方法
	 */
	public static final String doRegister = "doRegister";
	
	/**
	 * 门店商家广告栏方法
	 */
	public static final String storeBar = "storeBar";
	
	/**
	 * 修改密码方法
	 */
	public static final String changePwd = "changePwd";

	
	/**
	 * 获取商品品牌列表方法
	 */
	public static final String getGoodsCateList = "getGoodsCateList";
	

	/**
	 * 获取热销商品列表方法
	 */
	public static final String getNewGoodsList = "getNewGoodsList";
	
	/**
	 * 搜索商品或品牌方法
	 */
	public static final String searchApp = "searchApp";
	
	/**
	 * 获取用户购物车数量方法
	 */
	public static final String getUserCartNum = "getUserCartNum";
	
	/**
	 * 查询商品属性筛选条件
	 */
	public static final String getSearchChoose = "getSearchChoose";
	/**
	 * 查询搜索结果页面更多数据
	 */
	public static final String getSearchMore = "getSearchMore";

	/**
	 * 获取用户积分规则
	 */
	public static final String getTaskRecode = "getTaskRecode";
	/**
	 * 签到
	 */
	public static final String addSignRecode = "addSignRecode";
	
	/**
	 * 抽取优惠券
	 */
	public static final String addUserCoupon = "addUserCoupon";
	
	/**
	 * 获取签到记录
	 */
	public static final String getSignRecode = "getSignRecode";
	
	/**
	 * 验证是否签到
	 */
	public static final String checkSignRecode = "checkSignRecode";
	
	/**
	 * 分享
	 */
	public static final String addShare = "addShare";
	
	
	/**
	 * 获取分享
	 */
	public static final String getShare = "getShare";
	
	/**
	 * 增加积分
	 */
	public static final String incIntegral = "incIntegral";
	
	/**
	 * 积分排行
	 */
	public static final String rankList = "rankList";
	/**
	 * 查询活动详情
	 */
	public static final String getActivityList = "getActivityList";

	/**
	 * 设置默认地址方法
	 */
	
	public static final String setDefault = "setDefault";
	
	/**
	 * 查询购物车
	 */
	public static final String getGoodsCart = "getGoodsCart";
	
	
	/**
	 * 删除购物车商品
	 */
	public static final String deleteGoodsCart = "deleteGoodsCart";
	
	/**
	 * 查询运费
	 */
	public static final String getFreightFee = "getFreightFee";
	
	/**
	 * 下单
	 */
	public static final String addOrder = "addOrder";
	/**
	 * 获取订单列表
	 */
	public static final String orderMore = "orderMore";
	
	/**
	 * 修改订单状态
	 */
	public static final String orderChange = "orderChange";
	
	/**
	 * 添加地址
	 */
	public static final String addAddress = "addAddress";

	
	/**
	 * 获取地址
	 */
	public static final String getAddress = "getAddress";
	
	/**
	 * 删除地址
	 */
	public static final String delAddress = "delAddress";
	
	/**
	 * 添加投诉与建议
	 */
	public static final String addOpinion = "addOpinion";
	
	/**
	 * 查询用户信息
	 */
	public static final String getUserInfo = "getUserInfo";
	
	/**
	 * 修改个人信息
	 */
	public static final String setUserInfo = "setUserInfo";
	
	/**
	 * 城市分站地区查询
	 */
	public static final String getProvinceData = "getProvinceData";
	
	/**
	 * 获取开屏广告背景图方法
	 */
	public static final String getBgimgDataAc = "getBgimgData";
	
	/**
	 * 获取常购商品列表
	 */
	public static final String memberGoods = "memberGoods";
	
	/**
	 * 删除常购的商品
	 */
	public static final String deleteHaveGoods = "deleteHaveGoods";
	/**
	 * 获取关注商品列表方法
	 */
	public static final String getAttention = "getAttention";
	/**
	 * 取消关注商品方法
	 */
	public static final String deleteAttention = "deleteAttention";
	
	/**
	 * 积分兑换
	 */
	public static final String addExchange = "addExchange";
	/**
	 * 获取兑换预售商品方法
	 */
	public static final String getExchange = "getExchange";
	/**
	 * 添加关注
	 */
	public static final String addAttention = "addAttention";
	
	
	
	
	/**
	 * 返回订单
	 */
	public static final String neworderList = "newOrderList";
	
	/**
	 * 获取详情
	 */
	public static final String getDetails = "getDetails";
	
	/**
	 * 获取代理商品信息
	 */
	public static final String userService = "userService";
    
	/**
	 * 获取店铺列表
	 */
	public static final String getStoreList = "getStoreList";
	
	/**
	 * 获取店铺基本信息方法
	 */
	public static final String getStoreInfo = "getStoreInfo";
	
    /**
     * 获取活动信息列表
     */
    public static final String getAnnouncement = "getAnnouncement";
    
    /**
     * 获取活动信息列表更多
     */
    public static final String getAnnouncementMore = "getAnnouncementMore";
    /**
     * 生活信息分类列表方法
     */
    public static final String getCatelist = "getCatelist";
    /**
     * 生活信息列表方法
     */
    public static final String lifeInfo = "lifeInfo";
    /**
     * 生活信息列表更多方法
     */
    public static final String lifeInfoMore = "lifeInfoMore";
    
    /**
     * 生活信息回复列表
     */
    public static final String getLifeInfoReply = "getLifeInfoReply";
    
    /**
     * 回复生活信息
     */
    public static final String replyLifeInfo = "replyLifeInfo";
    
    /**
     * 点赞回复
     */
    public static final String praiseLifeReply = "praiseLifeReply";
    
    /**
     * 服务查询
     */
    public static final String subscribeServiceInfo = "subscribeServiceInfo";
    
    /**
     * 获取常购/搜索/全部服务方法
     */
    
    public static final String subscribeServiceList = "subscribeServiceList";
    /**
     * 服务类别查询
     */
    public static final String getCategorylist = "getCategorylist";
    /**
     * 获取所有服务名称和ID接口
     */
    public static final String subscribeServiceSearch = "subscribeServiceSearch";
    
    /**
     * 服务详情
     */
    public static final String subscribeServiceDetail = "subscribeServiceDetail";
    
    
    /**
     * 帮贴提交请求
     */
    public static final String addSubscribePaste = "addSubscribePaste";
    /**
     * 订阅请求
     */
    public static final String addSubscribeService = "addSubscribeService";
    /**
     * 商品订阅
     */
    public static final String addGoodsSubscribe = "addGoodsSubscribe";
    /**
     * 帮贴列表
     */
    public static final String subscribePasteList = "subscribePasteList";
    /**
     * 帮贴完成
     */
    public static final String completePaste = "completePaste";
    
  
    /**
     * 话费充值详情
     */
    
    public static final String phoneRechargeDetail = "phoneRechargeDetail";
    /**
     * 充值详情
     */
    public static final String rechargeDetail = "rechargeDetail";
    /**
     * 获取所有公告
     */
    public static final String getRecentnews = "getRecentnews";
    /**
     * 获取帮助详情
     */
    public static final String getHelpMore = "getHelpMore";
    /**
     * 获取常见问题列表
     */
    public static final String getHelpList = "getHelpList";
    /**
     * 获取今日行情
     */
    public static final String getQuotation = "getQuotation";
    
    /**
     * 获取商圈列表
     */
    public static final String getBusLobby = "getBusLobby";
    
    /**
     * 获取产品资质列表方法
     */
    public static final String getQualitlist = "getQualitlist";
    
    /**
     * 获取所有配色方案
     */
    public static final String getOptions = "getOptions";
    /**
     * 配色方案组装方法
     */
    public static final String getWarrant = "getWarrant";
    /**
     * 获取保修列表方法
     */
    public static final String getWarrantList = "getWarrantList";
    /**
     * 获取保修详情方法
     */
    public static final String getWarrantMore = "getWarrantMore";
    
    /**
     * 批量查询话费充值产品数据
     */
    public static final String getPhoneMode = "getPhoneMode";
    
    /**
     * 话费充值获取阿里支付签名接口
     */
    public static final String getSdk = "getSdk";
    
    /**
     * 获取海报
     */
    public static final String getPoster = "getPoster";
    /**
     * 今日活跃
     */
    public static final String todayActivity = "todayActivity";
    /**
     * 遍历检查是否有新的数据的接口
     */
    public static final String havaNewData = "havaNewData";
    
    /**
     * 延保
     */
    public static final String warrantyExtension = "warrantyExtension";
    
    /**
     * 获取配送费
     */
    public static final String getDeptMsg = "getDeptMsg";
    
    /**
     * 验证优惠券
     */
    public static final String getUsefulCoupon = "getUsefulCoupon";
    /**
     * 检查版本
     */
    public static final String checkVersion = "checkVersion";
    
    /**
     * 新增商品常购
     */
    public static final String haveGoods = "haveGoods";
    
    /**
     * 修改购物车
     */
    public static final String modifyGoodsCart = "modifyGoodsCart";
    
    /**
     * 优惠券列表
     */
    public static final String getUserCoupon = "getUserCoupon";

    /**
     * 获取分栏信息
     */
    public static final String userBar = "userBar";

    /**
     * 获取阿里付款信息
     */
    String getSdkAlipaySign = "getSdkAlipaySign";

}
