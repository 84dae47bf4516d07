/*
 * Checks that ServiceFactory.create keeps three providers and builds a new CacheService from their
 * values at every get. A provider of the wrong type surfaces as a ClassCastException when the
 * service is built.
 */
package app.di;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import config.ConfigProvider;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConfigProvider first = new ConfigProvider() { };
    private final ConfigProvider second = new ConfigProvider() { };

    /**
     * A provider that hands back the same object at every call, so assertSame can compare it with
     * the service's fields.
     */
    private static Provider<Object> of(Object value) {
        return () -> value;
    }

    @Test
    public void buildsANewCacheServiceFromItsProvidersAtEachGet() {
        ServiceFactory factory = ServiceFactory.create(of(context), of(first), of(second));
        CacheService service = factory.get();
        assertSame(context, service.context);
        assertSame(first, service.firstProvider);
        assertSame(second, service.secondProvider);
        // Two gets must give two distinct instances, so the factory holds no cached service.
        assertNotSame(service, factory.get());
    }

    @Test(expected = ClassCastException.class)
    public void aProviderOfTheWrongTypeFailsAtGet() {
        ServiceFactory.create(of(context), of("not a ConfigProvider"), of(second)).get();
    }
}
