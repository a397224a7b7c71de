/*
 * Builds and submits an order from a list of `Order` items passed in the starting intent. `init`
 * parses the items into the id strings sent to the server and sums the goods price. `refreshView`
 * then renders each item and its services, collecting promotion counts and service fees, and
 * `initViewActivity` lists the promotions. The order of these calls in onCreate matters. The
 * freight request answers with the freight price and an address. The user picks delivery or store
 * pickup, an address or shop, a coupon and an invoice title through child activities identified by
 * request codes. Each choice updates the shared price fields, and `jisuan` recomputes the shown
 * total. On a successful submit the order number and final price go to `PayActivity`.
 */
package com.syvezo.wall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Coupon;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.MyAddress;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.been.Shop;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.AddOrderRequest;
import com.syvezo.wall.net.been.GetFreightFeeReq;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import roboguice.inject.InjectView;

public class SubmitOrderActivity extends BaseActivity implements DataLoader.Callback, View.OnClickListener {
    private String TAG = "ShoppingCarActivity";
    @InjectView(R.id.repely_bt)
    Button btOk;
    @InjectView(R.id.activity_submitorder_ll1)
    RelativeLayout ll1;
    @InjectView(R.id.activity_submitorder_ll2)
    RelativeLayout ll2;
    @InjectView(R.id.activity_submit_order_ll_ziti)
    LinearLayout llZiti;
    @InjectView(R.id.activity_submit_order_ll_peisong)
    LinearLayout llPeisong;
    @InjectView(R.id.activity_submitorder_ll_activity1)
    LinearLayout llAct;

    @InjectView(R.id.activity_submit_order_ll_coupon)
    LinearLayout llCoupon;
    @InjectView(R.id.activity_submitorder_ll_invoice_taitou)
    LinearLayout llTaitou;

    @InjectView(R.id.activity_submit_order_ll_top_address)
    LinearLayout llTopAddress;


    @InjectView(R.id.reply_cb)
    ImageButton cb;
    @InjectView(R.id.reply_tv)
    TextView tv;
    @InjectView(R.id.reply_tv_all)
    TextView tvAll;

    @InjectView(R.id.activity_submit_order_iv_peisong)
    ImageView ivPeisong;
    @InjectView(R.id.activity_submit_order_iv_ziti)
    ImageView ivZiti;


    @InjectView(R.id.activity_submitorder_tv_name)
    TextView tvName;// name
    @InjectView(R.id.activity_submitorder_tv_address)
    TextView tvAddress;// address
    @InjectView(R.id.activity_submitorder_tv_ems)
    TextView tvEms;// 快递输入
    @InjectView(R.id.activity_submitorder_tv_coin)
    TextView tvCoin;// 返牧草币
    @InjectView(R.id.activity_submit_order_tv_allprice)
    TextView tvAllPrice;// 商品总额
    @InjectView(R.id.activity_submitorder_tv_invoice_taitou)
    TextView tvTaitou;// 发票抬头
    @InjectView(R.id.activity_submit_order_tv_coupon)
    TextView tvCoupon;//优惠券
    @InjectView(R.id.activity_submitorder_plv)
    LinearLayout plv;// 商品列表
    @InjectView(R.id.activity_submitorder_iv_loc)
    ImageView ivLoc;
    @InjectView(R.id.activity_submitorder_tv_add)
    TextView tvAddaddress;
    @InjectView(R.id.activity_submitorder_iv_activity1)
    ImageView ivAct1;
    @InjectView(R.id.sv)
    ScrollView sv;
    @InjectView(R.id.activity_submit_order_tv_server)
    TextView tvServer;// 服务费
    @InjectView(R.id.activity_submit_order_tv_coupon_p)
    TextView tvConponP;//  优惠券金额
    private int pay_type = 0;
    /**
     * Freight currently counted in the total: the last freight price under delivery, 0 under
     * pickup.
     */
    private double emsPrice;
    private double priceSum;
    private double totalPrice;
    /**
     * Last freight price from the server, kept so switching back to delivery can restore it after
     * pickup set `emsPrice` to 0.
     */
    private double yunfeiPrice;
    private boolean isShopCar;

    /**
     * 购买的商品id拼成的字符串
     */
    private String goods_str = "";
    /**
     * Comma-separated cart entry ids; cleared to empty in `init` unless the order started from the
     * shopping cart.
     */
    private String cartIds = "";

