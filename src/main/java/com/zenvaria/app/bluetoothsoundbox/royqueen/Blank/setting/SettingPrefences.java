/*
 * Persists app settings, the logged-in user's profile, one shared music entry and a list of chosen
 * app package names in a private SharedPreferences file named "config". A lazily created instance
 * assigns the static sp field. Instance methods and the static saveShareMusic2 and getShareMusic2
 * use that field directly, so getIntance must have run at least once before them; getAcatar and
 * getTitleName call it themselves. Each setter commits its own edit, and list values are flattened
 * to comma-joined strings through LableUtil.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.Lable;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.Music2;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.User;

import java.util.ArrayList;
import java.util.List;

public class SettingPrefences {

    private static final String TAG = "SettingPrefences";
    private static String PLAY_MODE = "play_mode";//播放模式

    /**
     * Static and assigned only in the constructor, so every instance and static method shares it.
     */
    private static SharedPreferences sp;
    private static SettingPrefences settingPrefences;



    /**
     * Public preference key names; changing one leaves values already stored under the old key
     * unread.
     */
    public static String USERNAME = "username";// 用户名
    public static String BABYNAME = "name";// 宝宝名字
    public static String PWD = "pwd";// 密码
    public static String SID = "sid";
    public static String UID = "uid";
    public static String EMAIL = "email";
    public static String EXPIRES = "expires";// 令牌过期时间
    public static String SEX = "sex";// 性别
    public static String PROVINCE = "province";// 省
    public static String CITY = "city";// 市
    public static String BIRTHDAY = "birthday";// 生日
    public static String HOROSCOPE = "horoscope";// 星座
    public static String AVATAR = "avatar";// 头像
    public static String SIGNATURE = "signature";// 个性签名

    public static String ISATUO_LOGIN = "isAuto_Login";// 是否自动登录
    public static String ISREMEMBER_PWD = "isRemember_pwd";// 需不需要记住密码

    public static String ISWIFI = "isWifi";// 是否只使用Wifi

    public static String ADD_APPNAMES = "appPackNames";//添加到软件管理的App包名

    /**
     * Creates the instance on first call only; later calls ignore their context and return the
     * same object.
     */
    public static SettingPrefences getIntance(Context context) {
        if (settingPrefences == null) {
            settingPrefences = new SettingPrefences(context);
        }
        return settingPrefences;
    }

    private SettingPrefences(Context context) {
        sp = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
    }

    /**
     * A null or empty list is stored as "", which getAppPackNames reads back as null, the same as
     * a missing key.
     */
    public void setAppPackNames (List<String> packnames){
        sp.edit().putString(ADD_APPNAMES, LableUtil.getStringByLists(packnames)).commit();
    }

    public List<String> getAppPackNames(){
        // The raw string is read here only for the log; it is read again for the result.
        Log.i(TAG,"getAppPackNames:   "+sp.getString(ADD_APPNAMES, null));
        return LableUtil.getListByArray(sp.getString(ADD_APPNAMES, null));
    }


    /**
     * 保存播放模式
     *
     * @param mode
     */
    public void savePlayMode(int mode) {
        // commit writes synchronously on the calling thread before returning.
        sp.edit().putInt(PLAY_MODE, mode).commit();
    }


    /**
     * 获得播放模式
     *
     * @return
     */
    public int getPlayMode() {
        // Returns 0 when no mode has been saved.
        return sp.getInt(PLAY_MODE, 0);
    }



    /**
     * 保存是否只使用Wifi开关的状态
     *
     * @param wifi
     */
    public void setIsWifi(boolean wifi) {
        sp.edit().putBoolean(ISWIFI, wifi).commit();
    }


    /**
     * 获得是否只使用Wifi的状态
     *
     * @return
     */
    public boolean getIsWifi() {
        return sp.getBoolean(ISWIFI, false);
    }

    /**
     * 设置自动登录
     *
     * @param isAutoLogin
     */
    public void setIsAutoLogin(boolean isAutoLogin) {
        sp.edit().putBoolean(ISATUO_LOGIN, isAutoLogin).commit();
    }

    /**
     * 获得是否自动登录
     *
     * @return
     */
    public boolean getIsAutoLogin() {
        // Defaults to true when never set; getIsRememberPwd does the same, while getIsWifi
        // defaults to false.
        return sp.getBoolean(ISATUO_LOGIN, true);
    }

    /**
     * 设置是否记住密码
     *
     * @param isRememberPwd
     */
    public void setIsRememberPwd(boolean isRememberPwd) {
        sp.edit().putBoolean(ISREMEMBER_PWD, isRememberPwd).commit();
    }

    /**
     * 获得是否记住密码
     *
     * @return
     */
    public boolean getIsRememberPwd() {
        return sp.getBoolean(ISREMEMBER_PWD, true);
    }

    /**
     * 设置姓名
     *
     * @param name
     */
    public void setBabyName(String name) {
        // Writes the same BABYNAME key that saveUser fills from User.getName and getTitleName
        // reads first.
        sp.edit().putString(BABYNAME, name).commit();
    }

    /**
     * 设置省
     *
     * @param province
     */
    public void setProvince(String province) {
        sp.edit().putString(PROVINCE, province).commit();
    }

    /**
     * 设置市
     *
     * @param city
     */
    public void setCity(String city) {
        sp.edit().putString(CITY, city).commit();
    }

    /**
     * 设置生日
     *
     * @param birthday
     */
    public void setBirthday(String birthday) {
        sp.edit().putString(BIRTHDAY, birthday).commit();
    }

    /**
     * 设置个性签名
     *
     * @param single
     */
    public void setSingle(String single) {
        sp.edit().putString(SIGNATURE, single).commit();
    }

    /**
     * 设置性别
     *
     * @param sex
     */
    public void setSex(String sex) {
        sp.edit().putString(SEX, sex).commit();
    }

    /**
     * 设置头像
     *
     * @param avatar
     */
    public void setAvatar(String avatar) {
        sp.edit().putString(AVATAR, avatar).commit();
    }


    /**
     * Calls getIntance only so that sp is assigned; returns null if no avatar is saved.
     */
    public static String getAcatar(Context mContext) {
        getIntance(mContext);
        return sp.getString(AVATAR, null);
    }

    /**
     * Prefers the saved baby name and falls back to the username when the name is missing or
     * empty; returns null when both are absent.
     */
    public static String getTitleName(Context mContext) {
        getIntance(mContext);
        String babyName = sp.getString(BABYNAME, null);
        if (babyName == null || babyName.equals("")) {
            babyName = sp.getString(USERNAME, null);
        }
        return babyName;
    }

    /**
     * 编辑资料保存
     *
     * @param ename
     * @param eprovince
     * @param ecity
     * @param ebirthday
     * @param esingle
     * @param esex
     */
    public void saveEditUser(String ename, String eprovince, String ecity,
                             String ebirthday, String esingle, String esex) {
        // Six separate commits; profile keys not set here, such as avatar and horoscope, keep
        // their stored values.
        setBabyName(ename);
        setProvince(eprovince);
        setCity(ecity);
        setBirthday(ebirthday);
        setSingle(esingle);
        setSex(esex);
    }

    /**
     * 保存用户信息
     *
     * @param user
     */
    public void saveUser(User user) {
        // Each field gets its own edit and commit, so one write per key; putString with a null
        // value removes that key.
        sp.edit().putString(USERNAME, user.getUsername()).commit();
        sp.edit().putString(BABYNAME, user.getName()).commit();
        sp.edit().putString(PWD, user.getPwd()).commit();
        sp.edit().putString(SID, user.getSid()).commit();
        sp.edit().putString(UID, user.getUid()).commit();
        sp.edit().putString(EMAIL, user.getEmail()).commit();
        sp.edit().putString(EXPIRES, user.getExpires()).commit();
        sp.edit().putString(SEX, user.getSex()).commit();
        sp.edit().putString(PROVINCE, user.getProvince()).commit();
        sp.edit().putString(CITY, user.getCity()).commit();
        sp.edit().putString(BIRTHDAY, user.getBirthday()).commit();
        sp.edit().putString(HOROSCOPE, user.getHoroscope()).commit();
        sp.edit().putString(AVATAR, user.getAvatar()).commit();
        sp.edit().putString(SIGNATURE, user.getSignature()).commit();
    }

    /**
     * 注销
     */
    public void exit() {
        // Putting null removes each key, but USERNAME, BABYNAME and PWD are not cleared, so
        // getTitleName and getUser still return them after this call.
        sp.edit().putString(SID, null).commit();
        sp.edit().putString(UID, null).commit();
        sp.edit().putString(EMAIL, null).commit();
        sp.edit().putString(EXPIRES, null).commit();
        sp.edit().putString(SEX, null).commit();
        sp.edit().putString(PROVINCE, null).commit();
        sp.edit().putString(CITY, null).commit();
        sp.edit().putString(BIRTHDAY, null).commit();
        sp.edit().putString(HOROSCOPE, null).commit();
        sp.edit().putString(AVATAR, null).commit();
        sp.edit().putString(SIGNATURE, null).commit();
    }

    /**
     * 读取用户信息
     */
    public User getUser() {
        // Builds a fresh User on every call; keys never saved, or removed by exit, come back as
        // null.
        User user = new User();
        user.setUsername((sp.getString(USERNAME, null)));
        user.setName(sp.getString(BABYNAME, null));
        user.setPwd(sp.getString(PWD, null));
        user.setSid(sp.getString(SID, null));
        user.setUid(sp.getString(UID, null));
        user.setEmail(sp.getString(EMAIL, null));
        user.setExpires(sp.getString(EXPIRES, null));
        user.setSex(sp.getString(SEX, null));
        user.setProvince(sp.getString(PROVINCE, null));
        user.setCity(sp.getString(CITY, null));
        user.setBirthday(sp.getString(BIRTHDAY, null));
        user.setHoroscope(sp.getString(HOROSCOPE, null));
        user.setAvatar(sp.getString(AVATAR, null));
        user.setSignature(sp.getString(SIGNATURE, null));
        return user;
    }

    /**
     * Uses sp without calling getIntance, so an earlier getIntance call is required. The key
     * literals must match those read in getShareMusic2, and the label list is stored as one
     * comma-joined string of Lable names.
     */
    public static void saveShareMusic2(Music2 music) {

        sp.edit().putString("music_id", music.getId()).commit();
        sp.edit().putString("music_name", music.getName()).commit();
        sp.edit().putString("music_name_en", music.getName_en()).commit();
        sp.edit().putString("music_title", music.getTitle()).commit();
        sp.edit().putString("music_path", music.getPath()).commit();
        sp.edit().putString("music_coverpath", music.getCoverpath()).commit();
        sp.edit().putString("music_albumcoverpath", music.getAlbumCoverpath()).commit();
        sp.edit().putString("music_lable", LableUtil.getStringByList(music.getLable())).commit();

    }

    public static Music2 getShareMusic2() {

        Music2 music = new Music2();

        music.setId(sp.getString("music_id", null));
        music.setName(sp.getString("music_name", null));
        music.setName_en(sp.getString("music_name_en", null));
        music.setTitle(sp.getString("music_title", null));
        music.setPath(sp.getString("music_path", null));
        music.setCoverpath(sp.getString("music_coverpath", null));
        music.setAlbumCoverpath(sp.getString("music_albumcoverpath", null));
        // A missing or empty label string gives null, so setLable is skipped and the music keeps
        // whatever label list a new Music2 starts with.
        String[] lableB = LableUtil.getStringByArray(sp.getString("music_lable", null));

        if (lableB != null && lableB.length > 0) {
            List<Lable> lables = new ArrayList<Lable>();
            for (int i = 0; i < lableB.length; i++) {
                // Each rebuilt Lable carries only its name, since that is all saveShareMusic2
                // stored.
                Lable l = new Lable();
                l.setName(lableB[i]);
                lables.add(l);

            }
            music.setLable(lables);
        }

        Log.i(TAG, "music: "+music.toString());
        return music;

    }

}
