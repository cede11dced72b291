/*
 * Holds process-wide settings and lookup tables as public static members that any class may read
 * or overwrite. Nothing here resets them, so values last as long as the loaded class. Besides
 * mutable connection, account, user and device-info fields, it defines string key names,
 * upload-state codes, list positions and protocol byte codes. It also has two static maps from
 * protocol bytes to list positions and four JIS tables pairing a model name with a number kept as
 * text. The maps are filled by static initializers when the class is first loaded.
 */
package com.dalnofen.batteryexpert;

import java.util.HashMap;

public class StaticParameter {
    public static String VIN = "";
    public static String fwVer = "";
    public static boolean bNotification;
    public static int iNotificationFrequency = 5;
    public static String psn = "";
    public static final int MAX_RECORDS_QTY = 1000;
    public static String connectedDeviceMac;
    public static String connectedDeviceName = "ONYX 40";
    public static boolean bUpload = false;
    public static String nationalId; public static String regionalId; public static String companyId;
    public static String shopId;
    public static String cloudAccount; public static String cloudToken;
    public static int dataSyncQty = 0;
    public static long stdTimeInMills;

    /**
     * Each key string differs from its constant name; for example, TAG_MEASURE is "meaCca" and
     * TAG_SOC_VOLTAGE is "meaVol". Search code by the constant rather than by the string.
     */
    public static final String TAG_CLUB_ID = "clubId";
    public static final String TAG_STATION_ID = "stationId";
    public static final String TAG_CLOUD_ACCOUNT = "account";
    public static final String TAG_FATHER_ACCOUNT = "fatherAccount";
    public static final String TAG_S2SCode = "s2sCode";
    public static final String TAG_UUID = "uuid";
    public static final String TAG_CALL_ID = "callId";
    public static final String TAG_FW_VER = "fwVer";
    public static final String TAG_VIN_NUMBER = "vin";

    public static final String TAG_SN = "sn";
    public static final String TAG_RATING = "rating";
    public static final String TAG_TEST_TIME = "time";
    public static final String TAG_IS_BATTERY_CHARGED  = "isBatCharged";
    public static final String TAG_TEST_RESULT = "result";
    public static final String TAG_BATTERY_TYPE = "batTyp";
    public static final String TAG_SOC_VOLTAGE = "meaVol";
    public static final String TAG_MEASURE = "meaCca";
    public static final String TAG_SET_CAPACITY = "setCca";
    public static final String TAG_S2S = "s2s";
    public static final String TAG_SOC = "soc";
    public static final String TAG_SOH = "soh";
    public static final String TAG_HYBRID = "hybrid";

    public static final String TAG_CRANKING_VOLT = "crnkVol";
    public static final String TAG_CRANKING_HIGH_LOW = "crnkVolJdg";
    public static final String TAG_ALT_IDLE_VOLT = "altIdleVol";
    public static final String TAG_ALT_IDLE_HIGH_LOW = "altIdleVolJdg";
    public static final String TAG_ALT_LOAD_VOLT = "altLoadVol";
    public static final String TAG_ALT_LOAD_HIGH_LOW = "altLoadVolJdg";
    public static final String TAG_RIPPLE_VOLT_LOAD = "ripVol";
    public static final String TAG_RIPPLE_HIGH_LOW_LOAD = "ripVolJdg";
    public static final String TAG_TEST_TYPE = "tstTyp";

    /**
     * Three upload states as ascending ints: 0 not ready, 1 ready, 2 finished.
     */
    public static final int TAG_UPLOAD_NOT_READY = 0;
    public static final int TAG_UPLOAD_READY = 1;
    public static final int TAG_UPLOAD_FIN = 2;

    /**
     * Position values repeat within a family. SS_EN_Position and SS_AGMF_Position are both 1, and
     * BT_JIS_Position and BT_PS_AGMF_Position are both 5, so a position alone cannot identify one
     * option.
     */
    public static final int BT_Flooded_Position = 0; public static final int BT_EN_Position = 1; public static final int BT_AGMS_Position = 2; public static final int BT_VRLA_Position = 3; public static final int BT_CA_Position = 4;
    public static final int SS_EFB_Position = 0; public static final int SS_EN_Position = 1; public static final int SS_AGMF_Position = 1; public static final int SS_DIN_Position = 2; public static final int SS_IEC_Position = 3; public static final int SS_CA_Position = 4;
    public static final int BT_SAE_Position = 0; public static final int BT_DIN_Position = 2; public static final int BT_IEC_Position = 3; public static final int BT_JIS_Position = 5; public static final int SS_SAE_Position = 0; public static final int SS_JIS_Position = 5;
    public static final int BT_AGMF_Position = 1; public static final int BT_PS_Flooded_Position = 4; public static final int BT_PS_AGMF_Position = 5;
    /**
     * Protocol bytes reuse values across families; 0x01 is SS_EFB_Protocol, EN1_Protocol,
     * Good_And_Recharge_Protocol and Voltage_Low_Protocol. A byte only has meaning together with
     * the field it was read from.
     */
    public static final byte Flooded_Protocol = 0x00; public static final byte SS_EFB_Protocol = 0x01; public static final byte VRLA_Protocol = 0x02; public static final byte Caution_Protocol = 0x03; public static final byte SS_AGMF_Protocol = 0x04;

