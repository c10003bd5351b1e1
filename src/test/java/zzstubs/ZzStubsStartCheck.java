package zzstubs;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzStubsStartCheck {
    @Test
    public void installedAtStart() throws Exception {
        RuntimeEnvironment.getApplication();
        java.security.Provider p = java.security.Security.getProvider("AndroidKeyStore");
        assertNotNull(p);
        assertSame(stubs.keystore.AndroidKeyStoreProvider.class, p.getClass());
        java.security.KeyStore ks = java.security.KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        assertEquals(0, ks.size());
    }

    @Test
    public void motionToast() throws Exception {
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        www.sanju.motiontoast.MotionToast.createColorToast(a, null, "hello", "WARNING", 80, 5000L, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("hello", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
