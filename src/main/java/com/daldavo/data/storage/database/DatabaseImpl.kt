/*
 * Fulfils the Storage.Database contract by forwarding each call to the Room UserDao, converting
 * domain users to and from the Room entity on the way.
 */
package com.daldavo.data.storage.database

import com.daldavo.data.storage.Storage
import com.daldavo.data.storage.database.mappers.toDomainUser
import com.daldavo.data.storage.database.mappers.toUser
import com.daldavo.domain.models.user.User as DomainUser

class DatabaseImpl(private val database: AppDatabase) : Storage.Database {

    /**
     * Null when the table is empty, and the mapper is skipped then.
     */
    override fun getUser(): DomainUser? = database.user().getUser()?.toDomainUser()

    /**
     * A user with an id already stored replaces the stored row.
     */
    override fun setUser(user: DomainUser) = database.user().addUser(user.toUser())

    override fun deleteUser(user: DomainUser) = database.user().deleteUser(user.toUser())

    override fun clearUsers() = database.user().clearUsers()

}
