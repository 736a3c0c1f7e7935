/*
 * Checks GoodiaPointsUtils against the content provider declared in the manifest. Points stay
 * between 0 and 9999, and an app name with no provider reads as 0 and ignores writes.
 */
package jp.garvefen.GoodiaPoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared points, through the provider that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class GoodiaPointsTest {
    /**
     * An app name that the test manifest gives a provider.
     */
    private static final String APP = "WigTyurun";

    @Test
    public void setAddAndGetThroughTheProviderWithinLimits() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, GoodiaPointsUtils.getGoodiaPoints(context, APP));

        GoodiaPointsUtils.setGoodiaPoints(context, APP, 120);
        GoodiaPointsUtils.addGoodiaPoints(context, APP, 30);
        GoodiaPointsUtils.addGoodiaPoints(context, APP, "50");
        // 120 + 30 + 50 = 200, with the int and string forms of add agreeing.
        assertEquals("200", GoodiaPointsUtils.getGoodiaPointsAsString(context, APP));

        GoodiaPointsUtils.setGoodiaPoints(context, APP, "12000");
        // 12000 is capped at 9999.
        assertEquals(9999, GoodiaPointsUtils.getGoodiaPoints(context, APP));
        GoodiaPointsUtils.addGoodiaPoints(context, APP, -20000);
        // 9999 - 20000 would be negative, so the result is floored at 0.
        assertEquals(0, GoodiaPointsUtils.getGoodiaPoints(context, APP));
    }

    @Test
    public void anAppWithoutTheProviderGivesZeroAndChangesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        GoodiaPointsUtils.setGoodiaPoints(context, APP, 40);

        assertFalse(GoodiaPointsUtils.existsContentProvider(context, "OtherApp"));
        GoodiaPointsUtils.setGoodiaPoints(context, "OtherApp", 500);
        assertEquals(0, GoodiaPointsUtils.getGoodiaPoints(context, "OtherApp"));
        // Writing to OtherApp must leave APP's 40 unchanged.
        assertEquals(40, GoodiaPointsUtils.getGoodiaPoints(context, APP));
    }
}
