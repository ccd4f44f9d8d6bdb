/*
 * Traces the route to each server listed in ip.ini and writes the results to a log file. onCreate
 * builds the views, sets the progress bar's maximum to maxProgress, and starts a TraceThread given
 * this activity. runTraceroute reads the server list; when a network is reported, it runs
 * traceroute or tracert for each server and copies the output into a timestamped log. Otherwise it
 * passes each server to Utility.connect with a FileLogger. Either way, logPath ends up naming the
 * log that was written.
 */
package cn.ralvitor.ecalendar.networkdiagnostic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class StartDiagnoseActivity  extends Activity
{
    private ArrayList ipList;
    long startTime;
    long endTime;
    private RelativeLayout rootLayout;
	ProgressBar progressBar;
	Button startButton;
    private int maxProgress;
    String logPath;
    int progress;
    Handler handler;
    final Runnable updateRunnable;
    
    public StartDiagnoseActivity()
    {
    	ipList = new ArrayList();
    	startTime = 0L;
    	endTime = 0L;
    	maxProgress = 100000;
    	logPath = "";
    	progress = 0;
    	updateRunnable = new StartDiagnoseTask(this);
    	handler = new DiagnoseHandler(this);
    }
    
    private void initViews(){
    	rootLayout = (RelativeLayout)findViewById(R.id.diagnose_root);
    	progressBar = (ProgressBar)findViewById(R.id.progressBar);
    	startButton = (Button)findViewById(R.id.startDiagnose);
    	startButton.setOnClickListener(createClickListener());
    	progressBar.setMax(maxProgress);
    }

    private android.view.View.OnClickListener createClickListener(){
        return new StartButtonClickListener(this);
    }
    
    // Reads the semicolon separated server list ("ips=...") from ip.ini
    private ArrayList readIpList(){
    	ArrayList arraylist = new ArrayList();
    	StringBuffer stringbuffer = new StringBuffer();
    	FileInputStream inputstream = null;
    	BufferedReader bufferedreader = null;
    	try {
			inputstream = new FileInputStream((new StringBuilder(String.valueOf(MidData.appDir))).append("ip.ini").toString());
			bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
			String line = null;
			while((line = bufferedreader.readLine()) != null) 
                stringbuffer.append(line);
			// Lines are joined with no separator and every "ips=" is removed before splitting on
			// semicolons. For example, "ips=a;b" followed by a line "c" gives a and bc, so a list
			// continued over lines needs a semicolon at each line end.
			String content = stringbuffer.toString().replace("ips=", "");
			String ips[] = content.split(";");
			// split never returns null; an empty file yields one empty-string entry, while text
			// made only of semicolons yields none.
			if(ips == null || ips.length <= 0){
			} else{
				String ipArray[] = ips;
				int count = ipArray.length;
				for(int j = 0; j < count; j++){
					String ip = ipArray[j];
					arraylist.add(ip);
				}
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
	    		if(inputstream != null)
	    				inputstream.close();
	    		if(bufferedreader != null)
	    			bufferedreader.close();
	    	}catch (IOException e){
	    		e.printStackTrace();
	    	}
		}
		
		return arraylist;
    }
    
    final void runTraceroute(){
    	ipList = readIpList();
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss");
		// The name is traceout_log_ plus a 14-digit yyyyMMddHHmmss timestamp in MidData.appDir, so
		// runs in different seconds get different files; the writer appends if a name repeats.
		String logFile = (new StringBuilder(String.valueOf(MidData.appDir))).append("traceout_log_").append(simpledateformat.format(Long.valueOf(System.currentTimeMillis()))).append(".log").toString();
    	if(Utility.isWiFiActive(this) || Utility.isNetworkAvailable(this)){
			// Run the system trace command for every server and append its output to the log file
			Runtime runtime = Runtime.getRuntime();
			logPath = logFile;
			java.io.FileWriter filewriter = null;
			try {
				String osName = System.getProperty("os.name");
				CalendarUtils.log((new StringBuilder("osName::")).append(osName).toString());
				String command[] = new String[5];
				filewriter = new java.io.FileWriter(logFile, true);
				java.util.Iterator iterator = ipList.iterator();
				do{
					if(!iterator.hasNext())
						break;
					String server = (String)iterator.next();
					CalendarUtils.log((new StringBuilder("ip item::")).append(Utility.getIP(server)).toString());
					filewriter.write((new StringBuilder("server:")).append(Utility.getIP(server)).append("\n").toString());
					// Android reports os.name as Linux, so on a device this branch runs traceroute
					// with at most 10 hops and numeric addresses only.
					if(osName.equals("Linux")){
						command[0] = "traceroute";
						command[1] = "-m";
						command[2] = "10";
						command[3] = "-n";
						command[4] = Utility.getIP(server);
					} else{
						command[0] = "tracert";
						command[1] = Utility.getIP(server);
					}
					Process process = runtime.exec(command);
					InputStream inputstream = process.getInputStream();
					CalendarUtils.log((new StringBuilder("-----ip")).append(Utility.getIP(server)).toString());
					try {
					int oneByte;
					do{
						// Reading until -1 blocks this thread until the process closes its
						// standard output; each byte goes through FileWriter.write(int) as one
						// character.
						oneByte = inputstream.read();
						if(-1 == oneByte)
	    					break;
						try {
							filewriter.write(oneByte);
						} catch (IOException ioexception) {
							ioexception.printStackTrace();
						}
					} while(true);
					} finally {
						inputstream.close();
						process.getOutputStream().close();
						process.getErrorStream().close();
						process.destroy();
					}
					filewriter.write("\n");
    				filewriter.write("\n");
				} while(true);
				filewriter.close();
			} catch (Exception exception) {
                exception.printStackTrace();
                CalendarUtils.log(exception.getMessage());
			} finally {
				if(filewriter != null){
					try {
						filewriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
    	} else{
    		CalendarUtils.log((new StringBuilder("ip::")).append(ipList.size()).toString());
    		FileLogger traceoutput = new FileLogger();
    		// In this branch logPath names the FileLogger's own file, not logFile.
    		logPath = traceoutput.getLog_path();
    		java.util.Iterator iterator1 = ipList.iterator();
    		do
    		{
    			if(!iterator1.hasNext())
    				break;
    			String server = (String)iterator1.next();
    			Utility.connect(server, traceoutput);
    			traceoutput.log("");
    			traceoutput.log("");
    		} while(true);
    		traceoutput.close();
    	}
    }
    
    private void startTracing() {
    	// Each onCreate starts a new thread holding this activity.
    	TraceThread tracethread = new TraceThread(this);
        tracethread.start();
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_diagnose_activity);
        initViews();
        startTracing();
    }
    
}
