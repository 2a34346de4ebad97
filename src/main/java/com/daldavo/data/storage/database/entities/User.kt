/*
 * Room entity for the User table, with one row per user keyed by the id string, and profile fields
 * and counters as columns beside the flattened lock flags.
 */
package com.daldavo.data.storage.database.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * No tableName is given, so the table takes the class name User, which the DAO's raw queries rely
 * on.
 */
@Entity
data class User(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "first_name") val firstName: String,
    @ColumnInfo(name = "second_name") val secondName: String,
    @ColumnInfo(name = "public_first_name") val publicFirstName: String,
    @ColumnInfo(name = "public_second_name") val publicSecondName: String,
    @ColumnInfo(name = "patronymic") val patronymic: String,
    @ColumnInfo(name = "email") val email: String,
    @ColumnInfo(name = "phone") val phone: String,
    @ColumnInfo(name = "avatar") val avatar: String?,
    @ColumnInfo(name = "problem_counter") val problemCounter: Int,
    @ColumnInfo(name = "timeline_records_count") val timelineRecorsCount: Int,
    @ColumnInfo(name = "total_problem_counter") val totalProblemCounter: Int,
    @ColumnInfo(name = "total_records_count") val totalRecordsCount: Int,
    @ColumnInfo(name = "total_question_counter") val totalQuestionCounter: Int,
    @ColumnInfo(name = "active") val active: Boolean,
    @Embedded val lockedFields: LockedFields,
    @ColumnInfo(name = "agree") val agree: Boolean,
    @ColumnInfo(name = "personal_data_agree") val personalDataAgree: Boolean,
) {
    /**
     * Embedded without a prefix, so these five flags become columns of the User table itself;
     * their locked_ column names keep them from clashing with the profile columns of the same
     * field names.
     */
    data class LockedFields(
        @ColumnInfo(name = "locked_first_name") val firstName: Boolean,
        @ColumnInfo(name = "locked_second_name") val secondName: Boolean,
        @ColumnInfo(name = "locked_patronymic") val patronymic: Boolean,
        @ColumnInfo(name = "locked_email") val email: Boolean,
        @ColumnInfo(name = "locked_phone") val phone: Boolean
    )
}
