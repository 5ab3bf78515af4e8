/*
 * Wraps one Android SharedPreferences file in a process-wide singleton. makeInstance sets up the
 * static preferences handle, the shared instance and a Gson converter, and every instance method
 * reads or writes through that static handle, so makeInstance must run before any other call.
 * Plain values are stored as strings, ints and booleans. Lists of model objects are stored as one
 * JSON string per key, and simple key lists as one comma-joined string that getKeysList, putKey,
 * putKeyList and deleteKey split and rebuild.
 */
package com.drarerio.video360;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StorageUtils {
	/**
	 * Static, so every caller shares one instance, one preferences handle and one Gson, whatever
	 * Context it passes.
	 */
	private static StorageUtils storage;
	private static SharedPreferences myPref;
	private static Gson gson;
	public static final int SavedArraylistSize = 20;

	public static final String PREF_NAME="TresoPrefs";
	public static final String PREVIEW="preview";
	public static final String CHAT="chat";
	public static final String CHAT_ROOM="chat_room";
	public static final String NOTIFICATIONS="notifications";
	public static final String STATUS="status";
	public static final String APP_VERSION="app_version";
	public static final String LAST_SEEN="last_seen";
	public static final String DEVICE_TOKEN="device_token";
	public static final String USER_INFO="user_info";
	public static final String PROFILE_PHOTO="profile_photo";
	public static final String WALLPAPER="wallpaper";
	public static final String CONTACTS="contacts";
	public static final String USER_LIST="list_user";
	public static final String INAPP="inapp";
	public static final String SOUND="sound";
	public static final String SOUND_TITLE="tone";
	public static final String ALERTS="alerts";
	public static final String USER_OBJECT="object_user";
	public static final String PRODUCTS="products";
	public static final String MYORDERS="myorders";
	public static final String BOOKMARK_VIDEOS="bookmark";
	public static final String MY_VIDEOS="myvideos";
	public static final String SOCIAL="social";
	public static final String PHOTOS="photos";

	/**
	 * Each field is set only while it is still null, so the preferences file is opened with the
	 * first Context given and later calls return the same objects.
	 */
	public static StorageUtils makeInstance(Context context)
	{
		if(myPref==null)
		{
			myPref=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
		}

		if(storage==null)
		{
			storage=new StorageUtils();
		}

		if(gson==null)
		{
			gson=new Gson();
		}

		return storage;
	}

	/**
	 * Splits the stored string on commas, so "a,b,c" gives [a, b, c]; a missing or empty value
	 * gives an empty list, never null.
	 */
	public ArrayList<String> getKeysList(String key)
	{
		ArrayList<String> keysLsit=new ArrayList<>();
		String keys =getString(key,"");

		if(keys.equals(""))
		{
			keysLsit=new ArrayList<>();
		}
		else
		{
			String []keysArr=keys.split(",");
			if(keysArr.length==0 && keysArr==null)
			{
				keysLsit=new ArrayList<>();
			}
			else
			{
				Collections.addAll(keysLsit,keysArr);
			}
		}

		return keysLsit;
	}
	/**
	 * Appends without checking for duplicates: with "a,b" stored, putKey(name, "c") writes
	 * "a,b,c", and a second "c" is added again.
	 */
	public void putKey(String name,String key)
	{
		String keys=getString(name,"");

		if(!keys.equals("")) keys+=","+key;
		else keys=key;

		putString(name,keys);
	}
	/**
	 * Joins the list with commas, putting a comma only before entries after the first; an empty
	 * list stores "".
	 */
	public void putKeyList(String key,ArrayList<String> keysList)
	{
		Iterator<String> it=keysList.iterator();
		String keysStr="";
		while(it.hasNext())
		{
			String key1=it.next();
			if("".equals(keysStr)) keysStr+=key1;
			else keysStr+=","+key1;
		}
		putString(key,keysStr);
	}
	/**
	 * Reads through getKeysList, removes matching entries, then rewrites the whole string through
	 * putKeyList, logging the stored value before and after.
	 */
	public void deleteKey(String preferenceKey,String key)
	{
		String keysStr=getString(preferenceKey);
		Log.d("Keys Before",keysStr);
		// Whole entries equal to key go; other keys and the separators stay as they were.
		ArrayList<String> keysList=getKeysList(preferenceKey);
		keysList.removeAll(Collections.singleton(key));
		putKeyList(preferenceKey,keysList);
		Log.d("Keys After",getString(preferenceKey));
	}

	/**
	 * getLargeMemoryClass is in megabytes, so the product is kilobytes and the result is a
	 * sixteenth of it: 512 becomes 524288, then 32768.
	 */
	public static int getMaxMemorySize(Context context){
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = activityManager.getLargeMemoryClass()*1024;
		return memoryClass/16;
	}
	/**
	 * The whole list is stored as one JSON array string under its key, replacing the previous
	 * value; the matching get method reads it back.
	 */
	public void saveBookmarkList(ArrayList<SampleVideo> sampleVideoArr)
	{
		putString(BOOKMARK_VIDEOS, gson.toJson(sampleVideoArr));
	}
	/**
	 * With nothing stored, Gson is given an empty string and yields null, and any parse exception
	 * is swallowed, so null comes back in both cases and callers must check for it.
	 */
	public ArrayList<SampleVideo> getBookmarkList()
	{
		ArrayList<SampleVideo> listArr=null;
		try {
			Type type = new TypeToken<List<SampleVideo>>() {}.getType();
			listArr = gson.fromJson(myPref.getString(BOOKMARK_VIDEOS, ""), type);
		}catch (Exception e){}

		return listArr;
	}

	public void saveMyVideosList(ArrayList<SampleVideo> sampleVideoArr)
	{
		putString(MY_VIDEOS, gson.toJson(sampleVideoArr));
	}
	/**
	 * Same scheme as getBookmarkList under the MY_VIDEOS key, with the same null results.
	 */
	public ArrayList<SampleVideo> getMyVideosList()
	{
		ArrayList<SampleVideo> listArr=null;
		try {
			Type type = new TypeToken<List<SampleVideo>>() {}.getType();
			listArr = gson.fromJson(myPref.getString(MY_VIDEOS, ""), type);
		}catch (Exception e){}

		return listArr;
	}

	public void saveSocialList(ArrayList<SampleVideo> sampleVideoArr)
	{
		putString(SOCIAL, gson.toJson(sampleVideoArr));
	}
	public ArrayList<SampleVideo> getSocialList()
	{
		ArrayList<SampleVideo> listArr=null;
		try {
			Type type = new TypeToken<List<SampleVideo>>() {}.getType();
			listArr = gson.fromJson(myPref.getString(SOCIAL, ""), type);
		}catch (Exception e){}

		return listArr;
	}


	/**
	 * Orders and products use the same JSON-per-key scheme with VRHeadset_Model items.
	 */
	public void saveMyOrdersList(ArrayList<VRHeadset_Model> sampleProductsArr)
	{
		putString(MYORDERS, gson.toJson(sampleProductsArr));
	}
	public ArrayList<VRHeadset_Model> getMyOrdersList()
	{
		ArrayList<VRHeadset_Model> listArr=null;
		try {
			Type type = new TypeToken<List<VRHeadset_Model>>() {}.getType();
			listArr = gson.fromJson(myPref.getString(MYORDERS, ""), type);
		}catch (Exception e){}
		return listArr;
	}
	public void saveProductsList(ArrayList<VRHeadset_Model> sampleProductsArr)
	{
		putString(PRODUCTS, gson.toJson(sampleProductsArr));
	}
	public ArrayList<VRHeadset_Model> getProductsList()
	{
		ArrayList<VRHeadset_Model> listArr=null;
		try {
			Type type = new TypeToken<List<VRHeadset_Model>>() {}.getType();
			listArr = gson.fromJson(myPref.getString(PRODUCTS, ""), type);
		}catch (Exception e){}
		return listArr;
	}

	public void savePhotosList(ArrayList<My_Social_PhotosModel> photosArr)
	{
		putString(PHOTOS, gson.toJson(photosArr));
	}
	public ArrayList<My_Social_PhotosModel> getPhotosList()
	{
		ArrayList<My_Social_PhotosModel> listArr=null;
		try {
			Type type = new TypeToken<List<My_Social_PhotosModel>>() {}.getType();
			listArr = gson.fromJson(myPref.getString(PHOTOS, ""), type);
		}catch (Exception e){}
		return listArr;
	}

	/**
	 * Removes every key in the file, including the device token and all stored lists.
	 */
	public void clear()
	{
		myPref.edit().clear().commit();
	}
	public String getDeviceToken(){
		return getString(DEVICE_TOKEN);
	}
	public void putDeviceToken(String token){
		putString(DEVICE_TOKEN,token);
	}
	/**
	 * commit writes synchronously before returning, and its success result is ignored.
	 */
	public void putString(String tag,String value)
	{
		myPref.edit().putString(tag,value).commit();
	}
	public String getString(String tag)
	{
		return myPref.getString(tag,"");
	}
	/**
	 * Like getString, but defaults to "0.0", so an unset coordinate reads as a parseable zero.
	 */
	public String getStringLatLng(String tag)
	{
		return myPref.getString(tag,"0.0");
	}
	public String getString(String tag,String defValue)
	{
		return myPref.getString(tag,defValue);
	}

	public void putInt(String tag,int value)
	{
		myPref.edit().putInt(tag,value).commit();
	}
	public int getInt(String tag)
	{
		return myPref.getInt(tag,0);
	}

	/**
	 * Stored as its string form, so 1.5 becomes "1.5".
	 */
	public void putDouble(String tag,double value)
	{
		myPref.edit().putString(tag,value+"").commit();
	}
	/**
	 * Parses the stored string back; an unset key reads as 0.0, and a stored value that is not a
	 * number makes parseDouble throw NumberFormatException.
	 */
	public double getDouble(String tag)
	{
		return Double.parseDouble(myPref.getString(tag,"0.0"));
	}

	public void putBoolean(String tag,boolean value)
	{
		myPref.edit().putBoolean(tag,value).commit();
	}

	public boolean getBoolean(String tag)
	{
		return myPref.getBoolean(tag,false);
	}

}
