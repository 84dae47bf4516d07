package config;

/**
 * A source of settings that CacheService is built from.
 */
public interface ConfigProvider {
}
