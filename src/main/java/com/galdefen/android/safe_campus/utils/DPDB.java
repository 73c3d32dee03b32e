/*
 * Keeps login state, user role, parent and teacher account data and the selected child or class in
 * one private SharedPreferences file named "DPDB", through static setter and getter pairs.
 * InitDPDbRW must run once with a Context before the accessors return stored values, because it
 * fills the shared static reader and editor. Each setter checks isWrite, puts one key and commits
 * synchronously, returning commit's result. Each getter checks isRead and otherwise returns its
 * own fallback.
 */
package com.galdefen.android.safe_campus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class DPDB {
	public static final String tag = "DPDb";

	/**
	 * Set only by InitDPDbRW and never reset; reader, writer and mContext are filled in that same
	 * call, so all accessors share one file handle and one editor.
	 */
	private static DPDB instance = null;
	private static SharedPreferences reader = null;
	private static SharedPreferences.Editor writer = null;
	private static Context mContext=null;

	/**
	 * Only the first call creates the instance and keeps its Context for the life of the process;
	 * later calls return that instance and ignore the Context they pass.
	 */
	public static DPDB InitDPDbRW(Context context) { // SharedPreferences init

		if (null == instance) { //用单例模式获取数据
			instance = new DPDB();
			mContext = context;
			reader = mContext.getSharedPreferences("DPDB",
					Context.MODE_PRIVATE);
			writer = mContext.getSharedPreferences("DPDB",
					Context.MODE_PRIVATE).edit();
		}
		return instance;
	}

	/**
	 * Gate used by every getter, true only when the reader already exists. With no stored Context
	 * it logs and returns false, so the getter returns its fallback. If it has to create the
	 * reader here, it still returns false for this call.
	 */
	public static boolean isRead() {
		if (null == reader) {
			Log.e(tag, "reader = null," + "may be not call InitRW() methods");
			if(mContext == null) {
				Log.e("DPDB","mContext == null");
				return false;
			}
			reader = mContext.getSharedPreferences("DPDB",
					Context.MODE_PRIVATE);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same gate for setters: on false the setter returns false without writing, even when the
	 * editor was just created here.
	 */
	public static boolean isWrite() {
		if (null == writer) {
				if(mContext == null) {
					Log.e("DPDB","mContext == null");
					return false;
				}
				writer = mContext.getSharedPreferences("DPDB", Context.MODE_PRIVATE).edit();
			Log.e(tag, "writer = null," + "may be not call InitRW() methods");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 登录状态
	 *
	 * */
	public static boolean setLoginstatus(int status) {
		if (isWrite() == false) {
			return false;
		}
		writer.putInt("Loginstatus", status);
		// commit saves on the calling thread and reports whether the write succeeded; that boolean
		// is the setter's result.
		return writer.commit();
	}
	/**
	 * Two different fallbacks: 0 when the store is unavailable, -1 when the key was never written;
	 * getUserRole follows the same rule.
	 */
	public static int getLoginstatus() {
		if (isRead() == false) {
			return 0;
		}
			return reader.getInt("Loginstatus", -1);
	}
	/**
	 * 存储用户信息
	 */
 //存储角色
	public static boolean setUserRole(int userRole) {
		if (isWrite() == false) {
			return false;
		}
		writer.putInt("userRole", userRole);
		return writer.commit();
	}
	public static int getUserRole() {
		if (isRead() == false) {
			return 0;
		}
		return reader.getInt("userRole", -1);
	}
 // 存储是否已登录
    public static boolean setHasLogin(boolean hasLogin) {
		if (isWrite() == false) {
			return false;
		}
		writer.putBoolean("hasLogin", hasLogin);
		return writer.commit();
	}
	public static boolean hasLogin() {
		if (isRead() == false) {
			return false;
		}
		return reader.getBoolean("hasLogin", false);
	}


	/**
	 * 用于登录的状态
	 *
	 * */
	public static boolean setGoLogin(boolean status) {
		if (isWrite() == false) {
			return false;
		}
		writer.putBoolean("GoLogin", status);
		return writer.commit();
	}
	public static boolean getGoLogin() {
		if (isRead() == false) {
			return false;
		}
		return reader.getBoolean("GoLogin", false);
	}

	/**
	 * 家长的报文信息
	 *
	 * */
	//家长 AccessToken
	public static boolean setPAccessToken(String access_token) {
		if (isWrite() == false) {
			return false;
		}
		writer.putString("P_AccessToken", access_token);
		return writer.commit();
	}
	/**
	 * The empty string is returned both when the store is unavailable and when no token was saved,
	 * so callers cannot tell these apart.
	 */
	public static String getPAccessToken() {
		if (isRead() == false) {
			return "";
		}
		return reader.getString("P_AccessToken", "");
	}
    //家长 用户id
	public static boolean setPUserID(int userid) {
		if (isWrite() == false) {
			return false;
		}
		writer.putInt("P_UserId", userid);
		return writer.commit();
	}
	public static int getPUserID() {
		if (isRead() == false) {
			return -1;
		}
		return reader.getInt("P_UserId", -1);
	}

	//家长 电话号码
	public static boolean setPPhone(String Phone) {
		if (isWrite() == false) {
			return false;
		}
		writer.putString("P_Phone", Phone);
		return writer.commit();
	}
	public static String getPPhone() {
		if (isRead() == false) {
			return "";
		}
		return reader.getString("P_Phone", "");
	}

	//用户名
	public static boolean setPeopleNmae(String name) {
		if (isWrite() == false) {
			return false;
		}
		writer.putString("gd_name", name);
		return writer.commit();
	}
	public static String getPeopleName() {
		if (isRead() == false) {
			return "";
		}
		return reader.getString("gd_name", "");
	}
	//儿童生日
	public static boolean setkidbirthday(String day) {
		if (isWrite() == false) {
			return false;
		}
		writer.putString("studentBirthday", day);
		return writer.commit();
	}
	public static String getkidbirthday() {
		if (isRead() == false) {
			return "";
		}
		return reader.getString("studentBirthday", "");
	}

	//家长 选择的儿童id
	public static boolean setPSelecedKid(int position) {
		if (isWrite() == false) {
			return false;
		}
		writer.putInt("P_SelecedKid", position);
		return writer.commit();
	}
	public static int getPSelecedKid() {
		if (isRead() == false) {
			return -1;
		}
		return reader.getInt("P_SelecedKid", -1);
	}


	/**
	 * 老师的报文入信息
	 *
	 * */
	//老师 Accesstoken
	public static boolean setTAccessToken(String access_token) {
		if (isWrite() == false) {
			return false;
		}
		writer.putString("T_AccessToken", access_token);
		return writer.commit();
	}
	public static String getTAccessToken() {
		if (isRead() == false) {
			return "";
		}
		return reader.getString("T_AccessToken", "");
	}
	// 老师 电话号码
	public static boolean setTPhone(String Phone) {
		if (isWrite() == false) {
			return false;
		}
		writer.putString("t_Phone", Phone);
		return writer.commit();
	}
	public static String getTPhone() {
		if (isRead() == false) {
			return "";
		}
		return reader.getString("t_Phone", "");
	}
	//老师 用户id
	public static boolean setTUserID(int userid) {
		if (isWrite() == false) {
			return false;
		}
		// Written under "T_SelecedKid"; getTUserID reads that same key, and no other method here
		// touches it.
		writer.putInt("T_SelecedKid", userid);
		return writer.commit();
	}
	public static int getTUserID() {
		if (isRead() == false) {
			return -1;
		}
		return reader.getInt("T_SelecedKid", -1);
	}
	//老师 选择的班级
	public static boolean setTSelecedClass(int position) {
		if (isWrite() == false) {
			return false;
		}
		writer.putInt("T_SelecedClass", position);
		return writer.commit();
	}
	public static int getTSelecedClass() {
		if (isRead() == false) {
			return -1;
		}
		return reader.getInt("T_SelecedClass", -1);
	}

	/**
	 * Separate key from T_SelecedClass; the getter returns -1 both when the store is unavailable
	 * and when no value was saved.
	 */
	public static boolean setTclassID(int classId) {
		if (isWrite() == false) {
			return false;
		}
		writer.putInt("TclassID", classId);
		return writer.commit();
	}
	public static int getTclassID() {
		if (isRead() == false) {
			return -1;
		}
		return reader.getInt("TclassID", -1);
	}
}
