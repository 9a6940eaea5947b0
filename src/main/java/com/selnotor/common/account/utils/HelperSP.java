package com.selnotor.common.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xg.utils.util.CoreUtils;

/**
 * The network and account settings kept on the device (one SharedPreferences file). The network
 * layer's own HelperSP (com.torsario.net.utils) writes through this one, so a flag it sets is the
 * one read here.
 */
public class HelperSP
{
	private static final String FILE_NAME = "selnotor_account";
	private static final HelperSP INSTANCE = new HelperSP();

	public static HelperSP getInstance()
	{
		return INSTANCE;
	}

	/** Looked up on each call, so it always belongs to the running application. */
	private SharedPreferences sp()
	{
		return CoreUtils.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public void putBoolean(String key, boolean value)
	{
		sp().edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue)
	{
		return sp().getBoolean(key, defValue);
	}

	public void putInt(String key, int value)
	{
		sp().edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defValue)
	{
		return sp().getInt(key, defValue);
	}

	public void putString(String key, String value)
	{
		sp().edit().putString(key, value).apply();
	}

	public String getString(String key, String defValue)
	{
		return sp().getString(key, defValue);
	}

	public void remove(String... keys)
	{
		SharedPreferences.Editor editor = sp().edit();
		for (String key : keys)
		{
			editor.remove(key);
		}
		editor.apply();
	}
}
