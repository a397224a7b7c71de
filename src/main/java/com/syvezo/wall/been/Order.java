/*
 * Serializable order record holding identifiers, prices, delivery and pickup details, the goods
 * list and per-item services. Equality and hashing use only the int id, so orders that differ in
 * order_number or any other field still compare equal when their ids match. The class only stores
 * values; it derives no totals and checks no ranges.
 */
package com.syvezo.wall.been;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Order implements Serializable{

	private static final long serialVersionUID = 5360716517323788943L;
	private String order_number;
	private String order_time;
	private String title;
	/**
	 * price, total_price and real_price are separate doubles, and nothing here keeps them
	 * consistent with each other or rounds them.
	 */
	private double price;
	private double total_price;
	private double real_price;
	private String images;
	/**
	 * pay_type, status, delivery and delete are stored exactly as given, with no range check.
	 */
	private int pay_type;
	private int status;
	private int sum;
	private int delivery;
	private int delete;
	private String remark;
	//发票抬头
	private String receipt_title;
	/**
	 * The getter and setter pass the same list reference in and out, so callers share and can
	 * modify it.
	 */
	private List<Goods> goods;
	/**
	 * Not transient, so the selection flag is serialized along with the order data.
	 */
	private boolean checked;
	private String address;
	private String name;
	private String phone;
	/**
	 * id is the only field used by equals and hashCode; good_id plays no part in them.
	 */
	private int id,good_id;
	private String courier_code;
	private String courier_number;
	/**
	 * myService and mapServices are set independently, and nothing here keeps the list and the map
	 * in step.
	 */
	private List<Goods.Service> myService;
	private Map<String, List<Goods.Service>> mapServices;
	private int type;
	private String myactivity;
	private double ems;
	private int store_num;
	private String spe;
	private boolean is_subscribe;
	private double subscribePrice;
	private int dept_id;
	private String dept_address;
	private String dept_name;
	/**
	 * gold is an int and coupon a double; neither is subtracted from any price in this class.
	 */
	private int gold;
	private double coupon;
	private boolean know_subprice;//是否要现货价格
	private double mprice;
	private boolean is_since;//是否上门自提
	
	

	public boolean isIs_since() {
		return is_since;
	}

	public void setIs_since(boolean is_since) {
		this.is_since = is_since;
	}

	public double getMprice() {
		return mprice;
	}

	public void setMprice(double mprice) {
		this.mprice = mprice;
	}

	public boolean isKnow_subprice() {
		return know_subprice;
	}

	public void setKnow_subprice(boolean know_subprice) {
		this.know_subprice = know_subprice;
	}

	public int getDept_id() {
		return dept_id;
	}

	public void setDept_id(int dept_id) {
		this.dept_id = dept_id;
	}

	public String getDept_address() {
		return dept_address;
	}

	public void setDept_address(String dept_address) {
		this.dept_address = dept_address;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public String getRemark() {
		return remark;
	}

	public boolean isIs_subscribe() {
		return is_subscribe;
	}

	public void setIs_subscribe(boolean is_subscribe) {
		this.is_subscribe = is_subscribe;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getSubscribePrice() {
		return subscribePrice;
	}

	public void setSubscribePrice(double subscribePrice) {
		this.subscribePrice = subscribePrice;
	}

	public int getDelivery() {
		return delivery;
	}

	public void setDelivery(int delivery) {
		this.delivery = delivery;
	}

	public int getDelete() {
		return delete;
	}

	public void setDelete(int delete) {
		this.delete = delete;
	}

	public List<Goods.Service> getMyService() {
		return myService;
	}

	public void setMyService(List<Goods.Service> myService) {
		this.myService = myService;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMyactivity() {
		return myactivity;
	}

	public void setMyactivity(String myactivity) {
		this.myactivity = myactivity;
	}

	public double getEms() {
		return ems;
	}

	public void setEms(double ems) {
		this.ems = ems;
	}

	public int getStore_num() {
		return store_num;
	}

	public void setStore_num(int store_num) {
		this.store_num = store_num;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGood_id() {
		return good_id;
	}

	public void setGood_id(int good_id) {
		this.good_id = good_id;
	}

	public String getCourier_code() {
		return courier_code;
	}

	public void setCourier_code(String courier_code) {
		this.courier_code = courier_code;
	}

	public String getCourier_number() {
		return courier_number;
	}

	public void setCourier_number(String courier_number) {
		this.courier_number = courier_number;
	}

	public String getPhone() {
		return phone;
	}
	
	public String getReceipt_title() {
		return receipt_title;
	}

	public void setReceipt_title(String receipt_title) {
		this.receipt_title = receipt_title;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}

	/**
	 * Leaves every field at its default: null references, 0, 0.0 and false.
	 */
	public Order() {
		super();
	}
	
	public String getSpe() {
		return spe;
	}

	public void setSpe(String spe) {
		this.spe = spe;
	}

	/**
	 * Does not set id, so every order built this way has id 0 and equals every other such order
	 * until setId is called.
	 */
	public Order(String order_number, String order_time, String title,
			double price, double total_price, String images, int pay_type,
			int status, int sum) {
		super();
		this.order_number = order_number;
		this.order_time = order_time;
		this.title = title;
		this.price = price;
		this.total_price = total_price;
		this.images = images;
		this.pay_type = pay_type;
		this.status = status;
		this.sum = sum;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Order other = (Order) obj;
		if (id != other.id)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints only order_number and title, e.g. "Order [order_number=A1, title=null]" when the
		// title is unset, so two equal orders can print differently.
		return "Order [order_number=" + order_number + ", title=" + title + "]";
	}

	/**
	 * Returns the stored map itself, so a change made through it changes this order.
	 */
	public Map<String, List<Goods.Service>> getMapServices() {
		return mapServices;
	}

	public void setMapServices(Map<String, List<Goods.Service>> mapServices) {
		this.mapServices = mapServices;
	}

	/**
	 * Stored separately from price and total_price; no value here is computed from the others.
	 */
	public double getReal_price() {
		return real_price;
	}

	public void setReal_price(double real_price) {
		this.real_price = real_price;
	}

	public double getCoupon() {
		return coupon;
	}

	public void setCoupon(double coupon) {
		this.coupon = coupon;
	}
	
	
	

}
