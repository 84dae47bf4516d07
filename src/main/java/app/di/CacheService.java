package app.di;

import android.content.Context;

import config.ConfigProvider;

/**
 * Built by ServiceFactory from a context and two config providers.
 */
public class CacheService {

    final Context context;
    final ConfigProvider firstProvider;
    final ConfigProvider secondProvider;

    public CacheService(Context context, ConfigProvider firstProvider, ConfigProvider secondProvider) {
        this.context = context;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }
}
