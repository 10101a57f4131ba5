package tasks

/** The completion source a remote call resolves. */
class ResultSource : java.util.concurrent.CompletableFuture<Any?>()