    public static final byte EN1_Protocol = 0x01; public static final byte BT_AGMF_Protocol = 0x03; public static final byte EN2_Protocol = 0x02; public static final byte IEC_Protocol = 0x04; public static final byte DIN_Protocol = 0x03;
    public static final byte Good_Pass_Protocol = 0x00; public static final byte Bad_And_Replace_Protocol = 0x02; public static final byte Voltage_Normal_Protocol = 0x02; public static final byte PS_Flooded_Protocol = 0x06;
    public static final byte Good_And_Recharge_Protocol = 0x01; public static final byte Recharge_And_Retest_Protocol = 0x04; public static final byte Voltage_Low_Protocol = 0x01; public static final byte Voltage_High_Protocol = 0x04;
    public static final byte Bad_Cell_Replace_Protocol = 0x05; public static final byte AGMS_Protocol = 0x05; public static final byte JIS_SS_Protocol = 0x07; public static final byte PS_AGMF_Protocol = 0x07;
    public static final byte CA_MCA_Protocol = 0x05; public static final byte Voltage_NoDetect_Protocol = 0x00; public static final byte JIS_SS_AGM_Protocol = 0x08; public static final byte JIS_SS_EFB_Protocol = 0x09;
    public static final byte JIS_BT_Protocol = 0x06; public static final byte SAE_Protocol = 0x00;

    /**
     * Keys are boxed Byte values, so get needs a byte or Byte argument. An int argument boxes to
     * Integer, which never equals a Byte key, so the lookup returns null, and unboxing that null
     * into an int throws NullPointerException.
     */
    public static final HashMap<Byte, Integer> typeProtocol_Position = new HashMap<Byte, Integer>();
    static {
        {
            // Keys 0x00 to 0x04 map to positions 0 to 4 in the same order; for example,
            // Caution_Protocol 0x03 gives SS_IEC_Position 3. Any other byte has no entry.
            typeProtocol_Position.put(Flooded_Protocol, SS_EFB_Position);
            typeProtocol_Position.put(EN1_Protocol, SS_EN_Position);
            typeProtocol_Position.put(VRLA_Protocol, SS_DIN_Position);
            typeProtocol_Position.put(Caution_Protocol, SS_IEC_Position);
            typeProtocol_Position.put(SS_AGMF_Protocol, SS_CA_Position);
        }
    }

    /**
     * final fixes only the reference; entries can still be added or replaced at runtime.
     */
    public static final HashMap<Byte, Integer> ratingProtocol_Position =new HashMap<Byte, Integer>();
    static{
        {
            // Keys 0x00 to 0x05 each map to the position with the same number. For example,
            // EN2_Protocol 0x02 gives BT_DIN_Position 2, and CA_MCA_Protocol 0x05 gives
            // BT_JIS_Position 5. JIS_BT_Protocol 0x06 has no entry and returns null.
            ratingProtocol_Position.put(SAE_Protocol,BT_SAE_Position);
            ratingProtocol_Position.put(EN1_Protocol,BT_EN_Position);
            ratingProtocol_Position.put(EN2_Protocol,BT_DIN_Position);
            ratingProtocol_Position.put(DIN_Protocol,BT_IEC_Position);
            ratingProtocol_Position.put(IEC_Protocol,BT_CA_Position);
            ratingProtocol_Position.put(CA_MCA_Protocol,BT_JIS_Position);
        }
    }

    public static String userPhoto = "";
    public static String userName = "";
    public static String userPhone = "";
    public static String userEmail = "";
    public static String userAddress = "";
    public static float batterySystem = 12;
    public static String batterySN = "";

    public static enum eResultType {
        TestResult, TestResultTemp, History
    }

    /**
     * All device-info fields start as empty strings, zero, or the two voltages below. Because
     * there is a single static copy, they keep whatever value was last assigned anywhere.
     */
    public static String devInfoVIN = "";
    public static int devInfoTestType = 0;
    public static float devInfoOvpVoltage = (float)16.00;
    public static float devInfoLvpVoltage = (float) 8.00;
    public static String devInfoPhotoPath = "";
    public static String devInfoBatterySN = "";
    public static int devInfoBatteryCapacity = 0;
    public static String devInfoBatteryInstallDate = "";
    public static String devInfoBatteryJISName = "";
    public static int devInfoBatteryType = 0;
    public static int devInfoBatteryRating = 0;
    public static String devInfoBatteryInfo = "";
    public static int currentVoltageRate = 1;
    public static int devInfoClampType = 0;
    public static String devInfoLastConnectTime = "";

