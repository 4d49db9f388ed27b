/*
 * Wraps each backend call in a static helper that builds the request, runs it through
 * HttpAsync.ioToMainThread(), and forwards the outcome to a Get callback. onNext goes to success,
 * onError goes to error, and onCompleted is ignored. Most request bodies start from getchuanCan(),
 * which holds fixed app fields and device ids read from SettingUtil. content() builds a separate
 * map-style payload signed with RSA. The signature is made by sign(), which relies on the
 * hand-written Base64 codec and lookup tables at the end of the class.
 */
package com.norvaza.lingxiang.url;

import android.util.Log;

import com.google.gson.Gson;
import com.norvaza.lingxiang.MyApplication;
import com.norvaza.lingxiang.Utils.SettingUtil;
import com.norvaza.lingxiang.bean.BaseBean;
import com.norvaza.lingxiang.bean.ChuanCan;
import com.norvaza.lingxiang.bean.LoginBean;
import com.norvaza.lingxiang.bean.TableBean;
import com.norvaza.lingxiang.bean.productBean;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class HttpPost {

    /**
     * Created once when the class is initialised, so MyApplication.getInstance() must already
     * return a usable instance the first time HttpPost is touched.
     */
    public static final HttpUrl API_SERVICE = OkHttpSet.getInstance().create(HttpUrl.class, MyApplication.getInstance());

    /**
     * Posts only the phone number on top of the common fields; the result arrives through
     * baseBeanGet rather than as a return value.
     */
    public static void loginCode(String phone, Get<BaseBean> baseBeanGet) {
        ChuanCan t = getchuanCan();
        t.setPhone(phone);
        API_SERVICE.loginCode(t).compose(HttpAsync.ioToMainThread()).subscribe(new Observer<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                baseBeanGet.error(e);
            }

            @Override
            public void onNext(BaseBean s) {
                baseBeanGet.success(s);
            }
        });

    }

    /**
     * Same flow as loginCode, but the body also carries the code the user entered.
     */
    public static void CodeLogin(String phone, String mCode, Get<BaseBean<LoginBean>> baseBeanGet) {
        ChuanCan t = getchuanCan();
        t.setPhone(phone);
        t.setCode(mCode);
        API_SERVICE.CodeLogin(t).compose(HttpAsync.ioToMainThread()).subscribe(new Observer<BaseBean<LoginBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                baseBeanGet.error(e);
            }

            @Override
            public void onNext(BaseBean<LoginBean> s) {
                baseBeanGet.success(s);
            }
        });

    }

    /**
     * The token goes in the "token" header, while the product id travels in the common body.
     */
    public static void clickProduct(String token, String productId, Get<BaseBean<LoginBean>> baseBeanGet) {
        ChuanCan t = getchuanCan();
        t.setProductId(productId);
        API_SERVICE.clickProduct(token, t).compose(HttpAsync.ioToMainThread()).subscribe(new Observer<BaseBean<LoginBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                baseBeanGet.error(e);
            }

            @Override
            public void onNext(BaseBean<LoginBean> s) {
                baseBeanGet.success(s);
            }
        });

    }

    /**
     * No body is sent; the token header alone selects the data.
     */
    public static void getTableInfo(String token, Get<TableBean> baseBeanGet) {
        API_SERVICE.getTableInfo(token).compose(HttpAsync.ioToMainThread()).subscribe(new Observer<TableBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                baseBeanGet.error(e);
            }

            @Override
            public void onNext(TableBean s) {
                baseBeanGet.success(s);
            }
        });

    }

    /**
     * The map is posted as-is, so the caller must supply every field the endpoint expects.
     */
    public static void saveTable(String token, Map map, Get<BaseBean<LoginBean>> baseBeanGet) {
        API_SERVICE.saveTable(token, map).compose(HttpAsync.ioToMainThread()).subscribe(new Observer<BaseBean<LoginBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                baseBeanGet.error(e);
            }

            @Override
            public void onNext(BaseBean<LoginBean> s) {
                baseBeanGet.success(s);
            }
        });

    }

    /**
     * The token is read from SettingUtil at call time, and paging is fixed to page 1 of size 99,
     * so at most one page is requested.
     */
    public static void productlist(Get<productBean> baseBeanGet) {
        ChuanCan t = getchuanCan();
        t.setPageNum("1");
        t.setPageSize("99");
        API_SERVICE.productlist(SettingUtil.getString("KEY_TOKEN"), t).compose(HttpAsync.ioToMainThread()).subscribe(new Observer<productBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                baseBeanGet.error(e);
            }

            @Override
            public void onNext(productBean s) {
                baseBeanGet.success(s);
            }
        });

    }

    /**
     * Returns a new object on each call, so the setters a caller applies never leak into another
     * request.
     */
    public static ChuanCan getchuanCan() {
        ChuanCan t = new ChuanCan();
        t.setAppId("1");
        t.setChannel("3");
        t.setVersion("1");
        t.setGoogleId(SettingUtil.getString("KEY_GOID"));
        t.setAndroidId(SettingUtil.getString("KEY_ANDID"));
        t.setOAID(SettingUtil.getString("KEY_OAID"));
        return t;
    }


    /**
     * Signs the UTF-8 bytes of data and returns it with fixed and stored device fields. If signing
     * throws an Exception, it is only printed, and the map is returned without a "sign" entry.
     */
    public static Map content(String data) {
        Map map = new HashMap();
        map.put("appId", "54");
        map.put("channel", "3");
        map.put("token", SettingUtil.getString("KEY_TOKEN"));
        map.put("version", "4");
        map.put("googleId", SettingUtil.getString("KEY_GOID"));
        map.put("IMEI", SettingUtil.getString("KEY_IMEI"));
        map.put("OAID", SettingUtil.getString("KEY_OAID"));
        map.put("androidId", SettingUtil.getString("KEY_ANDID"));
        map.put("pkgName", MyApplication.getInstance().getPackageName());
        try {
            map.put("sign",sign(data.getBytes("UTF-8"),PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("data",data);
        // 日志中不输出 token
        Map logMap = new HashMap(map);
        logMap.remove("token");
        Log.e("data","data==="+new Gson().toJson(logMap));
        return map;
    }
    /**
     * Callers receive results only through these two methods, after the ioToMainThread transform.
     */
    public interface Get<T> {
        public void success(T t);

        public void error(Throwable e);
    }

    /**
     * 加密算法RSA
     */
    public static final String KEY_ALGORITHM = "RSA";
    /**
     * 签名算法
     */
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
    public final static String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    /**
     * 签名
     * @param data 待签名数据
     * @param privateKey 商户私钥
     * @return 签名值
     */
    public static String sign(byte[] data, String privateKey) throws Exception {
        // The key string is Base64 of a PKCS#8-encoded RSA private key; text of any other shape
        // fails in base64ToByteArray or generatePrivate.
        byte[] keyBytes = base64ToByteArray(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        // The raw signature bytes are Base64-encoded with this class's encoder, using the standard
        // alphabet with '=' padding.
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateK);
        signature.update(data);
        return byteArrayToBase64(signature.sign());
    }

    // Base64 解码为二进制
    public static byte[] base64ToByteArray(String source) {
        char[] presource = source.toCharArray();

        //获取总长度
        int originalNum = (presource.length + 3) / 4 * 3;
        if (presource.length > 0 && presource[presource.length - 1] == 61) {
            originalNum--;
        }
        if (presource.length > 1 && presource[presource.length - 2] == 61) {
            originalNum--;
        }

        byte[] original = new byte[originalNum];
        int buffer = 0;
        int bitNum = 0;
        int index = 0;
        for (int i = 0; i < presource.length; i++) {
            // The lookup uses only the low 8 bits of each char. Characters mapped to -1 are
            // skipped, including '=' and line breaks, though they still count in the length
            // estimate above.
            int num = codes[presource[i] & 0xff];
            if (num >= 0) {
                bitNum += 6;
                buffer = buffer << 6;
                buffer = buffer | num;
                if (bitNum >= 8) {
                    bitNum = bitNum - 8;
                    // Each character adds 6 bits; once 8 or more are held, the top 8 unread bits
                    // form a byte. Bits pushed past the int's width are never read again, so
                    // overflow is harmless.
                    original[index++] = (byte) (buffer >> bitNum & 0xff);
                }
            }
        }
        if (index != original.length) {
            // This is an Error, not an Exception, so it passes through the catch in content()
            // instead of being swallowed.
            throw new Error("Base64miscalculated data length!");
        }
        return original;
    }

    //二进制转成 Base64
    public static String byteArrayToBase64(byte[] source) {
        boolean hasThree;
        boolean hasTwo;

        // Every 3 input bytes become 4 characters, with the last group padded. For example, 4
        // bytes give ((4+2)/3)*4 = 8 characters.
        char[] base64 = new char[((source.length + 2) / 3) * 4];
        int index = 0;
        int bitNum = 0;
        for (int i = 0; i < source.length; i = i + 3) {
            bitNum = (source[i] & 0xff);
            bitNum = bitNum << 8;
            hasThree = false;
            hasTwo = false;

            if (i + 1 < source.length) {
                bitNum = bitNum | (source[i + 1] & 0xff);
                hasTwo = true;
            }
            bitNum = bitNum << 8;
            if (i + 2 < source.length) {
                bitNum = bitNum | (source[i + 2] & 0xff);
                hasThree = true;
            }
            // Index 64 is '=', so a group with only one or two real bytes ends in "==" or "=".
            base64[index + 3] = alphabet[hasThree ? (bitNum & 0x3f) : 64];
            bitNum = bitNum >> 6;
            base64[index + 2] = alphabet[hasTwo ? (bitNum & 0x3f) : 64];
            bitNum = bitNum >> 6;
            base64[index + 1] = alphabet[bitNum & 0x3f];
            bitNum = bitNum >> 6;
            base64[index + 0] = alphabet[bitNum & 0x3f];
            index += 4;
        }
        return new String(base64);
    }

    /**
     * Holds 65 characters: the 64 Base64 symbols plus '=' at index 64 for padding.
     */
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            .toCharArray();
    /**
     * Maps each 8-bit char value to its 6-bit Base64 value, or to -1 if it is not a symbol; it is
     * filled in the static block below.
     */
    private static byte[] codes = new byte[256];

    static {
        for (int i = 0; i < 256; i++) codes[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++) codes[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; i++) codes[i] = (byte) (i + 26 - 'a');
        for (int i = '0'; i <= '9'; i++) codes[i] = (byte) (i + 52 - '0');
        codes['+'] = 62;
        codes['/'] = 63;
    }
}
