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
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.ebike.SimulatedEbike;

import static com.garvatec.ble.BleTestBench.MAC;
import static com.garvatec.ble.BleTestBench.appClient;
import static com.garvatec.ble.BleTestBench.runMainLooperUntil;
import static com.garvatec.ble.BleTestBench.vehicleInRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
        manager.subscribeUpgradeObservable().subscribe(result -> { }, error::set, () -> completed.set(true));
        manager.startUeUpgrade(client.getRk410ApiService(), new UpgradeUe(MAC, 2, file));

        runMainLooperUntil(() -> ebike.getInstalledFirmware() != null || error.get() != null);
        assertNull(error.get());
        assertTrue(completed.get());
        assertArrayEquals(firmware, ebike.getInstalledFirmware());
        assertEquals(1, ebike.getRestarts());
    }
}
