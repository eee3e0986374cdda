// Stands in for library internals: a protobuf message (the lite runtime's message base class).
package com.google.protobuf

open class GeneratedMessageLite
