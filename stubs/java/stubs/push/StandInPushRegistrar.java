/*
 * Part of the push service stand-in (see StandInPush): a Firebase component registrar, listed in the
 * manifest's ComponentDiscoveryService, that gives FirebaseMessaging what Google Play services and
 * the Firebase installations service give it on a device: the instance-id interop (the token) and
 * FirebaseInstallationsApi (the installation id).
 */
package stubs.push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.internal.FidListenerHandle;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class StandInPushRegistrar implements ComponentRegistrar {

    @NonNull
    @Override
    public List<Component<?>> getComponents() {
        return Arrays.asList(
                Component.builder(FirebaseInstanceIdInternal.class)
                        .add(Dependency.required(Context.class))
                        .factory(c -> new InstanceId(c.get(Context.class)))
                        .build(),
                Component.builder(FirebaseInstallationsApi.class)
                        .add(Dependency.required(Context.class))
                        .factory(c -> new Installations(c.get(Context.class)))
                        .build());
    }

    private static final class InstanceId implements FirebaseInstanceIdInternal {
        private final Context context;

        InstanceId(Context context) {
            this.context = context;
        }

        @Override
        public String getId() {
            return StandInPush.id(context);
        }

        @Override
        public String getToken() {
            return StandInPush.token(context);
        }

        @Override
        public Task<String> getTokenTask() {
            return Tasks.forResult(StandInPush.token(context));
        }

        @Override
        public void deleteToken(@NonNull String senderId, @NonNull String scope) {
            StandInPush.deleteToken(context);
        }

        @Override
        public void addNewTokenListener(NewTokenListener listener) {
        }
    }

    private static final class Installations implements FirebaseInstallationsApi {
        private final Context context;

        Installations(Context context) {
            this.context = context;
        }

        @Override
        public Task<String> getId() {
            return Tasks.forResult(StandInPush.id(context));
        }

        @Override
        public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
            long now = System.currentTimeMillis();
            // Ignores forceRefresh and returns the installation id as the auth token;
            // FirebaseInstallations issues a separate auth token and refreshes it when
            // forceRefresh is true.
            return Tasks.forResult(InstallationTokenResult.builder()
                    .setToken(StandInPush.id(context))
                    .setTokenCreationTimestamp(now)
                    .setTokenExpirationTimestamp(now + TimeUnit.DAYS.toMillis(7))
                    .build());
        }

        @Override
        public Task<Void> delete() {
            // Completes without deleting anything, unlike FirebaseInstallations, whose delete
            // removes the installation and its id.
            return Tasks.forResult(null);
        }

        @Override
        public FidListenerHandle registerFidListener(@NonNull FidListener listener) {
            // The listener is never called, unlike FirebaseInstallations, which calls it when the
            // id changes.
            return () -> { };
        }
    }
}