    /**
     * Each row is {model name, number as text}, so callers parse the second element; for example,
     * Integer.parseInt on the row {"55D23","355"} gives 355. The field is not final, so the whole
     * table can be replaced.
     */
    public static String[][] JIS_BatteryTest_List = new String[][] {
            {"26A17","225"}, {"28A17","240"}, {"26A19","200"}, {"28A19","245"}, {"30A19","265"},
            {"32A19","295"}, {"34A19","325"}, {"26B17","225"}, {"28B17","240"}, {"34B17","280"},
            {"28B19","245"}, {"34B19","270"}, {"38B19","300"}, {"40B19","305"}, {"42B19","330"},
            {"44B19","340"}, {"46B19","370"}, {"55B19","415"}, {"60B19","440"}, {"32B20","255"},
            {"36B20","275"}, {"38B20","300"}, {"40B20","330"}, {"42B20","350"}, {"44B20","370"},
            {"32B24","240"}, {"46B24","325"}, {"50B24","355"}, {"55B24","390"}, {"60B24","430"},
            {"65B24","465"}, {"70B24","470"}, {"75B24","510"}, {"80B24","515"}, {"75B25","515"},
            {"32C24","235"}, {"44C24","235"}, {"50D20","305"}, {"55D23","355"}, {"60D23","400"},
            {"65D23","420"}, {"70D23","490"}, {"75D23","520"}, {"80D23","550"}, {"85D23","590"},
            {"100D23","595"}, {"48D26","275"}, {"55D26","345"}, {"65D26","410"}, {"75D26","490"},
            {"80D26","580"}, {"85D26","600"}, {"90D26","625"}, {"110D26","710"}, {"115D26","735"},
            {"125D26","755"}, {"65D31","390"}, {"75D31","445"}, {"85D31","530"}, {"95D31","620"},
            {"105D31","665"}, {"115D31","780"}, {"125D31","820"}, {"135D31","835"}, {"145D31","850"},
            {"95E41","510"},{"100E41","540"},{"105E41","575"},{"110E41","580"},{"115E41","650"},
            {"120E41","685"},{"130E41","800"},{"140E41","845"},{"115F51","635"},{"130F51","705"},
            {"145F51","780"},{"150F51","915"},{"160F51","1005"},{"170F51","1045"},{"145G51","755"},
            {"155G51","915"},{"160G51","950"},{"165G51","950"},{"180G51","1090"},{"195G51","1145"},
            {"210G51","1000"},{"190H52","925"},{"210H52","1100"},{"225H52","1300"},{"245H52","1530"}
    };

    /**
     * Uses the same {name, number text} row layout as the battery list, so one lookup routine can
     * serve any of the four tables.
     */
    public static String[][] JIS_StartStopTest_List = new String[][] {
            {"K-42-F","380"}, {"M-42-P","365"}, {"M-42-H","285"}, {"M-42-G","355"}, {"M-42-F","360"},
            {"N-55-P","420"}, {"N-55-H","370"}, {"N-55-G","435"}, {"N-55-F","440"}, {"Q-55-P","480"},
            {"Q-85-P","550"}, {"Q-85-H","530"}, {"Q-85-G","560"}, {"Q-85-F","560"}, {"S-85-G","560"},
            {"S-95-P","580"}, {"S-95-H","550"}, {"S-95-G","570"}, {"S-95-F","650"}, {"T-105-H","655"},
            {"T-110-H","695"}, {"T-110-G","715"}
    };

    /**
     * A name may appear in more than one table with different numbers. "LN2" is 680 here but 560
     * in the EFB list, so the table chosen decides the result.
     */
    public static String[][] JIS_StartStopTest_AGM_List = new String[][] {
            {"S34B20","320"}, {"S46B24","360"}, {"S55D23","390"}, {"S65D26","450"},{"LN1","560"},
            {"LN2","680"},{"LN3","760"},{"LN4","800"},{"LN5","850"}
    };

    public static String[][] JIS_StartStopTest_EFB_List = new String[][] {
            {"M-42","340"}, {"N-55","460"}, {"Q-85","550"}, {"S-85","600"},{"S-95","680"},
            {"T-110","780"},{"LN2","560"},{"LN3","680"},{"LN4","730"},{"LN5","850"}
    };

    public static String base_URL = "https://api.product.example/";

    public static String filename = "BTW200_WW_V01.B.bin";
}
