// Stands in for library internals: gRPC's Status.
package rpc

interface Status
