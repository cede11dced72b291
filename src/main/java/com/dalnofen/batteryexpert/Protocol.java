/*
 * Holds app-wide static values: a device name, a version string, screen sizes in inches, a
 * stored-record limit, and byte sequences named after data sync steps. Most of these start with
 * 'R', then a letter and a step byte.
 */
package com.dalnofen.batteryexpert;

public class Protocol
{	    
    static String availableDeviceName = "DHCBT";
    
    public  static String Version  = "APPA_BTW200_OE_V02.D";
    
    public  static double Nexus7WidthInInches  = 3.75;
    
    public  static double Nexus7HeightInInches  = 6;
    
    public  static int   TestRecordMaxStorageSize  = 2000;
    
    public  static byte[] data_sync_request  = {'R', 'h',  1};
    
    public  static byte[] data_sync_go  = {'R', 'h',  2}; 
    
    public  static byte[] data_sync_skip  = {'R', 'h',  3};
    
    public  static byte[] data_sync_end  = {'R', 'E'};
    
    public  static byte[] system_data_sync_request  = {'R', 't', 't',  1};
    
    public  static byte[] system_data_sync_go  = {'R', 't',  2};
    

    
}
