// Stand-in for Google Fit's Fitness entry point: the Fit service is not rebuilt, so its clients report it unavailable.
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Fitness {
    /**
     * Ignores activity and account. insertData and updateData then fail at once instead of writing
     * to Google Fit as the real HistoryClient does.
     */
    public static HistoryClient getHistoryClient(Activity activity, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static ConfigClient getConfigClient(Activity activity, GoogleSignInAccount account) {
        return new ConfigClient();
    }

    private static Task<Void> unavailable() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Fit is not available")));
    }

    public static final class HistoryClient {
        public Task<Void> insertData(DataSet dataSet) {
            return unavailable();
        }

        public Task<Void> updateData(DataUpdateRequest request) {
            return unavailable();
        }
    }

    public static final class ConfigClient {
        public Task<Void> disableFit() {
            return unavailable();
        }
    }
}
