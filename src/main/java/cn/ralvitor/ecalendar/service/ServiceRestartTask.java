/*
 * Restarts MyService with an explicit intent; if the service is still alive, Android delivers the
 * start to the running instance instead of creating another.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;

final class ServiceRestartTask implements Runnable {
    final MyService service;

    ServiceRestartTask(MyService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.startService(new Intent(this.service, MyService.class));
    }
}
