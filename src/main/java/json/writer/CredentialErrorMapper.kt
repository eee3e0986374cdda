/*
 * A bound function reference whose invoke depends on variant: variant 0 computes
 * OptionalFieldReader.skipIfAbsent for an element index and stores it on the bound reader, and any
 * other variant turns a credential error type and message into an exception.
 */
package json.writer

import credentials.GetCredentialException
import credentials.NoCredentialException
import credentialsupport.CredentialErrorHandler
import descriptors.FieldDescriptor
import kotlin.jvm.internal.FunctionReferenceImpl

class CredentialErrorMapper(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val variant: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any = when (variant) {
        0 -> {
            val descriptor = p1 as FieldDescriptor
            val index = (p2 as Number).toInt()
            val receiver = this.receiver as OptionalFieldReader
            // True only when the element is not optional but its descriptor is nullable. The value
            // is stored on the reader and also returned.
            val flag = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable()
            receiver.skipIfAbsent = flag
            flag
        }

        else -> {
            val errorType: String? = p1 as String?
            val errorMessage: String? = p2 as String?
            this.receiver as CredentialErrorHandler
            val mappedType = if (errorType == "GET_CANCELED_TAG") {
                GetCredentialException(0, errorMessage)
            } else if (errorType == "GET_INTERRUPTED") {
                GetCredentialException(2, errorMessage)
            } else if (errorType == "GET_NO_CREDENTIALS") {
                NoCredentialException(errorMessage)
            } else {
                // Unknown error types, and a null type, map to GetCredentialException with code 4.
                GetCredentialException(4, errorMessage)
            }
            mappedType
        }
    }
}
