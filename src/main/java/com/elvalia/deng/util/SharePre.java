/*
 * Reads and writes the app's session, profile, account, binding and search-history values in
 * Android SharedPreferences. Most methods use the default preferences of BaseActivity.mContext, so
 * that field must hold a Context before they run. Overloads taking a Context read the same default
 * file. Third-party login tokens and the binding and sign-in flags live instead in a private
 * preferences file named by the stored account. Every write uses commit, which writes
 * synchronously and whose result is ignored, and every read falls back to a fixed default when the
 * key is absent.
 */
package com.elvalia.deng.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.elvalia.deng.BaseActivity;

public class SharePre {
	/**
	 * 保存session id
	 * 
	 * @param sid
	 */
	public static void setSid(String sid) {
		// Stored under the key sid; getSid returns an empty string until this is called.
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("sid", sid).commit();
	}

	public static String getSid() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("sid", "");
	}
	
	/**
	 * Same key and default as getSid(), but reads through the given Context instead of
	 * BaseActivity.mContext.
	 */
	public static String getSid(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(
				context).getString("sid", "");
	}

	public static void saveUserId(String userId) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("userid", userId).commit();
	}

	/**
	 * getUserId and its Context overload read the same userid key and both default to empty.
	 */
	public static String getUserId() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("userid", "");
	}
	
	public static String getUserId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(
				context).getString("userid", "");
	}

	/**
	 * Only a no-argument getter exists for username, so it always reads through
	 * BaseActivity.mContext.
	 */
	public static void saveUserName(String userName) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("username", userName).commit();
	}

	public static String getUserName() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("username", "");
	}

	/**
	 * Stored as an int under user_type; getUserType returns 1 when nothing was saved.
	 */
	public static void saveUserType(int user_type) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putInt("user_type", user_type).commit();
	}

	public static int getUserType() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getInt("user_type", 1);
	}

	/**
	 * Stores a label, not the number: 0 maps to 女, and every other value, including 1, maps to 男.
	 */
	public static void saveSex(int sex) {
		String sexName;
		if(sex == 1){
			sexName = "男";
		}else if(sex == 0){
			sexName = "女";
		}else{
			sexName = "男";
		}
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("sex", sexName).commit();
	}

	/**
	 * Returns the stored label, or an empty string if saveSex never ran.
	 */
	public static String getSex() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("sex", "");
	}

	public static void saveBirthday(String birthday) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("birthday", birthday).commit();
	}

	public static String getBirthday() {
		String birthday = PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("birthday", "");
		// A stored literal text null is reported as empty, so callers get an empty string both
		// when the key is missing and when it holds that text.
		if(birthday.equals("null") || birthday == null){
			birthday = "";
		}
		return birthday;
	}

	public static void saveProvince(String province) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("province", province).commit();
	}

	public static String getProvince() {
		String province = PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("province", "");
		// Same null-text handling as getBirthday.
		if(province.equals("null") || province == null){
			province = "";
		}
		return province;
	}

	public static void saveCity(String city) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("city", city).commit();
	}

	public static String getCity() {
		String city = PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("city", "");
		// Same null-text handling as getBirthday.
		if(city.equals("null") || city == null){
			city = "";
		}
		return city;
	}

	public static void saveMail(String mail) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("mail", mail).commit();
	}

	public static String getMail() {
		String mail = PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("mail", "");
		// Same null-text handling as getBirthday.
		if(mail.equals("null") || mail == null){
			mail = "";
		}
		return mail;
	}

	public static void saveHeadImg(String head_img) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("head_img", head_img).commit();
	}

	public static String getHeadImg() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("head_img", "");
	}

	/**
	 * The saved account also names the private file used by the token, binding and sign-in methods
	 * below. Changing it sends every later read there to the new account's file, while values
	 * saved under the old account stay in that account's file.
	 */
	public static void saveAccount(String account) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("account", account).commit();
	}

	public static String getAccount() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("account", "");
	}

	public static String getAccount(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(
				context).getString("account", "");
	}

	/**
	 * Amounts are kept as strings exactly as passed; no parsing or formatting happens here.
	 */
	public static void saveAccountBalance(String account_balance) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("account_balance", account_balance).commit();
	}

	/**
	 * Defaults to the text 0 rather than empty, as do the hongbao and experience getters; the
	 * bail, income and outlay getters default to empty.
	 */
	public static String getAccountBalance() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("account_balance", "0");
	}

	public static void saveAccountHongbao(String account_hongbao) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("account_hongbao", account_hongbao).commit();
	}

	public static String getAccountHongbao() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("account_hongbao", "0");
	}

	/**
	 * Each account figure is committed by its own call, so a reader between calls can see a mix of
	 * old and new values.
	 */
	public static void saveAccountExperience(String account_experience) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("account_experience", account_experience)
				.commit();
	}

	public static String getAccountExperience() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("account_experience", "0");
	}
	
	public static void saveBailBalance(String bail_balance) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("bail_balance", bail_balance)
				.commit();
	}

	public static String getBailBalance() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("bail_balance", "");
	}
	
	public static void saveTotalIncome(String total_income) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("total_income", total_income)
				.commit();
	}

	public static String getTotalIncome() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("total_income", "");
	}
	
	public static void saveTotalHongbaoIncome(String total_hongbao_income) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("total_hongbao_income", total_hongbao_income)
				.commit();
	}

	public static String getTotalHongbaoIncome() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("total_hongbao_income", "");
	}
	
	public static void saveTotalOutlay(String total_outlay) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("total_outlay", total_outlay)
				.commit();
	}

	public static String getTotalOutlay() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("total_outlay", "");
	}
	
	public static void saveTotalHongbaoOutlay(String total_hongbao_outlay) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("total_hongbao_outlay", total_hongbao_outlay)
				.commit();
	}

	public static String getTotalHongbaoOutlay() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("total_hongbao_outlay", "");
	}
	
	public static void saveMobilePhone(String mobile_phone) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("mobile_phone", mobile_phone)
				.commit();
	}

	public static String getMobilePhone() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("mobile_phone", "");
	}

	/**
	 * 保存获取升级接口返回的updateobj对象
	 */
	public static String getUpdateInfo(Context context) {
		// Raw string under update_obj; any parsing is left to the caller.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("update_obj", "");
	}

	public static void setUpdateInfo(Context context, String update_obj) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("update_obj", update_obj).commit();
	}

	/**
	 * apk下载路径
	 */
	public static String getApkUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("apk_url", "");
	}

	/**
	 * Overwrites any earlier url; getApkUrl returns an empty string until one is saved.
	 */
	public static void setApkUrl(Context context, String apk_url) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("apk_url", apk_url).commit();
	}

	/**
	 * 存储QQ accessToken
	 */
	public static String getQQAccessToken(Context context) {
		// Reads from the file named by getAccount(), while setQQAccessToken writes to the file
		// named by its phoneNumber argument, so a saved token is found only when that argument
		// equals the stored account.
		return context.getSharedPreferences(
				SharePre.getAccount(), Context.MODE_PRIVATE).getString(
				"qqaccessToken", "");
	}

	public static void setQQAccessToken(Context context, String phoneNumber,
			String accessToken) {
		// Each distinct phoneNumber value selects its own private file.
		context.getSharedPreferences(phoneNumber, Context.MODE_PRIVATE).edit()
				.putString("qqaccessToken", accessToken).commit();
	}

	/**
	 * 存储QQ 过期时间
	 */
	public static long getQQexpires_in(Context context) {
		// Long value, 0 when absent; it follows the same file pairing rule as the QQ token.
		return context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).getLong("qqexpires_in", 0);
	}

	public static void setQQexpires_in(Context context, String phoneNumber,
			long qqexpires_in) {
		// The value is stored unchanged; any unit or conversion belongs to the caller.
		context.getSharedPreferences(phoneNumber, Context.MODE_PRIVATE).edit()
				.putLong("qqexpires_in", qqexpires_in).commit();
	}

	/**
	 * 存储QQ openId
	 */
	public static String getQQOpenid(Context context) {
		return context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).getString("qqopenid", "");
	}

	public static void setQQOpenid(Context context, String phoneNumber,
			String openid) {
		context.getSharedPreferences(phoneNumber, Context.MODE_PRIVATE).edit()
				.putString("qqopenid", openid).commit();
	}

	/**
	 * 存取Sina的accessToken
	 */
	public static String getSinaAccessToken(Context context) {
		// The Sina token, expiry and uid follow the QQ pairing: they are read from the stored
		// account's file and written to the file named by the PhoneNumber argument.
		return context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).getString("sinaaccessToken", "");
	}

	public static void setSinaAccessToken(Context context,
			String phoneNumber, String accessToken) {
		context.getSharedPreferences(phoneNumber, Context.MODE_PRIVATE)
				.edit().putString("sinaaccessToken", accessToken).commit();
	}

	/**
	 * 存取sina过期时间
	 */
	public static long getSinaexpires_in(Context context) {
		return context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).getLong("sinaexpires_in", 0);
	}

	public static void setSinaexpires_in(Context context,
			String PhoneNumber, long sinaexpires_in) {
		context.getSharedPreferences(PhoneNumber, Context.MODE_PRIVATE)
				.edit().putLong("sinaexpires_in", sinaexpires_in).commit();
	}

	/**
	 * 存取sina uid
	 */
	public static long getSinaUid(Context context) {
		// Stored as a long; 0 means no uid was saved.
		return context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).getLong("sinauid", 0);
	}

	public static void setSinaUid(Context context, String PhoneNumber,
			long uid) {
		context.getSharedPreferences(PhoneNumber, Context.MODE_PRIVATE)
				.edit().putLong("sinauid", uid).commit();
	}

	/**
	 * 设置获取新浪绑定状态
	 */
	public static boolean getIsSinaBinded(Context context) {
		// Unlike the token setters, the binding setters also use getAccount() for the file name,
		// so reads and writes meet in the same file as long as the account is unchanged.
		return context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).getBoolean("sinabinded", false);
	}

	public static void setIsSinaBinded(Context context, boolean isSinaBinded) {
		context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).edit()
				.putBoolean("sinabinded", isSinaBinded).commit();
	}

	/**
	 * 设置获取QQ微博绑定状态
	 */
	public static boolean getIsQqWeiboBinded(Context context) {
		return context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).getBoolean("QqWeibobinded", false);
	}

	public static void setIsQqWeiboBinded(Context context,
			boolean isQqWeiboBinded) {
		// Written to the stored account's file, the same one its getter reads.
		context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).edit()
				.putBoolean("QqWeibobinded", isQqWeiboBinded).commit();
	}

	/**
	 * 设置获取QQ空间绑定状态
	 */
	public static boolean getIsQqzoneBinded(Context context) {
		return context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).getBoolean("Qqzonebinded", false);
	}

	public static void setIsQqzoneBinded(Context context,
			boolean isQqzoneBinded) {
		context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).edit()
				.putBoolean("Qqzonebinded", isQqzoneBinded).commit();
	}
	
	
	/**
	 * 设置获取微信绑定状态
	 */
	public static boolean getIsWeixinBinded(Context context) {
		return context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).getBoolean("Weixinbinded", false);
	}

	public static void setIsWeixinBinded(Context context,
			boolean isWeixinBinded) {
		context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).edit()
				.putBoolean("Weixinbinded", isWeixinBinded).commit();
	}
	

	/**
	 * 定位城市，默认为大连市
	 */
	public static void saveLocationCity(String city) {
		// Once any value is saved, the default in getLocationCity no longer applies, even for an
		// empty string.
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("LocationCity", city).commit();
	}

	public static String getLocationCity() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("LocationCity", "大连市");
	}

	/**
	 * 登陆界面账户
	 */
	public static void saveLoginAccount(String account) {
		// Uses a separate key from account, so changing one never changes the other or the
		// per-account file name.
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("LoginAccount", account).commit();
	}

	public static String getLoginAccount() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("LoginAccount", "");
	}

	/**
	 * 登陆界面密码
	 */

	public static void savePassword(String pwd) {
		// Written as given under the key Password; getPassword returns an empty string when none
		// is saved.
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("Password", pwd).commit();
	}

	public static String getPassword() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("Password", "");
	}
	
	/**
	 * 判断是否签到
	 */
	public static boolean getHasSignIn(Context context) {
		// Per-account flag: after the account changes, the new account's file is read, and there
		// it starts as false.
		return context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).getBoolean("hasSignIn", false);
	}

	public static void setHasSignIn(Context context,
			boolean hasSignIn) {
		context.getSharedPreferences(SharePre.getAccount(),
				Context.MODE_PRIVATE).edit()
				.putBoolean("hasSignIn", hasSignIn).commit();
	}

	/**
	 * 自动登录
	 */
	public static void saveAutoLogin(boolean autoLogin) {
		// getAutoLogin defaults to false, so auto login stays off until this stores true.
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putBoolean("AutoLogin", autoLogin).commit();
	}

	public static boolean getAutoLogin() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getBoolean("AutoLogin", false);
	}

	/**
	 * 纬度
	 */
	public static void saveLatitude(String Latitude) {
		// Coordinates are stored as strings; an empty string from the getters means none was
		// saved.
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("Latitude", Latitude).commit();
	}

	public static String getLatitude() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("Latitude", "");
	}
	/**
	 * 经度
	 */
	public static void saveLongitude(String Longitude) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("Longitude", Longitude).commit();
	}

	public static String getLongitude() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("Longitude", "");
	}
	/**
	 * getFirst returns true until some value is stored here, so a first-run check sees true while
	 * the key is absent.
	 */
	public static void saveFirst(boolean first) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putBoolean("first", first).commit();
	}


	public static boolean getFirst() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getBoolean("first", true);
	}
	/**
	 * The version string itself is the key, so each version gets its own flag; getVersion returns
	 * true for any version never saved.
	 */
	public static void saveVersion(String version,boolean yesOrNo) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
		.edit().putBoolean(version, yesOrNo).commit();
	}
	
	
	public static boolean getVersion(String version) {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getBoolean(version, true);
	}
	/**
	 * getLogined and its Context overload read the same key and both default to false.
	 */
	public static void saveLogined(boolean logined) {
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putBoolean("Logined", logined).commit();
	}

	public static boolean getLogined() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getBoolean("Logined", false);
	}
	
	public static boolean getLogined(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("Logined", false);
	}
	/**
	 * 支付宝taskId
	 */
	public static void setTaskIdForAlipay(String taskId) {
		// Stored under the key taskId, which is separate from TaskIdForWeixinShare.
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("taskId", taskId).commit();
	}

	public static String getTaskIdForAlipay() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("taskId", "");
	}
	
	
    /**
     * Largest number of entries saveSearchHistory keeps per key.
     */
    public static final int SEARCH_HISTORY_COUNT = 5;
	
	public static void saveSearchHistory(String key, String value){

		// History is one string of entries, each followed by ^|^, oldest first; e.g. a^|^b^|^
		// holds a then b.
		String history = SharePre.getSearchHistory(key);
		// The separator is escaped for the regex. split drops the trailing empty piece, so
		// a^|^b^|^ yields [a, b], while an empty history yields one empty entry.
		String[] historyArray = history.split("\\^\\|\\^");
		for (String string : historyArray) {
			// An existing entry leaves the history unchanged, so repeating a search does not move
			// it to the end. An empty value matches the single empty entry of an empty history and
			// is also dropped.
			if(string.equals(value)){
				return;
			}
		}
		
		// 已满时丢弃最早的一条
		if(!"".equals(history) && historyArray.length == SEARCH_HISTORY_COUNT){
		    history = "";
		    for (int i = 0, count = historyArray.length - 1; i < count; i++) {
                history += historyArray[i + 1] + "^|^";
            }
		}
		// Appends after the newest entry, with the trailing separator that the split above relies
		// on.
		history += (value + "^|^");
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
        .edit().putString(key, history).commit();
	}
	
	/**
	 * Returns the raw joined string, not a list; an empty string means there is no history.
	 */
	public static String getSearchHistory(String key){
	    return PreferenceManager.getDefaultSharedPreferences(
                BaseActivity.mContext)
                .getString(key, "");
	}
	
	/****************************map搜索*************************************/
	
	
	public static final int MAP_SEARCH_HISTORY_COUNT = 10;
	
	/**
	 * Same format, duplicate rule and trimming as saveSearchHistory, with MAP_SEARCH_HISTORY_COUNT
	 * as the limit. Both write to the default preferences under the caller's key, so only distinct
	 * keys keep the two histories apart.
	 */
	public static void saveSearchMapHistory(String key, String value){

		String history = SharePre.getSearchMapHistory(key);
		String[] historyArray = history.split("\\^\\|\\^");
		for (String string : historyArray) {
			if(string.equals(value)){
				return;
			}
		}
		
		// 已满时丢弃最早的一条
		if(!"".equals(history) && historyArray.length == MAP_SEARCH_HISTORY_COUNT){
		    history = "";
		    for (int i = 0, count = historyArray.length - 1; i < count; i++) {
                history += historyArray[i + 1] + "^|^";
            }
		}
		history += (value + "^|^");
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
        .edit().putString(key, history).commit();
	}
	
	/**
	 * Identical to getSearchHistory; the key, not the method, decides which history is read.
	 */
	public static String getSearchMapHistory(String key){
	    return PreferenceManager.getDefaultSharedPreferences(
                BaseActivity.mContext)
                .getString(key, "");
	}
	
	
	
	/**
	 * 微信分享 taskid
	 */
	public static void saveTaskIdForWeixinShare(String task_id) {
		// Key TaskIdForWeixinShare, which defaults to empty in the getter.
		PreferenceManager.getDefaultSharedPreferences(BaseActivity.mContext)
				.edit().putString("TaskIdForWeixinShare", task_id).commit();
	}

	public static String getTaskIdForWeixinShare() {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.mContext).getString("TaskIdForWeixinShare", "");
	}
}
