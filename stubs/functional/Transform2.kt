// Stands in for library internals: DataStore's update transform.
package functional

interface Transform2
