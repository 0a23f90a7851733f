/*
 * Tests how OAIDManager obtains the device's OAID for each manufacturer. For Huawei, OPPO and ZTE
 * it binds a vendor service, which a VendorIdService answers through Robolectric's bind-service
 * shadow; for vivo it queries a content provider; for an unknown maker or an unbindable service it
 * reports an error. Each test nulls the singleton, sets the manufacturer, then calls ask, which
 * requests the ids and pumps the main looper until the updater fires or 10 s pass. The updater
 * counts down done on either outcome and keeps the id or the message for the asserts.
 */
package com.lanrato.gamessdk.modules.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.vivo.vms.IdProvider;

import oaid.service.VendorIdService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A plain Application: the game's own reads the id at start, on threads that would race these tests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OAIDManagerTest {

    private Application app;
    /**
     * JUnit builds a new instance per test, so each test gets a fresh latch of count 1, released
     * by whichever callback comes first.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private String oaid;
    private String error;

    private final OAIDManager.AppIdsUpdater updater = new OAIDManager.AppIdsUpdater() {
        @Override
        public void onError(String e) {
            error = e;
            done.countDown();
        }

        @Override
        public void onReturnOAID(String id) {
            oaid = id;
            done.countDown();
        }
    };

    @Before
    public void setUp() {
        // Without this, the singleton would keep the id found by an earlier test and return it at
        // once, as the Huawei test shows.
        ReflectionHelpers.setStaticField(OAIDManager.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
    }

    /** Asks as GameUSDK does, on the main thread, then lets the main looper deliver the binder. */
    private void ask() throws InterruptedException {
        OAIDManager.getInstance(app).getDeviceIds(updater);
        long end = System.currentTimeMillis() + 10000;
        // Each pass waits up to 10 ms for an answer, then runs the queued main-looper tasks.
        // Unlike waitFor in UsdkTestBase there is no assert at the end: a timeout leaves oaid and
        // error null, and the test's own asserts catch that.
        while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void huaweiServiceAnswersTheId() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        // The service answers under the given interface descriptor. service.codes records the
        // transaction codes the manager sent, expected as 1 then 2.
        VendorIdService service = new VendorIdService("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1, "a1b2-c3d4", true);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.huawei.hwid", "svc"), service);
        ask();
        assertEquals("a1b2-c3d4", oaid);
        assertEquals(Arrays.asList(1, 2), service.codes);
        // the kept id is answered at once, on the caller's thread
        final String[] again = new String[1];
        OAIDManager.getInstance(app).getDeviceIds(new OAIDManager.AppIdsUpdater() {
            @Override
            public void onError(String e) {
            }

            @Override
            public void onReturnOAID(String id) {
                again[0] = id;
            }
        });
        // No looper has run since this request, so the id must be returned synchronously.
        assertEquals("a1b2-c3d4", again[0]);
    }

    @Test
    public void oppoServiceGetsPackageAndSignatureHash() throws Exception {
        ShadowBuild.setManufacturer("OPPO");
        // Any bytes work as the certificate. The expected value is the lower-case hex SHA-1 of
        // those bytes, which is 40 characters because SHA-1 yields 20 bytes.
        byte[] cert = {1, 2, 3, 10, (byte) 0xff};
        // Edits the installed package info in place, so the manager's signature lookup sees this
        // certificate.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(cert)};
        VendorIdService service = new VendorIdService("com.heytap.openid.IOpenID", 1, "ouid-77", false);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.heytap.openid", "svc"), service);
        ask();
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
            hex.append(String.format("%02x", b));
        }
        assertEquals("ouid-77", oaid);
        // The OPPO service receives three strings in order: the package name, the signature hash
        // and the kind "OUID".
        assertEquals(Arrays.asList(app.getPackageName(), hex.toString(), "OUID"), service.received);
        assertEquals(40, service.received.get(1).length());
    }

    @Test
    public void zteServiceIsBoundByItsPackage() throws Exception {
        ShadowBuild.setManufacturer("ZTE");
        // The service is bound only for an intent matching this action and explicit component, so
        // the test fails unless the manager builds this exact intent for ZTE.
        Intent msa = new Intent("com.bun.msa.action.bindto.service").setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(msa, msa.getComponent(),
                new VendorIdService("com.bun.lib.MsaIdInterface", 3, "zte-5", false));
        ask();
        assertEquals("zte-5", oaid);
    }

    @Test
    public void vivoIdComesFromTheProvider() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        System.setProperty("device.oaid", "vivo-9");
        // The provider registered under this authority answers the vivo query. The property is
        // cleared in finally so a failing ask does not leave it set for later tests.
        Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider");
        try {
            ask();
        } finally {
            System.clearProperty("device.oaid");
        }
        assertEquals("vivo-9", oaid);
    }

    @Test
    public void unknownMakerOrAbsentServiceGivesError() throws Exception {
        ShadowBuild.setManufacturer("Acme");
        ask();
        // error is also the assert message, so its text shows on failure; if error is null, the
        // contains call throws instead.
        assertTrue(error, error.contains("Acme"));

        // Cleared again because the Acme half already created the singleton.
        ReflectionHelpers.setStaticField(OAIDManager.class, "instance", null);
        ShadowBuild.setManufacturer("samsung");
        // Makes bindService for the Samsung component return false, so no connection is ever
        // delivered.
        shadowOf(app).declareComponentUnbindable(new ComponentName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService"));
        final CountDownLatch absent = new CountDownLatch(1);
        OAIDManager.getInstance(app).getDeviceIds(new OAIDManager.AppIdsUpdater() {
            @Override
            public void onError(String e) {
                absent.countDown();
            }

            @Override
            public void onReturnOAID(String id) {
            }
        });
        // answered from the worker thread while the main looper stays paused
        assertTrue(absent.await(10, TimeUnit.SECONDS));
    }
}
