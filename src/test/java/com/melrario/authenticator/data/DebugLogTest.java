/*
 * Logs through the static Logger inside the running App and polls the database until the
 * background writer has stored the line. It then exports the stored rows to a file, writes 300
 * more lines, and checks that trimming keeps exactly 300 rows without the oldest one. The
 * repository wraps the DAO of the same database instance the app's graph opened, so rows written
 * by Logger are visible here.
 */
package com.melrario.authenticator.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.model.DebugLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Function;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug log under the real App: Logger writes rows, old rows go, the log file is shared. */
@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    /**
     * runBlocking blocks this thread until the suspending call ends; the lambda hands its
     * continuation to call, which lets a Kotlin suspend function be invoked from Java.
     */
    private static <T> T await(Function<Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.apply(continuation));
    }

    /** Waits for the logger's background writer to store the line. */
    private static List<DebugLog> logsWith(DebugLogRepository repository, String message) throws InterruptedException {
        // 100 rounds with 50 ms sleeps give the writer about five seconds before the test fails.
        for (int i = 0; i < 100; i++) {
            List<DebugLog> logs = await(c -> repository.getAllLogsAsync(c));
            if (logs.stream().anyMatch(log -> log.getMessage().equals(message))) {
                return logs;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("never stored: " + message);
    }

    @Test
    public void loggedLinesAreStoredExportedAndTrimmed() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The database the app's graph opened; getInstance hands back that one.
        DebugLogRepository repository = new DebugLogRepository(AppDatabase.Companion.getInstance(
                app, CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), app.secureSharedPreferences).debugLogDao());

        Logger.d(Logger.UI, "first line, with a comma");
        logsWith(repository, "first line, with a comma");

        // Sharing writes the stored lines into one CSV file, commas turned to "|".
        app.loggerHelper.createLogFile();
        // Exactly one file is expected, so the logs folder must hold only this export.
        File[] files = new File(app.getFilesDir(), "logs").listFiles();
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8)
                .contains(",UI,first line| with a comma"));

        // Together with the first line these make 301 rows, one more than the 300 that the trim
        // keeps.
        for (int i = 0; i < 300; i++) {
            Logger.d(Logger.DATA, "line " + i);
        }
        // Only the last line is awaited before the trim runs.
        logsWith(repository, "line 299");
        await(c -> repository.deleteOldLogs(c));

        List<DebugLog> kept = await(c -> repository.getAllLogsAsync(c));
        // Of 301 rows, 300 remain, and the earliest, the first line, is among those removed.
        assertEquals(300, kept.size());
        assertFalse(kept.stream().anyMatch(log -> log.getMessage().startsWith("first line")));
    }
}
