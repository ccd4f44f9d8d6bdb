/*
 * Network diagnostics helpers. writeHostToFile uses getAllUrl to collect every SysParams field
 * value that starts with "http". getDomain reduces each value to host[:port], and getIP and
 * getPort split that into host and port. Each host is resolved to all its addresses, and the
 * deduplicated list is written through FileLogger to ip.ini in the app directory. connect probes
 * one "host:port" with a 100 ms socket connect and logs the result to the logger it is given. The
 * last two methods report whether any network, or specifically Wi-Fi, is active.
 */
package cn.ralvitor.ecalendar.networkdiagnostic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class Utility {
	/**
	 * 下面是关于ip地址的获取
	 * @param hostName
	 * @return
	 */
	public static  String getIpAddress(String hostName) {
	
		InetAddress address = null;
		try {
			address = InetAddress.getByName(hostName);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// A host that cannot be resolved has no address; "" stands for none, as in getDomain.
			return "";
		}
		String ip = address.getHostAddress();
		UtilsManager.println(hostName+": ip"+ip);
		UtilsManager.println(": " + address.getHostAddress());
		return ip;
	}
	/**
	 * 根据多个url，获取到多个ip地址，并存储到特定的文件中
	 */
	public static void writeHostToFile(){
		// ips collects results across all URLs and is the only list that gets written. ipAddress
		// is rebuilt for each URL.
		ArrayList<String> ips = new ArrayList<String>();
		ArrayList<String> ipAddress = new ArrayList<String>();
		ArrayList<String> alluri = getAllUrl();
		for(String uri:alluri){
			ipAddress = new ArrayList<String>();
			String ip = getIP(uri);
			if(!TextUtils.isEmpty(ip)){
				ipAddress = getIpAllAddress(ip);
				for(String ipaddress:ipAddress){
					
					if(!ips.contains(ipaddress)){
						if(!TextUtils.isEmpty(ipaddress)){
							// For "example.com:8080", every resolved address a is stored as
							// "a:8080". A URL without a colon keeps the bare address, with no
							// default port added.
							if(uri.contains(":")){
								ipaddress = ipaddress+":"+getPort(uri);
								ips.add(ipaddress);
							}
							else{
								ips.add(ipaddress);
							}
						}
					}
				}
			}
		}
		UtilsManager.println(""+ips.size());
		
		String path = MidData.appDir+"ip.ini";
		// The directories are created first because FileWriter does not create missing parent
		// directories. Otherwise the logger is left with no writer and nothing is saved.
		new File(MidData.appDir).mkdirs();
		
		FileLogger fileLogger = new FileLogger(path);
		// Writes the whole list as a single "ips=...;" line, then closes the file.
		fileLogger.writeIp(ips);
		fileLogger.close();
	}
	
	/**
	 * 根据hostname获取到相应的ip地址，可能有多个ip地址。
	 */
	public static ArrayList<String> getIpAllAddress(String hostName){
		
		// Addresses are kept in resolver order with duplicates and empty strings dropped. A host
		// that cannot be resolved yields an empty list.
		ArrayList<String> ips = new ArrayList<String>();
		try{
			InetAddress[] addresses = InetAddress.getAllByName(hostName);	
			for(int i=0;i<addresses.length;i++){
				String ipAdddress = addresses[i].getHostAddress();
				if(!TextUtils.isEmpty(ipAdddress) && !ips.contains(ipAdddress)){
					ips.add(addresses[i].getHostAddress());
					UtilsManager.println(hostName+"["+i+"]: "+addresses[i].getHostAddress());
				}
			}
		}catch(UnknownHostException uhe){
			uhe.printStackTrace();
			UtilsManager.println("Unable to find: "+hostName);
		}
		UtilsManager.println("ip number::"+ips.size());
		return ips;
	}
	
	/**
	 * 利用反射获取到SysParams中定义的Url地址列表
	 * @return
	 */
	public static ArrayList<String> getAllUrl(){
		ArrayList<String> urls = new ArrayList<String>();
		try {
			@SuppressWarnings("rawtypes")
			Class clz = Class.forName("cn.ralvitor.ecalendar.common.SysParams");
			// getDeclaredFields returns fields in no guaranteed order, so the order of the domains
			// is not fixed.
			Field[] fields = clz.getDeclaredFields();
			for(Field field : fields){
				field.setAccessible(true);
				// The Class object is passed as the receiver. For static fields the receiver is
				// ignored, so the field's value is read directly.
				if(field.get(clz).toString().startsWith("http")){
					String domain = getDomain((String) field.get(clz));
					if(!urls.contains(domain)){
						urls.add(domain);
						
						UtilsManager.println("susan url::"+domain);
					}
				}
				
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		UtilsManager.println("domain number::"+urls.size());
		return urls;
	}
	/**
	 * 获取到url地址中的主域名。
	 * @param url
	 * @return
	 */
	public static String getDomain(String url){
		String domain = "";
		 
		String[] spilt = url.split("//");
		if(spilt!= null && spilt.length>1) {
			String[] spitUrl = spilt[1].split("/");
			if(spitUrl != null &&spitUrl.length>0){
				domain = spitUrl[0];
				UtilsManager.println("domain::"+domain);
			}
		}
		return domain;
 
	}
	
	/**
	 * 获取到端口号，未指定时默认为80
	 * @param ipStr
	 * @return
	 */
	public static int getPort(String ipStr){
		int port = 80;
		// The text after the first colon is parsed, e.g. "host:8080" gives 8080. Non-numeric text
		// there makes Integer.valueOf throw NumberFormatException.
		if(ipStr.contains(":")){
			int index = ipStr.indexOf(":");
			int length = ipStr.length();
			port = Integer.valueOf(ipStr.substring(index+1, length));
			
		}
		return port;

	}
	
	/**
	 * 获取到ip地址
	 * @param ipStr
	 * @return
	 */
	public static String getIP(String ipStr){
		String ip = "";
		// Returns everything before the first colon, e.g. "host:8080" gives "host". A string with
		// no colon is returned unchanged.
		if(ipStr.contains(":")){
			int index = ipStr.indexOf(":");
			ip = ipStr.substring(0, index);
		}
		else {
			ip = ipStr;
		}
		return ip;
	}
	
	public static void connect(String server,FileLogger fileLogger){
		Socket my = new Socket();
		// This line is written before the attempt, so each probe's log starts with the server name
		// whatever the outcome.
		fileLogger.log("failer to touch server:"+getIP(server));
		try {
			InetSocketAddress mySock = new InetSocketAddress(InetAddress.getByName(getIP(server)), getPort(server));
			// The 100 ms timeout keeps a probe of an unreachable address short. Timeouts and every
			// other failure are logged as stack traces.
			my.connect(mySock, 100);
			fileLogger.log("connect successful");
		} catch (SocketTimeoutException e) {
			fileLogger.log(e);
		}catch(Exception e){
			fileLogger.log(e);
		} finally {
			try {
				// Runs on success and on failure alike, so the socket is always released.
				my.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/** 
	        * 判断网络是否可用 
	        * @param ctx 
	        * @return 
	        */  
    public static boolean isNetworkAvailable(Context ctx)  
       {  
           ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
           NetworkInfo netInfo = cm.getActiveNetworkInfo();  
          // if no network is available networkInfo will be null, otherwise check if we are connected   
           if (netInfo != null&& netInfo.isConnectedOrConnecting()) {  
               return true;  
           }  
           return false;  
       }  

	     /** 
	      * Check if there is any connectivity to a Wifi network 
	      * @param context 
	      * @return 
	      */  
	     public static boolean isWiFiActive(Context context) {  
	    	     ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(  
	    	    		 Context.CONNECTIVITY_SERVICE);  
	         if (connectivity != null) {  
	 	        NetworkInfo info = connectivity.getActiveNetworkInfo();  
	 	    	if (info != null) {  
	 	    		// Only the exact type name "WIFI" counts. A missing service or no active
	 	    		// network returns false.
	 	    		if(info.getTypeName().equals("WIFI"))
	 	    			return true;
	 		    }
	 	   	}
	        return false;
	    
	 	   }
	    }
