/*
 * Checks UeUpgradeManager against the simulated e-bike: a firmware file goes over package by
 * package through the client's Rk410 service and is installed when the e-bike restarts. Progress,
 * refusal and completion come through the manager's upgrade observable, which the tests subscribe
 * to before or after starting an upgrade. The first test runs two upgrades in a row on the default
 * manager; the second builds its own manager and changes the file mid-upload to get the refusal.
 * Files live in a temporary folder that the rule deletes after each test.
 */
package com.garvatec.upgrade;

import com.garvatec.ble.toolbox.RkBluetoothClient;
import com.garvatec.upgrade.model.UpgradeUe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.ebike.SimulatedEbike;

import static com.garvatec.ble.BleTestBench.MAC;
import static com.garvatec.ble.BleTestBench.appClient;
import static com.garvatec.ble.BleTestBench.runMainLooperUntil;
import static com.garvatec.ble.BleTestBench.vehicleInRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UeUpgradeManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void firmwareGoesOverPackageByPackageAndIsInstalledOnRestart() throws Exception {
        SimulatedEbike ebike = vehicleInRange();
        RkBluetoothClient client = appClient();
        // two packages, the second one short
        byte[] firmware = new byte[UeUpgradeManager.PACKAGE_SIZE + 130];
        new Random(7).nextBytes(firmware);
        File file = folder.newFile("ue.bin");
        Files.write(file.toPath(), firmware);

        AtomicBoolean completed = new AtomicBoolean();
        AtomicReference<Throwable> error = new AtomicReference<>();
        UeUpgradeManager manager = UeUpgradeManager.getDefault();
        // Subscribed before starting, so every report and the completion are caught; an error is
        // stored rather than thrown.
        manager.subscribeUpgradeObservable().subscribe(result -> { }, error::set, () -> completed.set(true));
        manager.startUeUpgrade(client.getRk410ApiService(), new UpgradeUe(MAC, 2, file));

        // Waits until the e-bike has installed an image or an error has arrived, so a failure also
        // ends the wait.
        runMainLooperUntil(() -> ebike.getInstalledFirmware() != null || error.get() != null);
        assertNull(error.get());
        assertTrue(completed.get());
        // The installed image is the whole file, both packages in order, and installing it took
        // exactly one restart.
        assertArrayEquals(firmware, ebike.getInstalledFirmware());
        assertEquals(1, ebike.getRestarts());

        // the next upgrade reports to those who subscribe once it has started
        byte[] next = new byte[130];
        new Random(9).nextBytes(next);
        // Overwrites the same file; 130 bytes fit in one package.
        Files.write(file.toPath(), next);
        AtomicInteger reports = new AtomicInteger();
        AtomicBoolean completedAgain = new AtomicBoolean();
        manager.startUeUpgrade(client.getRk410ApiService(), new UpgradeUe(MAC, 3, file));
        // Subscribing after the start still brings this upgrade's reports and completion.
        manager.subscribeUpgradeObservable().subscribe(result -> reports.incrementAndGet(), error::set, () -> completedAgain.set(true));
        // The second restart marks this upgrade's install.
        runMainLooperUntil(() -> ebike.getRestarts() == 2 || error.get() != null);
        assertNull(error.get());
        assertTrue(completedAgain.get() && reports.get() > 0);
        assertArrayEquals(next, ebike.getInstalledFirmware());
    }

    @Test
    public void firmwareThatDiffersFromWhatTheEbikeKeepsEndsInTheRefusal() throws Exception {
        vehicleInRange();
        RkBluetoothClient client = appClient();
        byte[] firmware = new byte[UeUpgradeManager.PACKAGE_SIZE + 130];
        new Random(7).nextBytes(firmware);
        byte[] changed = new byte[firmware.length];
        new Random(8).nextBytes(changed);
        File file = folder.newFile("ue.bin");
        Files.write(file.toPath(), firmware);

        AtomicBoolean completed = new AtomicBoolean();
        AtomicReference<String> refusal = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // a manager of its own: the default one may have ended in the other test
        UeUpgradeManager manager = new UeUpgradeManager();
        // A result with state 1 is the refusal and carries its message; any other result with
        // uploaded data means the upload has begun, and that is when the file is changed.
        manager.subscribeUpgradeObservable().subscribe(result -> {
            if (result.getState() == 1) {
                refusal.set(result.getMessage());
            } else if (result.getUploadedDataSize() > 0) {
                // the file changes once its upload has begun, so the e-bike keeps another image
                try {
                    // The checked IOException cannot leave the observer's lambda, so it is
                    // rethrown wrapped.
                    Files.write(file.toPath(), changed);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }, error::set, () -> completed.set(true));
        manager.startUeUpgrade(client.getRk410ApiService(), new UpgradeUe(MAC, 2, file));

        runMainLooperUntil(() -> refusal.get() != null || completed.get() || error.get() != null);
        // The refusal comes as a result, not an error, and the upgrade does not complete after it.
        assertEquals("验证MD5时终端不允许升级", refusal.get());
        assertFalse(completed.get());
        assertNull(error.get());
    }
}
