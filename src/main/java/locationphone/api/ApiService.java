package locationphone.api;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.LocateBean;
import com.example.locationphone.bean.LocationBean;
import com.example.locationphone.bean.LoginBean;
import com.example.locationphone.bean.LoginWechatBean;
import com.example.locationphone.bean.OrderBean;
import com.example.locationphone.bean.RequestHistoryBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.bean.UploadImageBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.bean.VipPriceBean;
import com.example.locationphone.bean.WxPhoneLocationBean;
import com.example.locationphone.mvp.BaseBean;

import app.kefu.ChatHistoryBean;
import app.kefu.HelpListBean;

import app.pay.data.OrderInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit declarations. Calls that take a token send it in a "token" header. The code, login,
 * platform label, notice, price list, privacy, upload and WeChat user info calls send no token.
 */
public interface ApiService {

    /**
     * 获取验证码
     *
     * @param map
     * @return
     */
    @GET("/api/we_chat/send")
    Observable<BaseBean<String>> sendCode(@QueryMap Map<String, Object> map);

    /**
     * 验证码登录
     *
     * @param map
     * @return
     */
    @GET("/api/we_chat/code_login")
    Observable<BaseBean<LoginBean>> codeLogin(@QueryMap Map<String, Object> map);

    /**
     * 本机登录
     *
     * @param map
     * @return
     */
    @POST("/api/we_chat/benLogin")
    Observable<BaseBean<LoginBean>> loginLocal(@Body Map<String, Object> map);

    /**
     * 用户注销
     *
     * @param token
     * @return
     */
    @GET("/api/we_chat/zhuxiao_zhanghu")
    Observable<BaseBean<String>> cancelAccount(@Header("token") String token);

    /**
     * 绑定手机号
     *
     * @param token
     * @param map
     * @return
     */
    @GET("/api/we_chat/bind_phone")
    Observable<BaseBean<String>> bindPhone(@Header("token") String token, @QueryMap Map<String, Object> map);



    /**
     * 获取个人信息
     *
     * @param token
     * @return
     */
    @GET("/api/we_chat/info")
    Observable<BaseBean<UserInfoBean>> getUserInfo(@Header("token") String token);

    /**
     * 设置 ltnr 内容
     *
     * @param token
     * @param content
     * @return
     */
    @POST("/api/we_chat/set_ltnr")
    Observable<BaseBean<Object>> setLtnrContent(@Header("token") String token, @Query("content") String content);

    /**
     * 获取 ltnr 内容
     *
     * @param token
     * @return
     */
    @GET("/api/we_chat/get_ltnr")
    Observable<BaseBean<ChatHistoryBean>> getLtnrContent(@Header("token") String token);

    /**
     * 设置附近内容
     *
     * @param token
     * @param id
     * @return
     */
    @POST("/api/we_chat/set_fujineirong")
    Observable<BaseBean<Object>> setNeighborhoodContent(@Header("token") String token, @Query("id") String id);

    /**
     * 更新头像
     *
     * @param token
     * @param map
     * @return
     */
    @GET("/api/we_chat/update_avater")
    Observable<BaseBean<Object>> updateAvatar(@Header("token") String token, @QueryMap Map<String, Object> map);

    /**
     * 更新昵称
     *
     * @param token
     * @param map
     * @return
     */
    @GET("/api/we_chat/update_nickname")
    Observable<BaseBean<Object>> updateNickname(@Header("token") String token, @QueryMap Map<String, Object> map);

    /**
     * 获取平台信息
     *
     * @param map
     * @return
     */
    @GET("/api/we_chat/plat")
    Observable<BaseBean<LabelBean>> getPlatLabel(@QueryMap Map<String, Object> map);

    /**
     * 按类型获取平台信息
     *
     * @param token
     * @param type
     * @return
     */
    @GET("/api/we_chat/plat")
    Observable<BaseBean<LabelBean>> getPlatLabelByType(@Header("token") String token, @Query("type") int type);

    /**
     * 获取公告
     *
     * @return
     */
    @GET("/api/we_chat/notice")
    Observable<BaseBean<List<LabelBean>>> getNotice();

    /**
     * callplat 请求
     *
     * @param token
     * @param map
     * @return
     */
    @GET("/api/we_chat/callplat")
    Observable<BaseBean<String>> callPlat(@Header("token") String token, @QueryMap Map<String, Object> map);

    /**
     * 获取分享地址
     *
     * @param token
     * @param mobile
     * @return
     */
    @GET("/api/we_chat/getzhifu")
    Observable<BaseBean<ShareUrlBean>> getZhifuShareUrl(@Header("token") String token, @Query("mobile") String mobile);

