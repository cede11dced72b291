/*
 * Defines one row of the users table as a plain object whose public fields map to columns through
 * Room annotations. The DAO binds these fields into SQL statements and rebuilds objects from query
 * rows through the constructor, setting id and cloudToken separately afterwards.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "users_table")

public class User{

/**
 * Takes every column except id and cloudToken, so a newly built object has id 0 and cloudToken
 * null until they are assigned or read back from a stored row.
 */
public User(String name,
            String address,
            String emailAddress,
            String phoneNumber,
            String picturePath,
            boolean notification,
            int notificationFrequency,
            String cloudAccount,
            boolean upload,
            String companyId,
            String nationalId,
            String regionalId,
            String shopId){

this.name = name;
this.address = address;
this.emailAddress = emailAddress;
this.phoneNumber = phoneNumber;
this.picturePath = picturePath;
this.notification = notification;
this.notificationFrequency = notificationFrequency;
this.cloudAccount = cloudAccount;
this.upload = upload;
this.companyId = companyId;
this.nationalId = nationalId;
this.regionalId = regionalId;
this.shopId = shopId;

}

/**
 * Left at 0 on a new object so the insert lets SQLite assign the next id. Insert returns nothing,
 * so the assigned value is only seen by reading the row back.
 */
@PrimaryKey(autoGenerate = true)
public int id;

@ColumnInfo(name = "name")
public String name;

@ColumnInfo(name = "address")
public String address;

@ColumnInfo(name = "emailAddress")
public String emailAddress;

@ColumnInfo(name = "phoneNumber")
public String phoneNumber;

@ColumnInfo(name = "picturePath")
public String picturePath;

@ColumnInfo(name = "notification")
public boolean notification;

@ColumnInfo(name = "notificationFrequency")
public int notificationFrequency;

@ColumnInfo(name = "cloudAccount")
public String cloudAccount;

@ColumnInfo(name = "cloudToken")
public String cloudToken;

@ColumnInfo(name = "upload")
public boolean upload;

@ColumnInfo(name = "companyId")
public String companyId;

@ColumnInfo(name = "nationalId")
public String nationalId;

@ColumnInfo(name = "regionalId")
public String regionalId;

@ColumnInfo(name = "shopId")
public String shopId;

}
