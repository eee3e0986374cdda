/*
 * Maps one row of table_recently_deleted; unlike EntityTotp, every field is read-only and
 * required, including uid, the primary key.
 */
package com.renvemex.authy.data.room.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "table_recently_deleted")
data class RecentlyDeleted(
    @PrimaryKey
    val uid: Int,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "secret")
    val secret: String,
    @ColumnInfo(name = "firebaseDocId")
    val firebaseDocId: String

)
