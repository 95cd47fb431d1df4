package cache;

/** A resource held by the cache. */
public interface CachedResource {
    Object get();
}
