/*
 * Converts a user between the database entity and the domain model in both directions, copying
 * each field by name. The avatar changes form on the way: the entity keeps it as a String and the
 * domain model as a Uri. Each user mapper calls the matching locked-fields mapper for the nested
 * flags.
 */
package com.daldavo.data.storage.database.mappers

import android.net.Uri
import com.daldavo.data.storage.database.entities.User
import com.daldavo.domain.models.user.LockedFields as DomainLockedFields
import com.daldavo.domain.models.user.User as DomainUser

fun User.toDomainUser(): DomainUser = DomainUser(
    id = this.id,
    firstName = this.firstName,
    secondName = this.secondName,
    publicFirstName = this.publicFirstName,
    publicSecondName = this.publicSecondName,
    patronymic = this.patronymic,
    email = this.email,
    phone = this.phone,
    avatar = this.avatar?.let { Uri.parse(it) },
    problemCounter = this.problemCounter,
    timelineRecorsCount = this.timelineRecorsCount,
    totalProblemCounter = this.totalProblemCounter,
    totalRecordsCount = this.totalRecordsCount,
    totalQuestionCounter = this.totalQuestionCounter,
    active = this.active,
    lockedFields = this.lockedFields.toDomainLockedFields(),
    agree = this.agree,
    personalDataAgree = this.personalDataAgree
)

fun DomainUser.toUser(): User = User(
    id = this.id,
    firstName = this.firstName,
    secondName = this.secondName,
    publicFirstName = this.publicFirstName,
    publicSecondName = this.publicSecondName,
    patronymic = this.patronymic,
    email = this.email,
    phone = this.phone,
    avatar = this.avatar?.toString(),
    problemCounter = this.problemCounter,
    timelineRecorsCount = this.timelineRecorsCount,
    totalProblemCounter = this.totalProblemCounter,
    totalRecordsCount = this.totalRecordsCount,
    totalQuestionCounter = this.totalQuestionCounter,
    active = this.active,
    lockedFields = this.lockedFields.toLockedFields(),
    agree = this.agree,
    personalDataAgree = this.personalDataAgree
)

/**
 * Copies the five lock flags one to one; toLockedFields below is its exact inverse.
 */
fun User.LockedFields.toDomainLockedFields(): DomainLockedFields = DomainLockedFields(
    firstName = this.firstName,
    secondName = this.secondName,
    patronymic = this.patronymic,
    email = this.email,
    phone = this.phone
)

fun DomainLockedFields.toLockedFields(): User.LockedFields = User.LockedFields(
    firstName = this.firstName,
    secondName = this.secondName,
    patronymic = this.patronymic,
    email = this.email,
    phone = this.phone
)
