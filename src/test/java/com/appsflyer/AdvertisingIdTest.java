/*
 * Checks three pieces of the attribution code under Robolectric. The first reads an advertising ID
 * and limit flag from a bound service through a binder proxy. The second covers a timestamped
 * value that accepts only sufficiently newer updates. The third covers a task that adds a
 * processor's extra entries to an event map before handing the map on.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {
    @Test
    public void readsIdAndLimitFlagOverTheBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START")
                .setPackage("com.google.android.gms");
        // The shadow answers bindService for this exact intent with the given component and
        // service object, so no service package has to be installed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"),
                new AdvertisingIdService("38400000-8cf0-11bd-b23e-10b96e40000d", true));
        BinderWaiter waiter = new BinderWaiter();
        assertTrue(app.bindService(intent, waiter, Context.BIND_AUTO_CREATE));
        // Binding completes through the main looper. Idling it delivers the connection, so the
        // waiter holds a binder before takeBinder is called.
        ShadowLooper.idleMainLooper();

        AdvertisingIdProxy proxy = new AdvertisingIdProxy(waiter.takeBinder());
        IdentifierInfo info = new IdentifierInfo(null, proxy.getAdvertisingId(),
                proxy.isLimitAdTrackingEnabled(true));
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d,true", info.toString());
        // The waiter hands out its binder once; a second take throws IllegalStateException.
        try {
            waiter.takeBinder();
            throw new AssertionError("a second take must fail");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void timedValueParsesAndTakesOnlyNewerValues() {
        TimedValue value = TimedValue.parse("1000,first");
        assertEquals("1000,first", value.toString());
        // With a stored time of 1000, a value at 3000 is refused and one at 3001 is taken, so the
        // cutoff falls between those two times.
        assertFalse(value.merge(new TimedValue(3000, "second")));
        assertTrue(value.merge(new TimedValue(3001, "second")));
        assertEquals("second", value.getValue());
        assertFalse(value.merge(null));
        // Unparseable text gives time 0 and an empty value instead of throwing.
        assertEquals("0,", TimedValue.parse("garbage").toString());
    }

    @Test
    public void mapTaskAddsTheProcessorsExtra() {
        Map extra = new HashMap();
        extra.put("af_channel", "theme");
        final Map[] seen = new Map[1];
        // The lambda records the map the processor passes on, through a one-element array, since a
        // lambda cannot assign a local.
        MapProcessor processor = new MapProcessor(extra, map -> seen[0] = map);
        Map data = new HashMap();
        data.put("event", "open");
        new MapTask(processor, data).run();
        assertEquals("theme", seen[0].get("af_channel"));
        assertEquals("open", seen[0].get("event"));
    }
}
