/*
 * Writes text lines, exception stack traces and address lists to one log file through a FileWriter
 * opened in the constructor. The no-argument constructor names the file from the app directory
 * plus a timestamp, and the path constructor opens the given path. Each write is flushed at once.
 * When a write fails while external storage is mounted, the same text is written again through a
 * second FileLogger held in LOGGER, opened on a new timestamped file. close() releases that helper
 * and then the logger's own writer.
 */
package cn.ralvitor.ecalendar.networkdiagnostic;

import android.os.Environment;

import cn.ralvitor.ecalendar.common.MidData;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FileLogger {  

	/**
	 * Used as a plain prefix with no separator added, so the value must end with one for the log
	 * to land inside the directory.
	 */
	public static String LOG_FILE_NAME=MidData.appDir;//日志文件所在目录
	private  FileLogger LOGGER=null;
	
    private FileWriter sLogWriter = null;  
    private String path="";
	public FileLogger(){
		 // The stamp only goes down to the second, and FileWriter opens without append, so two
		 // loggers made in the same second share a name and the later one empties the file.
		 SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");   
		 String fileName=LOG_FILE_NAME+"traceout_log_"+sdf.format(System.currentTimeMillis())+".log";
		 // Only this constructor sets log_path; the path constructor leaves it "" and fills path
		 // instead.
		 this.log_path=fileName;
		  
	        try {  
	            // If opening fails, sLogWriter stays null and every later write does nothing.
	            sLogWriter = new FileWriter(fileName);  
	        } catch (IOException e) {  
	        }  
	}
	public FileLogger(String path) {  
		this.path=path;
        try {  
            sLogWriter = new FileWriter(path);  
        } catch (IOException e) {  
        }  
    }  
	private String log_path="";
	public String getLog_path() {
		return log_path;
	}
	public void setLog_path(String log_path) {
		this.log_path = log_path;
	}
    public void writeIp(ArrayList<String> ips) {  
 	   if (LOGGER == null){   
		   LOGGER = new FileLogger(path);   
	   }
 	   StringBuffer sb = new StringBuffer(256);
 	   sb.append("ips=");
 	   for(String ip:ips){
 		   sb.append(ip).append(";");
 	   }
 	  
 	   String strs =sb.toString();
       if (sLogWriter != null) {  
           try {  
        	   sLogWriter.write(strs);  
        	   sLogWriter.flush();
           } catch (IOException e) {  
               // The retry runs only when external storage reports "mounted". The old helper is
               // closed and replaced by one on a new timestamped file, and any error from that
               // second write is ignored.
               if ("mounted".equals(Environment.getExternalStorageState())) {  
                   LOGGER.close();
                   LOGGER = new FileLogger();   
                   if (LOGGER.sLogWriter != null) {  
                       try {  
                    	   LOGGER.sLogWriter.write(strs);  
                    	   LOGGER.sLogWriter.flush();
                       } catch (Exception e1) {  
                       }  
                   }  
               }  
           }  
       }  
 }  
    
    /**
     * The helper is closed before the logger's own writer. Setting both to null lets a second call
     * pass without doing anything.
     */
    public void close(){
    	 if (LOGGER != null) {
    		 LOGGER.close();
    		 LOGGER = null;
    	 }
    	 if (sLogWriter != null) {  
             try {  
            	 sLogWriter.close();  
             } catch (IOException e) {  
             }  
             sLogWriter = null;  
         }  
    }
    public void log(Exception e) {  
    	 if (LOGGER == null){  
    		   LOGGER = new FileLogger(); 
    	 }
        if (sLogWriter != null) {  
    		// The PrintWriter is not closed, so the shared FileWriter stays open for later writes.
    		// PrintWriter swallows I/O errors, so this path never reaches the retry branch.
    		PrintWriter pw = new PrintWriter(sLogWriter); 
    		e.printStackTrace(pw );
    		pw.flush();
        }  
    }  

public void log(String message) {  
	   if (LOGGER == null){   
		   LOGGER = new FileLogger();   
	   }   
	   StringBuffer sb = new StringBuffer(256);
	   sb.append(message);
	   sb.append("\r\n");
	  
	   String strs =sb.toString();
     if (sLogWriter != null) {  
         try {  
      	   sLogWriter.write(strs);  
      	   sLogWriter.flush();
         } catch (IOException e) {  
             if ("mounted".equals(Environment.getExternalStorageState())) {  
                 LOGGER.close();
                 LOGGER = new FileLogger();  
                 if (LOGGER.sLogWriter != null) {  
                     try {  
                     	   LOGGER.sLogWriter.write(strs);  
                     	   LOGGER.sLogWriter.flush();
                     } catch (Exception e1) {  
                     }  
                 }  
             }  
         }  
     }  
}  
}
