/*
 * Declares the user table operations: insert, update by id or by email address, delete of all
 * rows, and reads that return lists, which are empty when nothing matches.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UserDao{

@Insert(onConflict = OnConflictStrategy.IGNORE)
void insert(User user);

@Update
int updateUser(User user);

/**
 * Changes only the two notification columns, on every row with the given email address.
 */
@Query("UPDATE users_table SET notification = :notification,"
           + "notificationFrequency = :notificationFrequency "
   + "WHERE emailAddress= :emailAddress")
void updateUser(String emailAddress, boolean notification, int notificationFrequency);

@Query("DELETE FROM users_table")
void deletAll();

@Query("SELECT * from users_table WHERE emailAddress = :emailAddress ")
List<User> getUserByEmail(String emailAddress);

@Query("SELECT * from users_table ORDER BY id DESC")
List<User> getUser();
}
