package buffers;

/** One reusable entry of the pool that MultiCallback.acquireBuffer / releaseBuffer keep (Glide's WriteLock). */
public final class PooledBuffer {
}
