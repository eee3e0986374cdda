/*
 * Persists one TOTP entity through the owning view model's repository when save is awaited.
 */
package addaccount

import com.renvemex.authy.data.room.tables.EntityTotp

class TotpSaver(
    @JvmField val owner: AddAccountViewModel,
    @JvmField val entity: EntityTotp
) {
    suspend fun save() {
        owner.repository.saveTotp(entity)
    }
}
