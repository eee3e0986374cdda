// Stands in for library internals: a protobuf message.
package com.google.protobuf

open class C_2
