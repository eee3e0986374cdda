// Stands in for library internals: DataStore's wrapper around an update transform.
package updates

import functional.Transform2

class UpdateBlock(val transform: Transform2, val extra: Any?) : Transform2