    /**
     * 获取分享地址
     *
     * @param token
     * @return
     */
    @GET("/api/we_chat/y_getzhifu")
    Observable<BaseBean<ShareUrlBean>> getAltShareUrl(@Header("token") String token);
    /**
     * 获取会员价格列表
     *
     * @param map
     * @return
     */
    @GET("/api/we_chat/vip_price_list")
    Observable<BaseBean<List<VipPriceBean>>> getVipPriceList(@QueryMap Map<String, Object> map);

    /**
     * 提交会员订单
     *
     * @param token
     * @param map
     * @return
     */
    @POST("/api/we_chat/submit_order")
    Observable<BaseBean<OrderBean>> submitOrder(@Header("token") String token, @Body Map<String, Object> map);

    /**
     * 统一下单
     *
     * @param token
     * @param map
     * @return
     */
    @GET("/api/we_chat/unified_order")
    Observable<BaseBean<OrderInfo>> unifiedOrder(@Header("token") String token, @QueryMap Map<String, Object> map);

    /**
     * 支付下单
     *
     * @param token
     * @param map
     * @return
     */
    @GET("/api/we_chat/pay_order")
    Observable<BaseBean<String>> payOrder(@Header("token") String token, @QueryMap Map<String, Object> map);

    /**
     * 获取 djs 配置
     *
     * @param token
     * @param type
     * @return
     */
    @GET("/api/we_chat/get_djs")
    Observable<BaseBean<String>> getDjsConfig(@Header("token") String token, @Query("type") int type);

    /**
     * 获取客服设置
     *
     * @param token
     * @return
     */
    @GET("/api/we_chat/get_kfsz")
    Observable<BaseBean<HelpListBean>> getCustomerServiceSettings(@Header("token") String token);

    /**
     * 隐私说明
     *
     * @return
     */
    @GET("/api/we_chat/show_privacy")
    Observable<BaseBean<String>> showPrivacy();

    /**
     * 上传定位信息
     *
     * @param token
     * @param lat
     * @param lng
     * @param id
     * @param auth
     * @return
     */
    @FormUrlEncoded
    @POST("/api/we_chat/post_location")
    Observable<Object> postLocation(@Header("token") String token, @Field("lat") Double lat, @Field("lng") Double lng, @Field("id") Long id, @Field("auth") int auth);


    /**
     * 搜索定位记录
     *
     * @param token
     * @return
     */
    @GET("/api/we_chat/search_location")
    Observable<BaseBean<List<LocationBean>>> searchLocation(@Header("token") String token);

    /**
     * 上传sos定位信息
     *
     * @param token
     * @param mobile
     * @param lat
     * @param lng
     * @return
     */
    @FormUrlEncoded
    @POST("/api/we_chat/sos")
    Observable<BaseBean<String>> sendSos(@Header("token") String token, @Field("mobile") String mobile, @Field("lat") double lat, @Field("lng") double lng);

    /**
     * 获取SOS定位记录
     *
     * @param token
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("/api/we_chat/sos_history")
    Observable<BaseBean<WxPhoneLocationBean>> getSosHistory(@Header("token") String token, @Field("page") int page);

    /**
     * 请求定位手机号
     *
     * @param token
     * @param mobile
     * @param qq
     * @param wechat
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("/api/we_chat/request_location")
    Observable<BaseBean<LocateBean>> requestLocation(@Header("token") String token, @Field("mobile") String mobile,
                                              @Field("qq") String qq, @Field("wechat") String wechat, @Field("type") int type);

    /**
     * 定位请求历史
     *
     * @param token
     * @param type
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("/api/we_chat/get_request_history")
    Observable<BaseBean<RequestHistoryBean>> getRequestHistory(@Header("token") String token, @Field("type") int type,
                                                        @Field("page") int page);

    /**
     * 根据记录id进行定位
     *
     * @param token
     * @param authType
     * @param id
     * @param auth
     * @return
     */
    @FormUrlEncoded
    @POST("/api/we_chat/auth_locate")
    Observable<BaseBean<String>> authLocate(@Header("token") String token, @Field("authType") String authType, @Field("id") long id, @Field("auth") int auth);

    /**
     * 上传图片
     *
     * @param map
     * @return
     */
    @Multipart
    @POST("/api/common/uploads")
    Observable<BaseBean<UploadImageBean>> uploadImages(@PartMap Map<String, RequestBody> map);

    /**
     * 获取微信用户信息
     *
     * @param map
     * @return
     */
    @POST("/api/we_chat/userInfo")
    Observable<BaseBean<LoginWechatBean>> getWechatUserInfo(@Body Map<String, Object> map);

    /**
     * 获取一天vip
     *
     * @param token
     * @return
     */
    @GET("/api/we_chat/get_one_day_vip")
    Observable<BaseBean<String>> getOneDayVip(@Header("token") String token);

}
