/*
 * Supplies CacheService instances built from a context and two ConfigProviders taken from injected
 * providers. get builds a new CacheService on every call and keeps no instance, so a caller who
 * wants one shared service must hold on to it. The static helpers let callers build the factory or
 * the service without the instance method.
 */
package app.di;

import android.content.Context;

import java.util.function.Supplier;

import javax.inject.Provider;

import config.ConfigProvider;

public final class ServiceFactory implements Supplier<CacheService> {

    private final Provider contextProvider;
    private final Provider firstProvider;
    private final Provider secondProvider;

    public ServiceFactory(Provider contextProvider, Provider firstProvider, Provider secondProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public CacheService get() {
        // The providers are read and cast on each call, so a provider returning the wrong type
        // fails here with ClassCastException, not when the factory is constructed.
        return createCacheService((Context)contextProvider.get(), (ConfigProvider)firstProvider.get(), (ConfigProvider)secondProvider.get());
    }

    public static ServiceFactory create(Provider contextProvider, Provider firstProvider, Provider secondProvider) {
        return new ServiceFactory(contextProvider, firstProvider, secondProvider);
    }

    /**
     * Builds the service directly from the given arguments, without going through any provider.
     */
    public static CacheService createCacheService(Context context, ConfigProvider firstProvider, ConfigProvider secondProvider) {
        return new CacheService(context, firstProvider, secondProvider);
    }
}
