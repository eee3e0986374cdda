// Stands in for library internals: gRPC's Status.
package D7

interface t0_2
