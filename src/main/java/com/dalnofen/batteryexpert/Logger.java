/*
 * Appends timestamped, typed lines to a log file in the app's external files directory and rotates
 * the files once the current one reaches 5 MB. The synchronized append drives the flow: it stores
 * the tag, message and type in static fields, which write then reads, and each message is also
 * echoed to Logcat. Nothing is written unless MainActivity.getFilePermission is true.
 */
package com.dalnofen.batteryexpert;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

	protected static String fileName = "btw200_log";
	protected static int fileLimit = 5; //at most 5 files of 5 MB each
	public static File logFile;
	public enum eLogType{info,user_event,error};
	public static eLogType logtype = eLogType.info;
	
	static String tag; 
	static String log; 
	
	/**
	 * Points logFile at btw200_log1.txt and creates the file if it is absent; returns false only
	 * when creation throws.
	 */
	private static boolean createFile()
	{
		logFile = new File(App.getAppContext().getExternalFilesDir(null),fileName+"1.txt");
		if(!logFile.exists())
		{			
			try
			{
				logFile.createNewFile();
			}
			catch(IOException e)
			{
				e.printStackTrace();				
				return false;
			}
		}							
		return true;
	}
	
	public static synchronized void append(eLogType type, String TAG, String log)
	{
		if(MainActivity.getFilePermission == false)
			return;
		
		if(createFile()==true)
		{
			// Order matters: setLogType echoes the tag and message to Logcat, so both must be set
			// first or the previous message is printed.
			setTag(TAG);
			setLog(log);
			setLogType(type);
			
			int logSize = log.length();
			float SpaceSize = getFileSize(logFile);
			float f = SpaceSize + logSize; 
			int megaByte = 1024*1024;
			
			// rotate the log files once the current one would exceed 5 MB
			if(!(f < megaByte*5))
			{				
				// A file of 5,242,800 bytes plus a 100-character message passes 5 × 1,048,576 =
				// 5,242,880, so rotation runs. curNo is the number of entries in the external
				// files directory.
				int curNo = getCountFiles();
				if (curNo >= fileLimit)
				{	
					delete();
				}
				// Renames from curNo down to 1; with 3, file 3 becomes 4, then 2 becomes 3, then 1
				// becomes 2, so no rename lands on a file not yet moved. createFile then starts a
				// fresh file 1.
				renameFiles(curNo);
				createFile();
			}
		    write();	
		}						
	}

	public static void setLog(String log)
	{
		Logger.log = log;
	}
	
	public static String getLog()
	{
		return log;
	}
	
	public static void setLogType(eLogType logtype)
	{
		Logger.logtype = logtype;
		Log.e(getTag(),getLog());
	}
	
	public static String getLogtype()
	{
		return logtype.toString();
	}
	
	public static void setTag(String tag)
	{
		Logger.tag = tag;
	}
	
	public static String getTag()
	{
		return tag;
	}
	
	private static void write()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String currentTime = sdf.format(new Date());
		try
		{
			// Opened in append mode and closed after each entry; the newline comes before the
			// entry, so every record starts on its own line.
			BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true));
			writer.newLine();
			writer.append(currentTime+" "+ getLogtype() +" "+getTag()+":"+getLog());
			writer.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}	
	}
	
	private static void renameFiles(int curNo)
	{
		int index = curNo;
		
		while(index>=1)
		{
			File f = new File(App.getAppContext().getExternalFilesDir(null),fileName+(index)+".txt");
			File t = new File(App.getAppContext().getExternalFilesDir(null),fileName+(index+1)+".txt");
			f.renameTo(t);
			index--;			
		}
	}
	
	public static int getCountFiles()
	{
		String path = App.getAppContext().getExternalFilesDir(null).getAbsolutePath();					
		File directory = new File(path);
	    File[] files = directory.listFiles();
	    return files.length;
	}
	
	private static float getFileSize(File f)
	{		
		float fileSize = 0;		
		fileSize = f.length();
		return fileSize;
	}
	
	private static boolean delete()
	{
		return new File(App.getAppContext().getExternalFilesDir(null).getAbsolutePath(),fileName+"5.txt").delete();
	}
}
