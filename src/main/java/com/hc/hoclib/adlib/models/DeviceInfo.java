/*
 * Gathers device, network, screen and app facts for ad requests and packs them into one JSON
 * object through toJson. A single instance per process is built from the application context on
 * the first getInstance call. Its constructor records a first-seen time in shared preferences,
 * fetches system services, snapshots the active network and reads screen metrics once. Several
 * getters query the system on each call, while screen values and the network snapshot are kept
 * from construction. Identifiers that need the phone state permission return an empty string
 * without it, and most lookup failures are swallowed into empty, null or default results.
 */
package com.hc.hoclib.adlib.models;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.hc.hoclib.adlib.net.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

	private static DeviceInfo sInstance; // Singleton instance
	private Context context;
	// telephony manager stuff
	private TelephonyManager telephonyManager;
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private NetworkInfo activeNetworkInfo;
	// display metrics stuff
	private int screenWidth;
	private int screenHeight;
	private float screenDensity;
	private long activatedTime;

	public static DeviceInfo getInstance(Context context) {
		if (sInstance == null) {
			// The application context is stored rather than the caller's, so the singleton does
			// not keep an activity alive; the context passed on later calls is ignored.
			sInstance = new DeviceInfo(context.getApplicationContext());
		}
		return sInstance;
	}

	private DeviceInfo(Context ctx) {
		context = ctx;

		SharedPreferences sp = ctx.getSharedPreferences("cmcc", Context.MODE_PRIVATE);
		// A stored 0, which is also the default when the key is absent, means no time has been
		// recorded yet. The current time is then saved with commit, which writes synchronously, so
		// this happens once per install.
		activatedTime = sp.getLong("actived", 0l);
		if (activatedTime == 0l) {
			activatedTime = System.currentTimeMillis();
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("actived", activatedTime);
			editor.commit();
		}

		// initialize telephony and wifi managers
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// active network info
		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// Pull out screen dimensions
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// Metrics of the default display at construction time; a later rotation or display change
		// does not update width, height or density.
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.density;
	}

	// getting system info
	public String getAndroidId() {
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return (androidID != null) ? androidID : "";
	}

	// MD5 value of the getAndroidId
	public String getHashedAndroidId() {
		String androidID = getAndroidId();
		// getAndroidId never returns null, so md5 always receives a string, empty when the setting
		// is missing.
		return (androidID == null) ? "" : CommonUtils.md5(androidID);
	}

	public String getImei() {
		if (!CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}

		String imei = "";
		try {
			if (telephonyManager != null) {
				// The manager may return null, which is passed on as is; a SecurityException
				// instead leaves the empty default.
				imei = telephonyManager.getDeviceId();
			}
		} catch (SecurityException se) {

		}
		return imei;
	}

	// MD5 value of the getImei
	public String getHashedImei() {
		if (!CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}

		String imei = getImei();
		// A null or empty IMEI yields "", so md5 only runs on an actual value.
		if (TextUtils.isEmpty(imei)) {
			return "";
		}

		return CommonUtils.md5(imei);
	}


	public String getTimeZoneInfo() {

		TimeZone tz = TimeZone.getDefault();
		// Joins short name and ID with no separator. A zone whose short name is GMT+08:00 and ID
		// Asia/Shanghai gives GMT+08:00Asia/Shanghai.
		return tz.getDisplayName(false, TimeZone.SHORT) + tz.getID();

	}

	public String getSimCountry() {
		String country = "";
		try {
			String iso = telephonyManager.getSimCountryIso();
			// A null manager or ISO string throws inside the try and leaves ""; otherwise the code
			// is upper-cased, so cn becomes CN.
			country = iso.toUpperCase();

		} catch (Exception ignored) {
		}
		return country;
	}

	public String getUserAgent() {
		String userAgent = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				userAgent = WebSettings.getDefaultUserAgent(context);
			} catch (Exception e) {
				// On API 17 and later the WebView default is used; if that call throws, the code
				// falls back to the system http.agent property.
				userAgent = System.getProperty("http.agent");
			}
		} else {
			userAgent = System.getProperty("http.agent");
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0, length = userAgent.length(); i < length; i++) {
			char c = userAgent.charAt(i);
			if (c <= '\u001f' || c >= '\u007f') {
				sb.append(String.format("\\u%04x", Integer.valueOf(c)));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public int getNetworkType() {
		// Any mobile type maps to 3, Wi-Fi to 2 and Ethernet to 1. Everything else, including no
		// snapshot (-1), maps to 0.
		int netType = (activeNetworkInfo != null) ? activeNetworkInfo.getType() : -1;
		switch (netType) {
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				return 3;

			case ConnectivityManager.TYPE_WIFI:
				return 2;

			case ConnectivityManager.TYPE_ETHERNET:
				return 1;

			default:
				return 0;
		}
	}

	public int getNetworkTypeDetail() {
		// The subtype is looked up only for mobile connections; every other type gives -1.
		if (getNetworkType() == 3) {
			return getNetworkSubtype();
		}

		return -1;
	}

	/**
	 * Returns 13 for an LTE mobile connection, 12 for any other mobile connection and -1 otherwise.
	 */
	public int getNetworkSubtype() {
		if (activeNetworkInfo == null) {
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		}

		// Only TYPE_MOBILE passes here, so a snapshot of another mobile type such as
		// TYPE_MOBILE_MMS gives -1 even though getNetworkType reported 3.
		if ((activeNetworkInfo == null) || !activeNetworkInfo.isConnected()
				|| (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE)) {
			return -1;
		}

		return (activeNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) ? 13 : 12;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getScreenDensity() {
		return screenDensity;
	}

	public String getMacAddress() {
		String macAddress = null;

		try {
			InetAddress localInetAddress = getLocalInetAddress();
			// A null address from getLocalInetAddress, or an interface without a hardware address,
			// raises an exception. The catch swallows it, so the method returns null.
			byte[] bytes = NetworkInterface.getByInetAddress(localInetAddress).getHardwareAddress();
			StringBuffer macSB = new StringBuffer();

			for (int i = 0; i < bytes.length; i++) {
				if (i != 0) {
					macSB.append(':');
				}

				// Each byte is masked to 0–255 and padded to two hex digits, so the bytes 0x0A and
				// 0xFF become 0A:FF after upper-casing.
				String hex = Integer.toHexString(bytes[i] & 0xFF);
				macSB.append((hex.length() == 1) ? ("0" + hex) : hex);
			}

			macAddress = macSB.toString().toUpperCase();
		} catch (Exception ignored) {
		}

		return macAddress;
	}

	public String getPackageName() {
		try {
			// Any lookup failure is printed and turns into an empty string rather than null.
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getVersionName() {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Returns the subscriber id, or an empty string without the phone state permission.
	 */
	public String getImsi() {
		return getImsiInternal();
	}

	/**
	 * Jailbreak detection. This function checks if device is in test-keys, has Superuser.apk or has su binary.
	 */
	public int getJailbreakFlag() {
		// Checks run in order: test-keys tag, Superuser.apk file, then su found by which. The
		// first hit returns 1, so the subprocess in the last check starts only when the file
		// checks find nothing.
		if (isTestBuild()) {
			return 1;
		}

		if (hasSuperuserApk()) {
			return 1;
		}
		if (hasSuBinary()) {
			return 1;
		}

		return 0;
	}

	/**
	 * Returns a {@link JSONObject} representation of the device information
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// Every getter runs on each call, including getJailbreakFlag's subprocess. deMcc,
			// deMnc and deCn are fixed values rather than read from the device. deWidth is stored
			// as a string while deHeight is a number.
			obj.put("deId", getAndroidId());
			obj.put("deIdMd5", getHashedAndroidId());
			obj.put("deModel", getModel());
			obj.put("deImei", getImei());
			obj.put("deImeiMd5", getHashedImei());
			obj.put("deImsi", getImsi());
			obj.put("deJb", getJailbreakFlag());
			obj.put("deNetworkConnectionType", getNetworkType());
			obj.put("deNetworkConnectionTypeC", getNetworkTypeDetail());
			obj.put("deOs", getOsName());
			obj.put("deMake", getManufacturer());
			obj.put("deVersion", getOsVersion());
			obj.put("deMcc", "460");
			obj.put("deIso", getSimCountry());
			obj.put("deTimeZone", getTimeZoneInfo());
			obj.put("deMnc", "00");
			obj.put("deCn", "中国移动");
			obj.put("deMac", getMacAddress());
			obj.put("deWidth", getScreenWidth() + "");
			obj.put("deHeight", getScreenHeight());
			obj.put("packageName", getPackageName());
			obj.put("appVersion", getVersionName());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return obj;
	}

	private String getImsiInternal() {
		if (!CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}


		// This placeholder survives only if getSubscriberId throws; a null from the manager
		// replaces it and is returned as null.
		String imsi = "未知";
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception ignored) {
		}
		return imsi;
	}

	// Get the first non-loopback IPv4 address we can find
	private InetAddress getLocalInetAddress() {
		InetAddress address = null;
		try {
			// Takes the first address that is not loopback and whose text has no colon, which
			// rules out IPv6. Resetting address to null after each miss keeps a fruitless inner
			// scan from looking like a find when the outer check runs.
			for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements(); ) {
				NetworkInterface networkInterface = networkInterfaces.nextElement();
				for (Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses(); inetAddresses.hasMoreElements(); ) {
					address = inetAddresses.nextElement();
					if (!address.isLoopbackAddress() && (address.getHostAddress().indexOf(":") == -1)) {
						break;
					}
					address = null;
				}
				// Found the ip address
				if (address != null) {
					break;
				}
			}
		} catch (SocketException e) {

			e.printStackTrace();
		}

		return address;
	}

	private boolean isTestBuild() {
		String tags = Build.TAGS;
		// Build.TAGS containing test-keys marks a build signed with test keys.
		return ((tags != null) && tags.contains("test-keys"));
	}

	private boolean hasSuperuserApk() {
		try {
			return new File("/system/app/Superuser.apk").exists();
		} catch (Exception e) {
		}

		return false;
	}

	private boolean hasSuBinary() {
		ShellExecutor shellExecutor = new ShellExecutor();
		// which prints su's path when found and nothing otherwise, so any output line counts as
		// found. A null result from a failed start counts as not found.
		List<String> resultList = shellExecutor.execCommand(ShellExecutor.ShellCommand.check_su_binary);
		if (resultList != null && !resultList.isEmpty()) {
			return true;
		}

		return false;
	}

	public String getOsName() {
		return "android";
	}

	static class ShellExecutor {

		/**
		 * Used as the log tag for the debug lines below.
		 */
		private String className = ShellExecutor.class.getName();

		/**
		 * Shell command names
		 */
		public enum ShellCommand {
			check_su_binary(new String[]{"/system/xbin/which", "su"});

			String[] commandArgs;

			private ShellCommand(String[] cmdArgs) {
				commandArgs = cmdArgs;
			}
		}

		private ShellExecutor() {
		}

		/**
		 * Executes a given command and returns a list of strings representing the response lines.
		 *
		 * @return list of response lines read so far, or null if the command could not be started
		 */
		public List<String> execCommand(ShellCommand cmd) {
			BufferedReader r = null;
			Process p = null;
			List<String> fullResponse = null;
			try {
				// An argument array is run directly with no shell, so neither argument is parsed
				// or expanded.
				p = Runtime.getRuntime().exec(cmd.commandArgs);
				r = new BufferedReader(new InputStreamReader(p.getInputStream()));
				String line = null;
				fullResponse = new ArrayList<String>();
				// Only standard output is read, until end of stream; standard error is never read.
				while ((line = r.readLine()) != null) {
					Log.d(className, "--> Line received: " + line);
					fullResponse.add(line);
				}
				Log.d(className, "--> Full response was: " + fullResponse);
			} catch (Exception ex) {
			} finally {
				try {
					// The reader is closed and then the process destroyed, whether reading
					// succeeded or not; close errors are ignored.
					if (r != null) r.close();
				} catch (Exception ignored) {
				}
				if (p != null) p.destroy();
			}
			return fullResponse;
		}
	}
}
