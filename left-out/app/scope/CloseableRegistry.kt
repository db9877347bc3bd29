package app.scope

class CloseableRegistry {

  val lock = RegistryLock()
  val extras = mutableMapOf<String, AutoCloseable>()

  // Guarded by lock.
  val closeables = mutableSetOf<AutoCloseable>()

  /**
   * Read without taking the lock.
   */
  @Volatile var isClosed: Boolean = false

  /** Closes [closeable] right away when the registry is already closed, otherwise keeps it. */
  fun register(closeable: AutoCloseable) {
    if (isClosed) {
      closeWithRuntimeException(closeable)
      return
    }
    synchronized(lock) { closeables.add(closeable) }
  }

  companion object {
    @JvmStatic
    fun closeWithRuntimeException(closeable: AutoCloseable?) {
      if (closeable != null) {
        try {
          closeable.close()
        } catch (e: Exception) {
          throw RuntimeException(e)
        }
      }
    }
  }

}
