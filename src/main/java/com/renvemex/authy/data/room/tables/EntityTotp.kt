/*
 * Maps one row of table_totp; uid is the primary key, and serviceName is the only field without a
 * default, so callers must always supply it.
 */
package com.renvemex.authy.data.room.tables

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity("table_totp")
data class EntityTotp(
    @PrimaryKey
    val uid: Int = 0,
    @ColumnInfo("service_name")
    var serviceName: String,
    @ColumnInfo("secret_key")
    var secretKey: String = "",
    @ColumnInfo("firebaseDocId")
    var docId:String=""
)
