/*
 * Room database at schema version 1 that holds only the User table, reached through UserDao.
 */
package com.daldavo.data.storage.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.daldavo.data.storage.database.dao.UserDao
import com.daldavo.data.storage.database.entities.User

@Database(entities = [User::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun user(): UserDao
}
