/*
 * Runs an in-app WeChat Pay payment in two MD5-signed steps. pay stores the order fields and posts
 * the XML from buildUnifiedOrderXml to the unified-order endpoint. UnifiedOrderCallback parses the
 * reply with parseXml and hands any prepay_id to sendPayRequest, which signs a second field set
 * and passes it to the WeChat client through the IWXAPI made in the constructor. payCallback is
 * notified from pay when WeChat is unusable, and otherwise from the callback's onFinished.
 */
package com.raldevio.rental.ui.openapi.weichatpay;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.raldevio.rental.utils.IpAddressUtils;
import com.raldevio.rental.utils.Md5Utils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.utils.ToastUtils;

/**
 * 微信支付帮助类
 */
public class WeChatPayHelper {

    /**
     * Amount in whole currency units; buildUnifiedOrderXml converts it to integer hundredths.
     */
    private double totalFee; //支付金额
    private String body; //商品描述
    private String detail; //商品详情
    private long outTradeNo; //商户订单号

    final IWXAPI api;

    Context context;

    /**
     * May stay null; pay and UnifiedOrderCallback both check it before calling onDone.
     */
    PayCallback payCallback;

    public WeChatPayHelper(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Md5Utils encoding of a random value from 0 to 9999, so there are at most 10000 distinct
     * nonces; the order and the pay request each draw their own.
     */
    private String createNonceStr() {
        Random r = new Random();
        return Md5Utils.encode(String.valueOf(r.nextInt(10000)).getBytes());
    }

    /**
     * Writes each entry as a child element of the xml root, with values passed through
     * TextUtils.htmlEncode, so an & in body becomes &amp;. A null value makes toString throw.
     */
    private String toXml(ContentValues contentValues) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("<xml");
        strBuilder.append(" encoding='utf-8'>");
        Set<Map.Entry<String, Object>> stringObjectEntry = contentValues.valueSet();
        Iterator<Map.Entry<String, Object>> iterator = stringObjectEntry.iterator();
        while (iterator.hasNext()){
            Map.Entry<String, Object> entry = iterator.next();
            strBuilder.append("<" + entry.getKey() + ">");
            strBuilder.append(TextUtils.htmlEncode(entry.getValue().toString()));
            strBuilder.append("</" + entry.getKey() + ">");
        }       
        strBuilder.append("</xml>");
        return strBuilder.toString();
    }

    private long currentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 构建向微信请求统一下单接口的xml数据信息
     */
    private String buildUnifiedOrderXml() {
        // Any exception, for instance from a null body reaching toXml, makes the method return
        // null.
        try {
            String nonceStr = createNonceStr();
            // Rounds to integer hundredths, absorbing float error: 1.1 * 100 is
            // 110.00000000000001, which becomes 110.
            int fee = (int) Math.round(totalFee * 100);

            Log.i("githing", "ip = " + IpAddressUtils.getIpAddress(context));

            ContentValues content = new ContentValues();
            String appId = "YOUR_WECHAT_APP_ID";
            String appKey = "YOUR_API_KEY";
            content.put("appid", appId);
            content.put("body", body);
            if (!TextUtils.isEmpty(detail)) content.put("detail", detail); // an empty field is neither sent nor signed
            content.put("mch_id", "YOUR_MCH_ID");
            content.put("nonce_str", nonceStr);
            content.put("notify_url", "http://203.0.113.10:8001/payment/wxPayResult");
            content.put("out_trade_no", outTradeNo + "");
            content.put("spbill_create_ip", IpAddressUtils.getIpAddress(context));
            content.put("total_fee", fee);
            content.put("trade_type", "APP");

            // Lists the same fields as content in ascending key order with the key appended last,
            // as WeChat Pay's MD5 signing expects. A field added to content must be added here at
            // its sorted place, and detail is dropped here exactly when content omits it.
            String signText = "appid=" + appId +
                    "&body=" + body +
                    (TextUtils.isEmpty(detail) ? "" : "&detail=" + detail) +
                    "&mch_id=" + "YOUR_MCH_ID" +
                    "&nonce_str=" + nonceStr +
                    "&notify_url=" + "http://203.0.113.10:8001/payment/wxPayResult" +
                    "&out_trade_no=" + outTradeNo +
                    "&spbill_create_ip=" + IpAddressUtils.getIpAddress(context) +
                    "&total_fee=" + fee +
                    "&trade_type=APP" +
                    "&key=" + appKey;
            content.put("sign", md5Sign(signText));

            String xml = toXml(content);
            Log.d("githing", "xml:" + xml);
            return xml;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Uppercased Md5Utils encoding, the same transform sendPayRequest applies inline to its own
     * sign text.
     */
    public String md5Sign(String str) {
        return Md5Utils.encode(str.getBytes()).toUpperCase();
    }


    public WeChatPayHelper setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    /**
     * The fields must be stored before buildUnifiedOrderXml runs, because it reads them from the
     * instance. When WeChat is missing or its API is unsupported, only a toast is shown and
     * payCallback fires at once.
     */
    public void pay(String body, String detail, double totalFee, long outTradeNo) {
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            this.body = body;
            this.detail = detail;
            this.totalFee = totalFee;
            this.outTradeNo = outTradeNo;

            String xml = buildUnifiedOrderXml();
            RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
            params.setBodyContent(xml);
            x.http().post(params, new UnifiedOrderCallback(this));
        } else {
            ToastUtils.showToast(MyApplication.getInstance(), "您没有安装微信客户端，无法使用微信支付");
            if (payCallback != null) {
                payCallback.onDone();
            }
        }

    }


    /**
     * 解析xml数据
     */
    public Map<String, String> parseXml(String xml) {
        Map<String, String> map = null;
        try {
            map = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();

            parser.setInput(new StringReader(xml));

            int event = parser.getEventType();
            // Maps each non-root tag to its text: <xml><prepay_id>abc</prepay_id></xml> gives
            // {prepay_id=abc}. nextText leaves the parser on the end tag for next() to pass. A
            // repeated tag keeps its last value, and malformed input or a nested element throws
            // and yields null.
            while (event != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(tag)) {
                            map.put(tag, parser.nextText());
                        }
                        break;
                }
                event = parser.next();
            }
            return map;
        } catch (Exception e) {
            Log.e("orion", e.toString());
        }
        return null;
    }

    /**
     * Signs appid, noncestr, package, partnerid, prepayid and timestamp in that ascending order
     * with the key last, uppercasing the MD5 like the order signature. The timestamp is in seconds
     * from currentTimestamp, and registerApp is repeated before sendReq.
     */
    final void sendPayRequest(String prepayId) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_MCH_ID";
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = createNonceStr();
        req.timeStamp = String.valueOf(currentTimestamp());

        ContentValues signParams = new ContentValues();
        signParams.put("appid", req.appId);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("package", req.packageValue);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("timestamp", req.timeStamp);

        StringBuilder builder = new StringBuilder();
        builder.append("appid=" + req.appId);
        builder.append("&noncestr=" + req.nonceStr);
        builder.append("&package=" + req.packageValue);
        builder.append("&partnerid=" + req.partnerId);
        builder.append("&prepayid=" + req.prepayId);
        builder.append("&timestamp=" + req.timeStamp);
        // logged before the key is appended so the key never reaches the log
        Log.d("githing", builder.toString());
        builder.append("&key=" + "YOUR_API_KEY");
        req.sign = Md5Utils.encode(builder.toString().getBytes()).toUpperCase();

        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }


}
