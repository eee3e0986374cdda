// Stands in for library internals: the insert of the merged DAO role of TotpRepository.
// TotpDao_Impl does this work; nothing builds this role.
package dao

object DaoHelper {
    @JvmStatic
    suspend fun insert(owner: Any?, entity: Any?): Any? = throw UnsupportedOperationException("This DAO role is not built")
}
