/*
 * Checks that PrefManager stores its values in the application's shared preferences, so a second
 * PrefManager on the same application reads what the first wrote and the reverse. It also checks
 * that a password is kept only as a salted hash.
 */
package hsp.kojaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hsp.kojaro.model.MainItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest {

    @Test
    public void settingsPersistThroughTheApplication() {
        PrefManager pref = AppController.getInstance().getPrefManger();
        // Robolectric gives each test a fresh application, so the settings start unset.
        assertFalse(pref.getLogin());
        assertNull(pref.getStoreEntities());

        pref.setLogin();
        pref.setName("مریم");
        MainItem place = new MainItem();
        place.setId("12");
        place.setTitle("هتل عباسی");
        place.setDisplayType("Hotel");
        ArrayList<MainItem> recent = new ArrayList<>();
        recent.add(place);
        pref.setStoreEntities(recent);

        // A separate instance on the same application, so the reads below come from the stored
        // preferences rather than from the first object.
        PrefManager again = new PrefManager(AppController.getInstance());
        assertTrue(again.getLogin());
        assertEquals("مریم", again.getName());
        assertEquals(1, again.getStoreEntities().size());
        assertEquals("هتل عباسی", again.getStoreEntities().get(0).getTitle());
        assertEquals("Hotel", again.getStoreEntities().get(0).getDisplayType());

        again.setLogout();
        // A logout through the second instance is seen by the first, because both read the same
        // preferences.
        assertFalse(pref.getLogin());
    }

    @Test
    public void passwordIsStoredOnlyAsASaltedHash() {
        PrefManager pref = AppController.getInstance().getPrefManger();
        pref.setPassword("secret1");
        // Reads the raw stored value straight from the "Interchange" preferences, bypassing
        // PrefManager.
        String stored = AppController.getInstance().getSharedPreferences("Interchange", 0).getString("password", "");
        assertEquals(stored, pref.getPassword());
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("secret1"));

        pref.setPassword("secret1");
        // Storing the same password again gives a different value, which shows a fresh salt is
        // used each time.
        assertNotEquals(stored, pref.getPassword());
    }
}
