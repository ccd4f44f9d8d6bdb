package cn.fenvilix.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.NetManagerBean;
import cn.ralvitor.ecalendar.manager.NetParams;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class NetManagerApache {

	public static String APPID = "";
	private static NetManagerApache instance = null;
	private Context c;

	public static NetManagerApache getInstance(Context c) {
		if (instance == null) {
			instance = new NetManagerApache();
			instance.c = c.getApplicationContext();
		}
		return instance;
	}

	private NetManagerApache() {

	}

	public String doPostXmlAsString(String url, String xml) throws Exception {

		HttpClient hc = null;
		StringBuffer sb = new StringBuffer();

		InputStream in = null;
		BufferedReader br = null;

		try {
			hc = getHttpClient();
			HttpPost hp = new HttpPost(url);
			StringEntity se = new StringEntity(xml, "UTF-8");
			se.setContentType("text/xml");
			hp.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
			hp.setEntity(se);
			HttpResponse response = hc.execute(hp);
			String charset = "utf-8";
			Header[] type = response.getHeaders("Content-Type");
			if (type != null) {
				for (Header h : type) {
					String temp = h.getValue();
					if (temp == null || temp.equals(""))
						continue;
					String[] l = temp.split(";");
					if (l == null)
						continue;
					for (String s : l) {
						s = s.trim().toLowerCase();
						if (s.startsWith("charset=")) {
							charset = s.replace("charset=", "");
							break;
						}
					}
				}
			}
			String encode = null;
			Header[] encodes = response.getHeaders("Content-Encoding");
			if (encodes != null) {
				for (Header h : encodes) {
					String temp = h.getValue();
					if (temp == null || temp.equals(""))
						continue;
					else
						encode = h.getValue();
				}
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				in = entity.getContent();
				if (encode != null && encode.equals("gzip")) {
					in = new GZIPInputStream(in);
				}
				br = new BufferedReader(new InputStreamReader(in, charset));

				String temp;
				while ((temp = br.readLine()) != null) {
					sb.append(temp);
				}
			}
		} catch (Exception e) {
			throw new Exception("Net Exception", e);
		} finally {
			if (br != null)
				br.close();
			if (in != null)
				in.close();
			if (hc != null)
				hc.getConnectionManager().shutdown();
		}
		return sb.toString();
	}

	public InputStream doPostAsInputstream(String url,
			Hashtable<String, String> tableData) throws Exception {
		HttpClient hc = null;
		InputStream in = null;
		try {

			hc = getHttpClient();

			HttpPost hp = new HttpPost(url);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			if (tableData != null) {
				for (Enumeration<String> enu = tableData.keys(); enu
						.hasMoreElements();) {
					String s = enu.nextElement();
					BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
							s, tableData.get(s));
					nvps.add(basicNameValuePair);
				}
			}

			UtilsManager.println(url + "\n" + nvps.toString());

			hp.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));

			HttpResponse response = hc.execute(hp);
			String temp;
			String encode = null;
			Header[] encodes = response.getHeaders("Content-Encoding");
			if (encodes != null) {
				for (Header h : encodes) {
					temp = h.getValue();
					if (temp == null || temp.equals(""))
						continue;
					else
						encode = h.getValue();
				}
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				in = entity.getContent();

				if (encode != null && encode.equals("gzip")) {
					in = new GZIPInputStream(in);
				}
				in = closingClient(in, hc);
			} else {
				hc.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			if (in != null)
				in.close();
			if (hc != null)
				hc.getConnectionManager().shutdown();
			throw new Exception("Net Exception", e);
		}
		return in;
	}

	private static InputStream closingClient(InputStream in, final HttpClient hc) {
		return new FilterInputStream(in) {
			@Override
			public void close() throws IOException {
				try {
					super.close();
				} finally {
					hc.getConnectionManager().shutdown();
				}
			}
		};
	}

	public String doPostAsString(String url,
			Hashtable<String, String> tableData) throws Exception {
		HttpClient hc = null;
		StringBuffer sb = new StringBuffer();

		InputStream in = null;
		BufferedReader br = null;

		try {
			hc = getHttpClient();
			HttpPost hp = new HttpPost(url);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			if (tableData != null) {
				for (Enumeration<String> enu = tableData.keys(); enu
						.hasMoreElements();) {
					String s = enu.nextElement();
					BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
							s, tableData.get(s));
					nvps.add(basicNameValuePair);
				}
			}
			hp.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			HttpResponse response = hc.execute(hp);
			String charset = "utf-8";
			Header[] type = response.getHeaders("Content-Type");
			if (type != null) {
				for (Header h : type) {
					String temp = h.getValue();
					if (temp == null || temp.equals(""))
						continue;
					String[] l = temp.split(";");
					if (l == null)
						continue;
					for (String s : l) {
						s = s.trim().toLowerCase();
						if (s.startsWith("charset=")) {
							charset = s.replace("charset=", "");
							break;
						}
					}
				}
			}
			String encode = null;
			Header[] encodes = response.getHeaders("Content-Encoding");
			if (encodes != null) {
				for (Header h : encodes) {
					String temp = h.getValue();
					if (temp == null || temp.equals(""))
						continue;
					else
						encode = h.getValue();
				}
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				in = entity.getContent();
				if (encode != null && encode.equals("gzip")) {
					in = new GZIPInputStream(in);
				}
				br = new BufferedReader(new InputStreamReader(in, charset));
				String temp;
				while ((temp = br.readLine()) != null) {
					sb.append(temp);
				}
			}
		} catch (Exception e) {
			throw new Exception("Net Exception", e);
		} finally {
			if (br != null)
				br.close();
			if (in != null)
				in.close();
			if (hc != null)
				hc.getConnectionManager().shutdown();
		}
		return sb.toString();
	}

	/**
	 * GET of the url with the parameters; the body stream and the client that holds the
	 * connection, which the caller closes (NetManagerBean.close). The stream is null unless the
	 * status is 200.
	 */
	public NetManagerBean doGetAsInputStream(String url, Map<String, String> params) throws IOException {
		NetManagerBean bean = new NetManagerBean();
		StringBuffer sb = new StringBuffer(url);
		if (params != null) {
			for (String key : params.keySet()) {
				sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(key).append("=")
						.append(URLEncoder.encode(params.get(key), "utf-8"));
			}
		}
		try {
			bean.httpClient = getHttpClient();
			HttpResponse response = bean.httpClient.execute(new HttpGet(sb.toString()));
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream in = response.getEntity().getContent();
				Header gzip = response.getFirstHeader("Content-Encoding");
				bean.inputStream = gzip != null && "gzip".equals(gzip.getValue()) ? new GZIPInputStream(in) : in;
			}
			return bean;
		} catch (Exception e) {
			bean.close();
			throw new IOException("Net Exception", e);
		}
	}

	public NetManagerBean doGetAsInputStream(String url) throws IOException {
		return doGetAsInputStream(url, null);
	}

	public InputStream doGetAsInputstream(String url,
			Map<String, String> tableData) throws Exception {
		HttpClient hc = null;
		InputStream in = null;
		try {
			hc = getHttpClient();

			String getUrl = url;

			if (tableData != null) {
				StringBuffer sb = new StringBuffer();
				Set<String> enu = tableData.keySet();

				for (String key : enu) {
					sb.append("&" + key + "="
							+ URLEncoder.encode(tableData.get(key), "utf-8"));
				}
				if (url.contains("?")) {
					getUrl += sb.toString();
				} else {
					getUrl = getUrl + "?" + sb.toString();
				}
			}
			UtilsManager.println(getUrl);
			HttpGet hg = new HttpGet(getUrl);
			HttpResponse response = hc.execute(hg);
			String temp;
			String encode = null;
			Header[] encodes = response.getHeaders("Content-Encoding");
			if (encodes != null) {
				for (Header h : encodes) {
					temp = h.getValue();
					if (temp == null || temp.equals(""))
						continue;
					else
						encode = h.getValue();
				}
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				in = entity.getContent();

				if (encode != null && encode.equals("gzip")) {
					in = new GZIPInputStream(in);
				}
				in = closingClient(in, hc);
			} else {
				hc.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			if (in != null)
				in.close();
			if (hc != null)
				hc.getConnectionManager().shutdown();
			throw new Exception("Net Exception", e);
		}
		return in;
	}

	public String doGetAsString(String url, Map<String, String> tableData)
			throws Exception {
		try {
			String getUrl = url;
			if (tableData != null) {
				StringBuffer sb = new StringBuffer();
				Set<String> enu = tableData.keySet();
				for (String key : enu) {
					sb.append("&" + key + "="
							+ URLEncoder.encode(tableData.get(key), "utf-8"));
				}
				if (url.contains("?")) {
					getUrl += sb.toString();
				} else {
					getUrl = getUrl + "?" + sb.toString();
				}
			}
			UtilsManager.println(getUrl);
			return doGetWithUrlAsString(getUrl);
		} catch (Exception e) {
			throw new Exception("Net Exception", e);
		}
	}

	public String doGetAsString(String url, NetParams params) throws Exception {
		try {
			String getUrl;
			if (url.contains("?")) {
				getUrl = url + params.getParamsAsString();
			} else {
				getUrl = url + "?" + params.getParamsAsString();
			}

			UtilsManager.println(getUrl);
			return doGetWithUrlAsString(getUrl);
		} catch (Exception e) {
			throw new Exception("Net Exception", e);
		}
	}

	private String doGetWithUrlAsString(String getUrl) throws Exception {
		HttpClient hc = null;
		StringBuffer sb = new StringBuffer();
		InputStream in = null;
		BufferedReader br = null;
		try {
			hc = getHttpClient();
			HttpGet hg = new HttpGet(getUrl);
			HttpResponse response = hc.execute(hg);
			String charset = "utf-8";
			Header[] type = response.getHeaders("Content-Type");
			if (type != null) {
				for (Header h : type) {
					String temp = h.getValue();
					if (temp == null || temp.equals(""))
						continue;
					String[] l = temp.split(";");
					if (l == null)
						continue;
					for (String s : l) {
						s = s.trim().toLowerCase();
						if (s.startsWith("charset=")) {
							charset = s.replace("charset=", "");
							break;
						}
					}
				}
			}
			String encode = null;
			Header[] encodes = response.getHeaders("Content-Encoding");
			if (encodes != null) {
				for (Header h : encodes) {
					String temp = h.getValue();
					if (temp == null || temp.equals(""))
						continue;
					else
						encode = h.getValue();
				}
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				in = entity.getContent();
				if (encode != null && encode.equals("gzip")) {
					in = new GZIPInputStream(in);
				}
				br = new BufferedReader(new InputStreamReader(in, charset));
				String temp;
				while ((temp = br.readLine()) != null) {
					sb.append(temp);
				}
			}
		} catch (Exception e) {
			throw new Exception("Net Exception", e);
		} finally {
			if (br != null)
				br.close();
			if (in != null)
				in.close();
			if (hc != null)
				hc.getConnectionManager().shutdown();
		}

		return sb.toString();
	}

	public HttpClient getHttpClient() throws Exception {
		HttpClient hc = new DefaultHttpClient();
		// https through the platform's own SSLSocketFactory (the form Android's copy implements);
		// the default registration expects the newer interface and fails on every https call.
		hc.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		if(!isWiFiActive(c)) {
			String proxyHost = Proxy.getDefaultHost();
			if (proxyHost!=null && !proxyHost.equals("")) {
				HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort());
				hc.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
		HttpConnectionParams.setConnectionTimeout(hc.getParams(), 1000 * 20);
		HttpConnectionParams.setSoTimeout(hc.getParams(), 1000 * 20);
		try {
			if (TextUtils.isEmpty(APPID)) {
				ApplicationInfo ai = c.getPackageManager()
						.getApplicationInfo(c.getPackageName(),PackageManager.GET_META_DATA);
				if (ai.metaData != null && ai.metaData.get("APPID") != null)
					APPID =  String.valueOf(ai.metaData.get("APPID"));
			}
			if (!TextUtils.isEmpty(APPID)) {
				PackageInfo pinfo =  c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				HttpProtocolParams.setUserAgent(hc.getParams(), "Apache-HttpClient/Example Peacock dexver("+APPID+" "+pinfo.versionCode+")");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return hc;
	}

	// 判断当期网络是否为WIFI
	public static boolean isWiFiActive(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.getTypeName().equals("WIFI")) {
				return true;
			}
		}
		return false;
	}

	// 判断网络是否可用
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

}
