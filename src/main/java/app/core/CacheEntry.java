package app.core;

/**
 * One row of the key-value cache tables kept by app.cache.db.CacheDao and CacheAllDao.
 */
public class CacheEntry {
    public String id;
    public String value;
    public long time;
}
