/*
 * Handles the end of a task that returns no value: it picks one of two status messages from
 * whether the task succeeded, passes that text to the service's zzdo, then calls the service's
 * static access$5800 with the service and null, whichever way the task ended.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class RemoteDisplayStopListener
        implements OnCompleteListener<Void>
{
    private CastRemoteDisplayLocalService service;

    RemoteDisplayStopListener(CastRemoteDisplayLocalService castService)
    {
        service = castService;
    }

    public final void onComplete(@NonNull Task<Void> task)
    {
        String message;
        if (!task.isSuccessful()) {
            message = "Unable to stop the remote display, result unsuccessful";
        } else {
            message = "remote display stopped";
        }
        service.zzdo(message);
        CastRemoteDisplayLocalService.access$5800(service, null);
    }
}
