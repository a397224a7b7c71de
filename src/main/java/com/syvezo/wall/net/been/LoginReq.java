/*
 * Turns a login response into a UserInfo and publishes it to shared static state in Utils,
 * together with the user's integral and id. The username is not read from the response; it comes
 * from the second constructor, so the first constructor leaves it null in the built UserInfo.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.UserInfo;
import com.syvezo.wall.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginReq extends BaseRequest{
    private UserInfo user;
    private String username;

    public LoginReq(int requestId, HashMap<String, Object> paras, String url) {
        super(requestId, url, paras);
    }

    public LoginReq(HashMap<String, Object> paras, String url,String username) {
        super(url, paras);
        this.username = username;

    }

    @Override
    public Object parseJson(JSONObject js) throws JSONException {
        Object ob = super.parseJson(js);
        // Keys read with get must be present, or JSONException is thrown before any static state
        // changes; keys read with opt fall back to defaults.
        if(ob ==null){
            JSONObject jo = js.getJSONObject("return_data");
            int userId = jo.getInt("userId");
            int integral = jo.getInt("integral");
            int activityId = jo.getInt("activityId");
            int cart_num = jo.getInt("cart_num");
            int isnet = jo.getInt("isnet");
            double money = jo.getDouble("money");
            String qq = jo.getString("qq");
            String alipay_account = jo.getString("alipay_account");
            String nickname = jo.getString("nickname");
            String birthday = jo.optString("birthday");
            String avatar = jo.optString("avatar");
            int past_times = jo.optInt("paste_times");
            long vip_time = jo.getLong("vip_time");
            int is_member = jo.optInt("is_member");

            user = new UserInfo(userId, integral, money, activityId, username, qq, alipay_account, nickname);
            // The response value is multiplied by 1000 before it is stored, so 1700 becomes
            // 1700000.
            user.setVip_time(vip_time*1000);
            user.setCart_sum(cart_num);
            user.setBirthday(birthday);
            user.setPast_times(past_times);
            // Only the value 1 counts as a member. A 0, a missing key (0 from optInt) or any other
            // number gives false.
            user.setIs_member(is_member==1);
            user.setAvatar(avatar);
            if(isnet==0){
               user.setIsnet(false);
            }else{
                user.setIsnet(true);
            }
            // These static writes are reached only after every field has parsed, so a failed parse
            // never changes them.
            Utils.setUserInfo(user);
            Utils.account = integral;
            Utils.id = userId+"";
            ob = this;
        }
        return ob;
    }

    public UserInfo getUser() {
        return user;
    }
}
