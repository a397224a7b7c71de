/*
 * Builds one Order from an order-detail response. Order-level values sit at the top level of the
 * JSON, while return_data is the array of goods, and each goods entry carries its own service
 * array. The result is stored in order, which stays null until a parse succeeds.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetalsRequset extends BaseRequest {

    public OrderDetalsRequset(int requestId, HashMap<String, Object> paras,
                              String url) {
        super(requestId, url, paras);
    }

    public OrderDetalsRequset(HashMap<String, Object> paras, String url) {
        super(url, paras);
    }

    private Order order;

    public Order getOrder() {
        return order;
    }

    @Override
    public Object parseJson(JSONObject js) throws JSONException {
        Object ob = super.parseJson(js);
        // order_time, pay_type and return_data are read with get, as are num and service for each
        // item, so they must be present; otherwise JSONException stops the parse and order is not
        // set. The other keys use opt defaults.
        if (ob == null) {
            String order_time = js.getString("order_time");
            String name = js.optString("name");
            String receipt_title = js.optString("receipt_title");
            String dept_name = js.optString("dept_name");
            int dept_id = js.optInt("dept_id");
            String dept_address = js.optString("dept_address");
            // total_price is taken from the goods_price key.
            double total_price = js.optDouble("goods_price");
            double real_price = js.optDouble("real_price");
            double coupon = js.optDouble("coupon");
            String address = js.optString("address");
            String phone = js.optString("phone");
            int pay_type = js.getInt("pay_type");
            int status = js.optInt("status");
            int oid = js.optInt("oid");
            int delivery = js.optInt("delivery");
            int gold = js.optInt("gold");
            JSONArray js_arr = js.getJSONArray("return_data");
            List<Goods> goods = new ArrayList<Goods>();
            for (int i = 0; i < js_arr.length(); i++) {
                JSONObject jo = js_arr.getJSONObject(i);
                String title = jo.optString("title");
                String images = jo.optString("images");
                String promotion = jo.optString("promotion");
                double price = jo.optDouble("price");
                double mprice = jo.optDouble("mprice");
                String specification = jo.optString("specification");
                int num = jo.getInt("num");
                ArrayList<Goods.Service> myServices = new ArrayList<Goods.Service>();
                JSONArray jsarr = jo.getJSONArray("service");
                for (int j = 0; j < jsarr.length(); j++) {
                    JSONObject o = jsarr.getJSONObject(j);
                    double _price = o.getDouble("price");
                    String year = o.getString("year");
                    String type_name = o.getString("type_name");
                    // Only price, year and type_name come from the response; the other constructor
                    // arguments are fixed at 0.
                    Goods.Service service = new Goods.Service(0, 0, type_name, year, 0, _price);// 服务

                    myServices.add(service);
                }
                // The price used is mprice unless that is 0, in which case price is used. For
                // example, mprice 0 with price 99.5 gives 99.5, and mprice 120 gives 120.
                Goods g = new Goods(title, mprice == 0 ? price : mprice,
                        images, specification, 0, num);
                g.setMyServices(myServices);
                g.setActivity(promotion);

                goods.add(g);
            }
            String courier_number = js.optString("courier_number");
            String courier_code = js.optString("courier_code");
            double courier_fees = js.optDouble("courier_fees");
            // order is assigned only after every goods entry has parsed, so a failure midway
            // leaves any earlier order in place.
            order = new Order();
            order.setGold(gold);
            order.setDept_name(dept_name);
            order.setDept_address(dept_address);
            order.setReceipt_title(receipt_title);
            order.setId(oid);
            order.setDept_id(dept_id);
            order.setCoupon(coupon);
            order.setReal_price(real_price);
            // courier_fees is stored through setEms.
            order.setEms(courier_fees);
            order.setCourier_code(courier_code);
            order.setCourier_number(courier_number);
            order.setGoods(goods);
            order.setDelivery(delivery);
            order.setOrder_time(order_time);
            order.setName(name);
            order.setTotal_price(total_price);
            order.setAddress(address);
            order.setPay_type(pay_type);
            order.setStatus(status);
            order.setPhone(phone);

            ob = this;
        }
        return ob;
    }

}
