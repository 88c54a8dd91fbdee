package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play Core's AppUpdateManager. There is no Play Store here, so it reports no update
 * unless a test calls setUpdateAvailable (as with Play Core's FakeAppUpdateManager).
 */
public class AppUpdateManager {
    private int updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    private int availableVersionCode = 0;

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Task.forResult(new AppUpdateInfo(updateAvailability, availableVersionCode));
    }

    /** Makes later checks report an update to the given version code. */
    public void setUpdateAvailable(int availableVersionCode) {
        this.updateAvailability = UpdateAvailability.UPDATE_AVAILABLE;
        this.availableVersionCode = availableVersionCode;
    }

    public void setUpdateNotAvailable() {
        this.updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
        this.availableVersionCode = 0;
    }
}
