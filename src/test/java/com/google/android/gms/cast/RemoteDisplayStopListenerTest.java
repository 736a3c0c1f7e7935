/*
 * Checks that RemoteDisplayStopListener logs one message when the stop succeeds and another when
 * it fails. In both cases it must then log that the display is null. The listener is used here
 * without an import, so the test shares its package.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jp.garvefen.DoageFestival.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class RemoteDisplayStopListenerTest {

    @Test
    public void successAndFailureLogTheirMessageAndClearTheDisplay() {
        RemoteDisplayStopListener listener = new RemoteDisplayStopListener(new CastRemoteDisplayLocalService());
        // A task completed with a null result counts as successful; the next task fails with an
        // exception.
        listener.onComplete(Tasks.forResult(null));
        listener.onComplete(Tasks.forException(new Exception("cast device gone")));

        assertEquals(List.of("remote display stopped", "display null",
                "Unable to stop the remote display, result unsuccessful", "display null"), TestSupport.logs("CastRemoteDisplayLocalService"));
    }
}
