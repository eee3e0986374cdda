// Stands in for library internals: the request types of the privacy-sandbox measurement client
// (source, deletion, web source and web trigger registration requests). The client only takes
// them; nothing in the app builds one.
package measurement

class SourcesRequest

class DeletionRequest

class WebSourceRequest

class WebTriggerRequest
