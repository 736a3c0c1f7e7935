/*
 * Replaces FlurryAgent.logEvent with a Robolectric shadow that records each event name. It then
 * checks that a plugin event reaches Flurry unchanged and which play counts FlurryHelper reports.
 * Instrumenting com.flurry.android is what lets the shadow act on that library class.
 */
package jp.garvefen.Advertising.Providers;

import static org.junit.Assert.assertEquals;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import jp.garvefen.DoageFestival.CommonPlugin;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.flurry.android", shadows = FlurryHelperTest.ShadowFlurryAgent.class)
public class FlurryHelperTest {

    /** Records the events that reach Flurry. */
    @Implements(FlurryAgent.class)
    public static class ShadowFlurryAgent {
        /**
         * The list is static because shadowed static methods have no instance. Events collect in
         * call order.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String event) {
            events.add(event);
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }
    }

    @Test
    public void eventsAndRoundGameCountsReachFlurry() {
        new CommonPlugin().reportToFlurry("STAGE_CLEAR");
        // Of these counts only 0, 10, 30, 100, 300, 1000, 3000, 10000, 20000 and 100000 are
        // expected to be sent. The counts 11, 25, 110, 250, 1500, 15000, 110000 and 200000 are
        // not.
        for (int count : new int[] {0, 10, 11, 25, 30, 100, 110, 250, 300, 1000, 1500, 3000, 10000, 15000, 20000, 100000, 110000, 200000}) {
            FlurryHelper.reportFlurryWithGameCount(count);
        }
        assertEquals(List.of("STAGE_CLEAR", "PLAY_COUNT:0", "PLAY_COUNT:10", "PLAY_COUNT:30", "PLAY_COUNT:100", "PLAY_COUNT:300",
                "PLAY_COUNT:1000", "PLAY_COUNT:3000", "PLAY_COUNT:10000", "PLAY_COUNT:20000", "PLAY_COUNT:100000"), ShadowFlurryAgent.events);
    }
}
