/*
 * Describes one product, from a short list entry up to full detail with prices, parameters,
 * promotions and value-added services. The three constructors each fill a different subset and
 * leave the rest at null, 0 or false, so most fields arrive through setters. Nested static classes
 * hold the repeating parts; all of them are Serializable, which lets a whole product, nested lists
 * and map included, be serialized in one piece as long as the concrete List and Map objects are
 * serializable too.
 */
package com.syvezo.wall.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Goods implements Serializable {

	/**
	 * Fixed serialization version; each nested class has its own, since each is serialized as a
	 * separate class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String phone;
	private String title;
	private String subtitle;
	/**
	 * price, marketPrice and vipprice are single values, while the min and max pairs are separate
	 * fields with their own setters, not derived from price.
	 */
	private double price;
	private double marketPrice;
	private double vipprice;
	private double minPrice, maxPrice;
	private double minVipPrice, maxVipPrice;
	/**
	 * images is one string handed whole to Utils.loadImage by HallGoodsAdapter; smallImage is
	 * stored separately.
	 */
	private String images;
	private String smallImage;
	private int sale_num;
	private int view_times;
	private String details;// 详情，订单里是规格
	private String spe;
	private int sum;
	private int brand;
	private int mType;
	private String activity;
	private int gold;
	private int attention;
	/**
	 * is_member and is_since are booleans but is_subscribe and know_subprice are ints, so those
	 * two are tested as numbers.
	 */
	private boolean is_member;
	private boolean is_since;
	private int is_subscribe;
	private int know_subprice;
	private double subscribePrice;
	/**
	 * subscribe_etime is a long and subscribe_time a string; both are stored as given with no
	 * conversion between them.
	 */
	private long subscribe_etime;
	private String subscribe_time;
	private String pack_list;
	private String share_url;
	private int storeSum;
	/**
	 * Declared as List, but the setters of stores, spes and myServices accept only ArrayList, so a
	 * caller holding another List type must copy it first.
	 */
	private List<Store> stores;
	private List<Specification> spes;
	private List<CanShu> canshus;
	/**
	 * Three promotion lists, each with its own getter and setter; they are kept apart and never
	 * merged here.
	 */
	private List<Promotion> promise, promise1, promise2;
	private List<Service> myServices;
	/**
	 * Two levels of string keys leading to a list of services; the map is stored and returned as
	 * given, never built or checked here.
	 */
	private Map<String, Map<String, List<Service>>> mapServicess;

	/**
	 * Leaves every field at its default for data filled entirely through setters.
	 */
	public Goods() {
	}

	/**
	 * Fills title, price, images, details, sale_num and sum only; id stays 0 and every list stays
	 * null.
	 */
	public Goods(String title, double price, String images, String details,
			int sale_num, int sum) {
		super();
		this.title = title;
		this.price = price;
		this.images = images;
		this.details = details;
		this.sale_num = sale_num;
		this.sum = sum;
	}

	/**
	 * Fills id, phone and the list and detail basics; spe, sum and every list and map stay null or
	 * 0.
	 */
	public Goods(int id, String phone, String title, double price,
			double marketPrice, String images, int sale_num, int view_times,
			String details) {
		super();
		this.id = id;
		this.phone = phone;
		this.title = title;
		this.price = price;
		this.marketPrice = marketPrice;
		this.images = images;
		this.sale_num = sale_num;
		this.view_times = view_times;
		this.details = details;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public double getVipprice() {
		return vipprice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public double getMinVipPrice() {
		return minVipPrice;
	}

	public void setMinVipPrice(double minVipPrice) {
		this.minVipPrice = minVipPrice;
	}

	public void setMaxVipPrice(double maxVipPrice) {
		this.maxVipPrice = maxVipPrice;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public int getSale_num() {
		return sale_num;
	}

	public void setSale_num(int sale_num) {
		this.sale_num = sale_num;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getSpe() {
		return spe;
	}

	public void setSpe(String spe) {
		this.spe = spe;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public int getBrand() {
		return brand;
	}

	public void setBrand(int brand) {
		this.brand = brand;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getGold() {
		return gold;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public void setIs_member(boolean is_member) {
		this.is_member = is_member;
	}

	public boolean isIs_member() {
		return is_member;
	}

	public boolean isIs_since() {
		return is_since;
	}

	public int getIs_subscribe() {
		return is_subscribe;
	}

	public double getSubscribePrice() {
		return subscribePrice;
	}

	public long getSubscribe_etime() {
		return subscribe_etime;
	}

	public String getPack_list() {
		return pack_list;
	}

	public List<Store> getStores() {
		return stores;
	}

	public List<Promotion> getPromise() {
		return promise;
	}

	public List<Promotion> getPromise1() {
		return promise1;
	}

	public List<Promotion> getPromise2() {
		return promise2;
	}

	public Map<String, Map<String, List<Service>>> getMapServicess() {
		return mapServicess;
	}

	public void setIs_since(boolean is_since) {
		this.is_since = is_since;
	}

	public void setIs_subscribe(int is_subscribe) {
		this.is_subscribe = is_subscribe;
	}

	public void setKnow_subprice(int know_subprice) {
		this.know_subprice = know_subprice;
	}

	public void setSubscribePrice(double subscribePrice) {
		this.subscribePrice = subscribePrice;
	}

	public void setSubscribe_etime(long subscribe_etime) {
		this.subscribe_etime = subscribe_etime;
	}

	public void setSubscribe_time(String subscribe_time) {
		this.subscribe_time = subscribe_time;
	}

	public void setPack_list(String pack_list) {
		this.pack_list = pack_list;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setStoreSum(int storeSum) {
		this.storeSum = storeSum;
	}

	public void setStores(ArrayList<Store> stores) {
		this.stores = stores;
	}

	public void setSpes(ArrayList<Specification> spes) {
		this.spes = spes;
	}

	public List<CanShu> getCanshus() {
		return canshus;
	}

	public void setCanshus(List<CanShu> canshus) {
		this.canshus = canshus;
	}

	public void setPromise(List<Promotion> promise) {
		this.promise = promise;
	}

	public void setPromise1(List<Promotion> promise1) {
		this.promise1 = promise1;
	}

	public void setPromise2(List<Promotion> promise2) {
		this.promise2 = promise2;
	}

	public List<Service> getMyServices() {
		return myServices;
	}

	public void setMyServices(ArrayList<Service> myServices) {
		this.myServices = myServices;
	}

	public void setMapServicess(
			Map<String, Map<String, List<Service>>> mapServicess) {
		this.mapServicess = mapServicess;
	}

	/**
	 * 参数：key 为空时 value 是分组名
	 */
	public static class CanShu implements Serializable {
		private static final long serialVersionUID = 1L;
		private String key;
		private String value;

		/**
		 * Both parts are stored as given; telling a group heading from a normal row is left to
		 * whoever reads getKey.
		 */
		public CanShu(String key, String value) {
			super();
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * 促销、服务承诺、活动介绍
	 */
	public static class Promotion implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		private String name;
		private String img;
		private String info;

		/**
		 * Two constructors fill different fields: this one leaves info null and the other leaves
		 * id 0, so what the getters return depends on how the entry was built.
		 */
		public Promotion(int id, String name, String img) {
			super();
			this.id = id;
			this.name = name;
			this.img = img;
		}

		public Promotion(String name, String img, String info) {
			super();
			this.name = name;
			this.img = img;
			this.info = info;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}

		public String getInfo() {
			return info;
		}
	}

	/**
	 * 增值服务（延保等）
	 */
	public static class Service implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		private int type;
		private String typeName;
		private String year;
		private int halfyear;
		private double price;

		/**
		 * year is kept as a string and halfyear as an int; both are stored as given with no
		 * conversion.
		 */
		public Service(int id, int type, String typeName, String year,
				int halfyear, double price) {
			super();
			this.id = id;
			this.type = type;
			this.typeName = typeName;
			this.year = year;
			this.halfyear = halfyear;
			this.price = price;
		}

		public int getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public String getTypeName() {
			return typeName;
		}

		public String getYear() {
			return year;
		}

		public int getHalfyear() {
			return halfyear;
		}

		public double getPrice() {
			return price;
		}
	}

	/**
	 * 规格名和可选值
	 */
	public static class Specification implements Serializable {
		private static final long serialVersionUID = 1L;
		private String title;
		private ArrayList<String> value;

		public Specification() {
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Keeps the option strings for this spec title as the very list passed in.
		 */
		public void setValue(ArrayList<String> value) {
			this.value = value;
		}
	}

	/**
	 * 某一规格组合的库存和价格
	 */
	public static class Store implements Serializable {
		private static final long serialVersionUID = 1L;
		private String idstr;
		private int num;
		private double price;
		private double vipPrice;

		/**
		 * vipPrice is not a constructor parameter and stays 0 until setVipPrice is called; idstr,
		 * num and price are fixed at construction.
		 */
		public Store(String idstr, int num, double price) {
			super();
			this.idstr = idstr;
			this.num = num;
			this.price = price;
		}

		public void setVipPrice(double vipPrice) {
			this.vipPrice = vipPrice;
		}

		public String getIdstr() {
			return idstr;
		}

		public double getPrice() {
			return price;
		}

		public double getVipPrice() {
			return vipPrice;
		}
	}

}