    /**
     * Goods ids joined by "|", passed to the coupon screen.
     */
    private String goodsIds = "";

    private String name, phone;

    /**
     * 直接用一个字符串存放收件人具体信息,名字,电话会跟着变
     */
    private String address = "";
    // 收件人
    private MyAddress myAddress;
    // 自提点
    private Shop myShop;
    //0==邮寄地址,1=自提点
    private int method;
    // 发票抬头
    private String receipt_title = "";
    private Context mContext = this;
    private Dialog mdialog;
    private List<Order> goods = new ArrayList<Order>();
    /**
     * Promotion name mapped to the total quantity of goods under that promotion, filled while
     * rendering the goods.
     */
    private Map<String, Integer> promotions = new HashMap<String, Integer>();

    /**
     * 0 means no coupon is applied, which is also the value restored when a coupon is cleared.
     */
    private int couponId;
    private double couponPrice;

    /**
     * Sum of quantity times price for every service of every good, accumulated in initServerView.
     */
    private double serverPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `init` must run first because `refreshView` reads `goods` and `priceSum`, and
        // `refreshView` must run before `initViewActivity` because it fills `promotions`.
        init();
        initView();
        refreshView();
        initViewActivity();
        // The first freight request uses `aid` still at its default 0.
        getData();
    }

    private void initViewActivity() {
        Set<String> keys = promotions.keySet();
        Iterator<String> ite = keys.iterator();
        // Numbering follows the HashMap iteration order, which is unspecified, so the numbered
        // labels need not match the goods order.
        int index = 1;
        while (ite.hasNext()) {
            String key = ite.next();
            int value = promotions.get(key);
            View v = View.inflate(mContext, R.layout.item_act, null);
            TextView tv1 = (TextView) v.findViewById(R.id.item_act_tv_pro);
            TextView tv2 = (TextView) v.findViewById(R.id.item_act_tv_text);
            tv1.setText("促销" + index++);
            // With exactly one promotion the numbered label "促销1" is replaced by the plain "促销".
            if (promotions.size() == 1) {
                tv1.setText("促销");
            }
            // A quantity of 1 shows only the name; for example, quantity 3 shows "name*3".
            if (value == 1) {
                tv2.setText(key);
            } else {
                tv2.setText(key + "*" + value);
            }
            llAct.addView(v);
        }
    }

    private void refreshView() {

        for (Order good : goods) {
            View v = View.inflate(mContext, R.layout.item_shop_order, null);
            TextView tvname = (TextView) v.findViewById(R.id.item_car_name);
            TextView tvspe = (TextView) v.findViewById(R.id.item_car_title);
            TextView tvsum = (TextView) v.findViewById(R.id.item_car_sum);
            TextView tvP = (TextView) v.findViewById(R.id.item_shop_order_p);

            LinearLayout llService = (LinearLayout) v.findViewById(R.id.item_shop_order_ll_service);

            ImageView iv = (ImageView) v.findViewById(R.id.item_shop_order_iv);
            tvname.setText(good.getTitle());
            tvspe.setText(good.getSpe() + "");
            tvsum.setText("x" + good.getSum());
            tvP.setText("￥" + good.getPrice());
            Utils.loadImage(good.getImages(), iv);

            plv.addView(v);
            // 促销

            String text = good.getMyactivity();// 活动名称
            if (!Utils.isEmpter(text)) {
                // Quantities add up per promotion name: two goods with the same promotion and
                // quantities 2 and 3 give 5.
                if (promotions.containsKey(text)) {
                    int sum1 = promotions.get(text);
                    promotions.put(text, good.getSum() + sum1);
                } else {
                    promotions.put(text, good.getSum());
                }
            }

            /** 服务 */

            List<Goods.Service> map = good.getMyService();
            if(map == null || map.size()==0){
                llService.setVisibility(View.GONE);
            } else {
                llService.setVisibility(View.VISIBLE);
                initServerView(good.getSum(), llService, map);
            }

            // If any good has `is_since` false, the top address block is hidden, no matter what
            // the other goods say.
            if(!good.isIs_since())
                llTopAddress.setVisibility(View.GONE);
        }

        // Service fees are final at this point because initServerView runs inside the loop above.
        tvServer.setText("￥"+serverPrice);

        double proportion = Utils.getProportion();
        // 返牧草币：订单的实际支付
        double coin = (priceSum + serverPrice) * proportion;
        DecimalFormat df = new DecimalFormat("######0.0");

        // No coupon is applied yet, so this total omits `couponPrice`; `emsPrice` is still 0 until
        // the freight response arrives.
        totalPrice = priceSum + emsPrice + serverPrice;

        tv.setText("总计：￥" + df.format(totalPrice) + "");
        tvCoin.setText((int) coin + "");
        // 设置优惠
        tvConponP.setText("￥0.0");
        tvAllPrice.setText("￥" + df.format(priceSum));
    }

    /**
     * 显示商品的服务项并累计服务费
     */
    private void initServerView(int sum, LinearLayout llService, List<Goods.Service> map) {
        // One row per service, each showing the good's quantity; the fee adds quantity times
        // price, so 3 items with a service priced 100 add 300.
        for (int i = 0; i< map.size() ;i++){
            Goods.Service s = map.get(i);
            View v = View.inflate(mContext, R.layout.item_service1, null);
            TextView tv = (TextView) v.findViewById(R.id.item_service1_tv1);
            TextView tv2 = (TextView) v.findViewById(R.id.item_service1_tv2);
            tv.setText(s.getTypeName() +s.getYear()+ "（￥" + s.getPrice() + "）");
            tv2.setText("X"+sum);
            llService.addView(v);
            serverPrice += sum*s.getPrice();
        }
    }

    private void init() {
        Bundle b = getIntent().getExtras();
        // Requires a "data" list with at least one order: the trailing-separator trims below call
        // substring with length - 1.
        List<Order> gs = (List<Order>) b.getSerializable("data");
        isShopCar = b.getBoolean("shopcar");
        goods.addAll(gs);
        for (Order goods : gs) {
            double p = goods.getTotal_price();
            priceSum += p;
            // Each entry is good_id_sum_spe followed by "|"; two goods give something like
            // "11_2_a|12_1_b" after the trim.
            goods_str += goods.getGood_id() + "_" + goods.getSum() + "_"+goods.getSpe()+"|";
            cartIds += goods.getId() + ",";
            goodsIds += goods.getGood_id() + "|";
        }
        goods_str = goods_str.substring(0, goods_str.length() - 1);
        goodsIds = goodsIds.substring(0, goodsIds.length() - 1);

        // The last character of `cartIds` is always a comma, so the trim removes exactly that
        // character.
        if (isShopCar) {
            cartIds = cartIds.substring(0, cartIds.length() - 1);
        } else {
            cartIds = "";
        }
    }

    @Override
    protected void onResume() {
        LogTrace.d(TAG, "onResume", "");
        super.onResume();
    }

    private void getData() {
        // The freight request is also what supplies the delivery address; see the GetFreightFeeReq
        // branch in onResponse.
        HttpDataManager.getFreightFee(goods_str, aid, this);
    }

    /**
     * Id of the address chosen in AddressesActivity; 0 until one is returned.
     */
    private int aid;

    private void initView() {
        initTitle("确认订单");
        cb.setVisibility(View.GONE);
        tvAll.setVisibility(View.GONE);

        btOk.setText("提交订单");

        btOk.setOnClickListener(this);
        llZiti.setOnClickListener(this);
        llPeisong.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llTaitou.setOnClickListener(this);
    }

    private void jisuan() {
        // Unlike refreshView, this total subtracts the coupon. A negative result is shown as 0,
        // but `totalPrice` itself keeps the negative value.
        totalPrice = priceSum + emsPrice + serverPrice - couponPrice;
        DecimalFormat df = new DecimalFormat("######0.0");
        if (totalPrice < 0) {
            tv.setText("总计：￥0");
        } else {
            tv.setText("总计：￥" + df.format(totalPrice) + "");
        }
        tvEms.setText("￥" + emsPrice);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 配送
            case R.id.activity_submit_order_ll_peisong:
                // Switching to delivery restores the last freight price received, or 0 if no
                // freight response has arrived yet.
                emsPrice = yunfeiPrice;
                jisuan();
                if (myAddress == null) {
                    tvAddaddress.setText("新建收货地址");
                    tvAddaddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.con_add, 0, 0, 0);
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                } else {
                    ll2.setVisibility(View.VISIBLE);
                    ll1.setVisibility(View.GONE);
                    refreshAddress();
                }
                method = 0;
                ivPeisong.setVisibility(View.VISIBLE);
                ivZiti.setVisibility(View.INVISIBLE);
                break;
            // 自提
            case R.id.activity_submit_order_ll_ziti:
                // 自提:价格=0
                emsPrice = 0;
                jisuan();
                ivZiti.setVisibility(View.VISIBLE);
                ivPeisong.setVisibility(View.INVISIBLE);
                method = 1;
                if (myShop == null) {
                    tvAddaddress.setText("请选择自提门店");
                    tvAddaddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_location, 0, 0, 0);
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                } else {
                    ll2.setVisibility(View.VISIBLE);
                    ll1.setVisibility(View.GONE);
                    refreshShop();
                }
                break;
            case R.id.activity_submitorder_ll1:
            case R.id.activity_submitorder_ll2:
                // The same rows open the address list (request 2000) under delivery or the shop
                // list (request 3000, type 1) under pickup.
                if (method == 0) {
                    Intent it = new Intent(mContext, AddressesActivity.class);
                    startActivityForResult(it, 2000);
                } else {
                    Intent it = new Intent(mContext, ShopListActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("type", 1);
                    it.putExtras(b);
                    startActivityForResult(it, 3000);
                }
                break;
            // 优惠券
            case R.id.activity_submit_order_ll_coupon:
                Intent it = new Intent(mContext, CouponActivity.class);
                // `priceSum` goes as a string and excludes freight and service fees; the current
                // `couponId` is passed along with it.
                it.putExtra("priceSum",priceSum+"");
                it.putExtra("goodsIds",goodsIds);
                it.putExtra("couponId",couponId);
                startActivityForResult(it, 2002);
                break;
            // 发票抬头
            case R.id.activity_submitorder_ll_invoice_taitou:
                Intent i1 = new Intent(mContext, SetUserinfoActivity.class);
                Bundle b1 = new Bundle();
                // Type 5 with the current title as "value"; the result returns under request code
                // 1745.
                b1.putInt("type", 5);
                b1.putString("value", receipt_title);
                i1.putExtras(b1);
                startActivityForResult(i1, 1745);
                break;
            // 提交
            case R.id.repely_bt:
                submit();
                break;

            default:
                break;
        }
    }

    private void refreshAddress() {
        name = myAddress.getName();
        address = myAddress.getProvince_name() + myAddress.getCity_name() + myAddress.getDistrict_name()
                + myAddress.getAddress();
        phone = myAddress.getPhone();
        tvTel.setText(phone);
        tvName.setText(name);
        tvAddress.setText(address);
        ivLoc.setVisibility(View.VISIBLE);
    }

    private void refreshShop() {
        tvName.setText(myShop.getName());
        tvAddress.setText(myShop.getAddress());
        tvTel.setText("");
        ivLoc.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // Only the address id is taken here; the full address arrives with the freight reply
            // that `getData` triggers.
            aid = data.getExtras().getInt("aid");
            getData();
        }

        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            myShop = (Shop) data.getExtras().getSerializable("object");
            ll2.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.GONE);
            refreshShop();
        }
        if (requestCode == 1745 && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("value");
            receipt_title = text;
            tvTaitou.setText(text);
        }
        // 优惠券
        if(requestCode == 2002 && resultCode == Activity.RESULT_OK){
            Serializable o = data.getSerializableExtra("data");
            LogTrace.d(TAG, "", "o :  " + o);
            // A null result means the coupon was removed, so the id, amount and labels return to
            // their no-coupon values.
            if (o == null) {
                tvCoupon.setText("点击使用");
                // 优惠金额
                tvConponP.setText("￥0.0");
                couponId = 0;
                couponPrice = 0;
            } else {
                Coupon c = (Coupon) o;
                tvCoupon.setText("￥" + c.getPrice());
                couponId = c.getId();
                couponPrice = c.getPrice();

                tvConponP.setText("￥" + couponPrice);
            }
            // Recomputed in both branches so the shown total follows the coupon choice.
            jisuan();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submit() {
        if (method == 0) {
            // Name, address and phone come from refreshAddress, so all three are empty until an
            // address has been loaded under delivery.
            if (Utils.isEmpter(name)) {
                MinorViewUtils.showToast("请填写收货地址", mContext);
                return;
            }
            if (Utils.isEmpter(address)) {
                MinorViewUtils.showToast("请填写收货地址", mContext);
                return;
            }
            if (Utils.isEmpter(phone)) {
                MinorViewUtils.showToast("请填写收货地址", mContext);
                return;
            }
        } else {
            if (myShop == null) {
                MinorViewUtils.showToast("请选择线下门店", mContext);
                return;
            }
        }
        // 获取发票信息
        receipt_title = tvTaitou.getText().toString();

        // 获取服务信息
        String serv = getService();
        // 获取当前手机IP地址
        String ip = Utils.getLocalIpAddress(mContext);
        LogTrace.d("Activity", "submit", ip);
        mdialog = MinorViewUtils.showProgressDialog(mContext);
        if (method == 0) {
            // The `(int)` cast drops cents from the freight, for example 12.5 is sent as 12; the
            // delivery branch also needs `myAddress` for its id.
            HttpDataManager.addOrder(name, address, phone, method, goods_str, (int) emsPrice, cartIds, 0, 0, serv, ip,couponId,receipt_title,myAddress.getId(), this);
        } else {
            // Pickup sends empty recipient fields, no freight and the shop id in place of the
            // address id.
            HttpDataManager.addOrder("", "", "", method, goods_str, 0, cartIds, myShop.getId(), 0, serv, ip,couponId,receipt_title,0, this);
        }
    }

    /**
     * 把服务信息提交
     *
     * @return 类似 11_0_1_100_3,
     */
    private String getService() {
        String serv = "";
        for (int i = 0; i < goods.size(); i++) {
            Order order = goods.get(i);
            List<Goods.Service> services = order.getMyService();
            if (services != null && services.size() > 0) {
                for (int j = 0; j < services.size(); j++) {
                    Goods.Service s = services.get(j);
                    // Each entry is good_id_type_halfyear_price_sum followed by a comma, one per
                    // service of every good.
                    serv += order.getGood_id() + "_" + s.getType() + "_" + s.getHalfyear() + "_" + s.getPrice() + "_" + order.getSum() + ",";
                }
            }
        }
        // The trailing comma is trimmed only when at least one service exists, so goods without
        // services yield an empty string.
        if (!Utils.isEmpter(serv)) {
            serv = serv.substring(0, serv.length() - 1);
        }
        return serv;
    }

    @InjectView(R.id.activity_submitorder_tv_tel)
    TextView tvTel;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_submitorder;
    }

    @Override
    public void onResponse(int resId, int resCode, Object response) {
        // `mdialog` is set only in submit, so for freight replies it holds the previous submit's
        // dialog or null.
        MinorViewUtils.dismissDialog(mdialog);
        if (resCode == 0) {
            if (response instanceof AddOrderRequest) {
                AddOrderRequest req = (AddOrderRequest) response;
                String been = req.getOrder_number();
                LogTrace.d(TAG, "onResponse", "been : " + been);
                Bundle b = new Bundle();
                b.putString("Order_number", been);
                DecimalFormat df = new DecimalFormat("######0.0");
                // The price passed on is recomputed here and clamped to 0, like the shown total.
                totalPrice = priceSum + emsPrice + serverPrice - couponPrice;
                if (totalPrice < 0) {
                    totalPrice = 0;
                }
                String str = df.format(totalPrice);
                b.putString("Price", str);
                // PayActivity receives the order number and the total formatted to one decimal
                // under "Order_number" and "Price".
                startActivity(mContext, PayActivity.class, b);
            } else if (response instanceof GetFreightFeeReq) {
                GetFreightFeeReq req = (GetFreightFeeReq) response;
                myAddress = req.getMyaddress();

                // A null address leaves the placeholder row as it was.
                if (myAddress != null) {
                    ll1.setVisibility(View.GONE);
                    ll2.setVisibility(View.VISIBLE);
                    refreshAddress();
                }
                LogTrace.d(TAG, "onResponse", "myAddress:" + myAddress);
                yunfeiPrice = req.getPrice();
                // Freight is stored in any case but applied to the total only under delivery, so
                // pickup keeps a freight of 0.
                if (method == 0) {
                    emsPrice = yunfeiPrice;
                    jisuan();
                }

            }
        } else {
            MinorViewUtils.showToast(response.toString(), mContext);
        }

    }
}
