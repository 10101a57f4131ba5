package async

/** A future handle. */
open class ListenableResult : java.util.concurrent.CompletableFuture<Any?>()
