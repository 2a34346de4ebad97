package com.daldavo.data.storage.database

import com.daldavo.data.storage.Storage
import com.daldavo.data.storage.database.mappers.toDomainUser
import com.daldavo.data.storage.database.mappers.toUser
import com.daldavo.domain.models.user.User as DomainUser

class DatabaseImpl(private val database: AppDatabase) : Storage.Database {

    /**
     * Null on an empty table; otherwise the stored row mapped to the domain model.
     */
    override fun getUser(): DomainUser? = database.user().getUser()?.let { toDomainUser(it) }

    /**
     * This is a plain insert: an id already stored throws instead of being replaced.
     */
    override fun setUser(user: DomainUser) = database.user().addUser(toUser(user))

    /**
     * Room matches the row by primary key only.
     */
    override fun deleteUser(user: DomainUser) = database.user().deleteUser(toUser(user))

    override fun clearUsers() = database.user().clearUsers()

}
