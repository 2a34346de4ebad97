/*
 * Room access to the single User table.
 */
package com.daldavo.data.storage.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.daldavo.data.storage.database.entities.User

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addUser(user: User)

    /**
     * With no ORDER BY, which row comes back is unspecified if several exist; null when empty.
     */
    @Query("SELECT * FROM User LIMIT 1")
    fun getUser(): User?

    @Delete
    fun deleteUser(user: User)

    /**
     * Removes every row, whereas deleteUser matches one row by primary key.
     */
    @Query("DELETE FROM User")
    fun clearUsers()
}
