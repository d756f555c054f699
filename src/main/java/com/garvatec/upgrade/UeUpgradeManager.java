/*
 * Drives a firmware upgrade of a Bluetooth-connected unit through Rk410ApiService as a fixed
 * sequence of request and reply steps. The steps are an upgrade request, then for each 16 KB
 * package a start message, 20-byte frames and an end message carrying a CRC16, and finally an MD5
 * check followed by a restart command. startUeUpgrade builds the firmware descriptor and queues a
 * run on a single-thread executor. There upgradeOnBackground performs the steps in order, blocking
 * on one shared semaphore until each reply callback releases a permit or 35 s pass. Progress,
 * rejections and completion are published on upgradeStateSubject, which callers reach through
 * subscribeUpgradeObservable, while mCanceled is checked before each step so that cancel and
 * doWithError stop a run.
 */
package com.garvatec.upgrade;

import android.util.Log;

import com.garvatec.ble.HexString;
import com.garvatec.ble.toolbox.protocol.Rk410ApiService;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.garvatec.ble.toolbox.protocol.model.UpgradeEndPackage;
import com.garvatec.ble.toolbox.protocol.model.UpgradeFirmware;
import com.garvatec.ble.toolbox.protocol.model.UpgradeFirmwareCheck;
import com.garvatec.ble.toolbox.protocol.model.UpgradeRequestResult;
import com.garvatec.ble.toolbox.protocol.model.UpgradeResult;
import com.garvatec.ble.toolbox.protocol.model.UpgradeStartPackage;
import com.garvatec.upgrade.model.UeUpgradeResult;
import com.garvatec.upgrade.model.UpgradeUe;
import com.garvatec.upgrade.utils.CRC16;
import com.garvatec.upgrade.utils.MD5;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;

/**
 * Holds the state of one upgrade at a time; its fields are touched by the caller thread, the
 * executor thread and reply callbacks, which is why the flags shared between those threads are
 * volatile.
 */
public class UeUpgradeManager {

    /**
     * Lazily created by getDefault; volatile so that the double-checked read there sees a fully
     * constructed instance.
     */
    volatile static UeUpgradeManager defaultInstance;

    /**
     * Set by each startUeUpgrade call and used by every protocol step of the run on the executor
     * thread.
     */
    private Rk410ApiService mRk410ApiService = null;

    /**
     * Checked at the start of each protocol step; a true value makes the step return false so the
     * run unwinds without sending more. Set by cancelUeUpgrade, by startUeUpgrade when a different
     * upgrade replaces a running one, and by doWithError.
     */
    private volatile boolean mCanceled;
    /**
     * True while upgradeOnBackground executes on the executor; startUeUpgrade reads it to detect a
     * duplicate or superseded run.
     */
    private volatile boolean isRunning;
    /**
     * Sequence number of the latest queued run, incremented in startUeUpgrade, so the first run is
     * number 1.
     */
    private volatile int mSubmittedRuns;
    /**
     * Run number that cancelUeUpgrade targeted; a queued run whose number matches it starts
     * already canceled. Example: runs 1 and 2 are queued and cancel is called, so 2 is stored and
     * run 2 starts with mCanceled true.
     */
    private volatile int mCanceledRun;
    /**
     * One shared instance mutated by the frame loop and the check*Error methods and emitted
     * repeatedly, so subscribers receive the same object with updated fields.
     */
    private UeUpgradeResult ueUpgradeResult = new UeUpgradeResult();
    private UpgradeUe upgradeUe;
    private UpgradeFirmware upgradeFirmware;
    /**
     * Reply slots written by reply callbacks and read on the executor thread after the semaphore
     * permit is acquired; the release and acquire pair makes the callback's write visible. They
     * are cleared at the start of each run.
     */
    private UpgradeRequestResult upgradeRequestResult = null;
    private UpgradeResult upgradeStartPackageResult = null;
    private UpgradeResult upgradeEndPackageResult = null;
    private UpgradeResult upgradeFirmwareCheckResult = null;
    /**
     * US symbols keep '.' as the decimal separator, so the formatted string parses back with
     * Double.parseDouble whatever the default locale is; the pattern rounds progress to four
     * decimals.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));

    // 1K = (1 << 10)Byte
    public static final int PACKAGE_SIZE_KB = 16;
    /**
     * 16 * 1024 = 16384 bytes. PACKAGE_SIZE_KB is what the descriptor announces to the unit and
     * PACKAGE_SIZE is what the send loop cuts by, so the two must stay in step.
     */
    public static final int PACKAGE_SIZE = 16 * (1 << 10);

    // 单帧字节数
    public static final int FRAME_SIZE = 20;

    /**
     * Values passed through to UpgradeFirmware.setForceUpgradeFlag.
     */
    public static final int DO_FORCE_UPGRADE = 1;
    public static final int DO_NOT_FORCE_UPGRADE = 0;

    /**
     * BehaviorSubject replays the latest state to each new subscriber, starting from an empty
     * UeUpgradeResult. After onCompleted or onError new subscribers receive only that terminal
     * event, until the next startUeUpgrade puts a new subject in its place.
     */
    private volatile BehaviorSubject<UeUpgradeResult> upgradeStateSubject = BehaviorSubject.create(new UeUpgradeResult());
    /**
     * One worker thread, so queued runs execute one after another and a new run starts only after
     * the previous upgradeOnBackground has returned.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Double-checked lazy initialization: the unlocked first test skips locking once the instance
     * exists, and the second test inside the lock stops two racing threads from both constructing
     * one.
     */
    public static UeUpgradeManager getDefault() {
        if (defaultInstance == null) {
            synchronized (UeUpgradeManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new UeUpgradeManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 撤销固件升级请求
     */
    public void cancelUeUpgrade() {
        // Targets the most recently queued run: if it is running, mCanceled stops it at its next
        // step; if it is still queued, it compares its number with mCanceledRun and starts
        // canceled. An earlier queued run that starts later resets mCanceled to false because its
        // number does not match.
        mCanceledRun = mSubmittedRuns;
        mCanceled = true;
    }

    /**
     * 开始固件升级请求 fileSize/单个包大小(16KB)向上取整=需要传几个包 包传给ECU
     * 数据流读取数据升级文件比对包数据----》得出帧数 一包的长度/20 帧传给ECU
     *
     * @param rk410ApiService 蓝牙协议接口服务
     * @param upgradeUe       升级实体对象
     * @param forceUpgrade    是否强制升级（DO_FORCE_UPGRADE / DO_NOT_FORCE_UPGRADE）
     */
    public void startUeUpgrade(Rk410ApiService rk410ApiService, UpgradeUe upgradeUe, int forceUpgrade) {
        this.mRk410ApiService = rk410ApiService;
        this.upgradeUe = upgradeUe;
        // Descriptor sent with the upgrade request; it announces package size in KB and frame size
        // in bytes, and the file length is narrowed to int.
        UpgradeFirmware upgradeFirmware = new UpgradeFirmware();
        upgradeFirmware.setFirmwareVersion(upgradeUe.getFirmwareVersion());
        upgradeFirmware.setFileLength((int) upgradeUe.getUpgradeFile().length());
        upgradeFirmware.setSinglePackageLength(PACKAGE_SIZE_KB);
        upgradeFirmware.setSingleFrameLength(FRAME_SIZE);
        upgradeFirmware.setForceUpgradeFlag(forceUpgrade);
        // 正在执行相同的任务，立即返回
        if (isRunning && isCurrentFirmware(upgradeFirmware)) {
            return;
        }
        // A different upgrade replaces the running one: the flag makes the current run stop at its
        // next step, and the new run, queued behind it, resets the flag when it starts.
        if (isRunning) {
            mCanceled = true;
        }
        // Stored before queuing so that a later startUeUpgrade with identical settings is
        // recognized as a duplicate while this run is executing.
        this.upgradeFirmware = upgradeFirmware;
        // A terminated subject cannot emit again, so a fresh one is installed for the new run;
        // subscribers of the old subject keep only its terminal event.
        if (upgradeStateSubject.hasCompleted() || upgradeStateSubject.hasThrowable()) {
            upgradeStateSubject = BehaviorSubject.create(new UeUpgradeResult());
        }
        Log.d("cyy", "requestUpgrade:" + upgradeFirmware.toString());
        // Run number captured by the task and compared with mCanceledRun when the task starts.
        final int runNo = ++mSubmittedRuns;
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // mCanceled is reset here on the executor thread rather than in startUeUpgrade, and
                // stays set only if this run was canceled before it began. That way the cancel set
                // for the previous run reaches that run before the new one starts.
                mCanceled = mCanceledRun == runNo;
                // isRunning covers the time upgradeOnBackground executes; doWithError can also
                // clear it earlier on failure.
                isRunning = true;
                upgradeOnBackground();
                isRunning = false;
            }
        });
    }

    /**
     * 上面的方法直接调用，不强制升级
     * 开始固件升级请求
     */
    public void startUeUpgrade(Rk410ApiService rk410ApiService, UpgradeUe upgradeUe) {
        startUeUpgrade(rk410ApiService, upgradeUe, DO_NOT_FORCE_UPGRADE);
    }

    /**
     * defer reads upgradeStateSubject at each subscription, so a subscriber arriving after
     * startUeUpgrade replaced the subject gets the new one rather than the one present when this
     * Observable was built.
     */
    public Observable<UeUpgradeResult> subscribeUpgradeObservable() {
        return Observable.defer(new Func0<Observable<UeUpgradeResult>>() {
            @Override
            public Observable<UeUpgradeResult> call() {
                return upgradeStateSubject;
            }
        });
    }

    /**
     * Runs the whole protocol on the executor thread; thrown exceptions, timeouts included, reach
     * the catch at the end and are reported through doWithError.
     */
    private void upgradeOnBackground() {
        // Clears replies from a previous run so that one of them is not mistaken for a reply of
        // this run.
        upgradeRequestResult = null;
        upgradeStartPackageResult = null;
        upgradeEndPackageResult = null;
        upgradeFirmwareCheckResult = null;
        FileInputStream fileInputStream = null;
        try {
            int fileTotalLength = 0, packageCount; // package count
            int uploadedFileLength = 0;// 升级文件已上传大小，可通过skip,完成断点续传升级
            long fileLeftLength = 0;// 文件剩余大小
            // Starts with zero permits and is shared by every step of this run: each step sends
            // one message and then waits for the permit its reply callback releases.
            final Semaphore semaphore = new Semaphore(0);
            // 1.请求升级回复
            if (!requestUpgrade(semaphore)) {
                return;
            }
            fileInputStream = new FileInputStream(upgradeUe.getUpgradeFile());//建立数据流
            fileTotalLength = (int) upgradeUe.getUpgradeFile().length();//升级文件大小
            // Result 1 means upload the whole file, 2 means resume from the byte count the unit
            // already holds, and any other value ends the run.
            switch (upgradeRequestResult.getResult()) {
                case 1://全部升级
                    uploadedFileLength = 0;
                    fileLeftLength = upgradeUe.getUpgradeFile().length();//总大小
                    // Ceiling division: a 40000-byte file gives 40000 / 16384 = 2 with remainder
                    // 7232, so 3 packages.
                    packageCount = (int) (fileLeftLength / PACKAGE_SIZE + (fileLeftLength % PACKAGE_SIZE != 0 ? 1 : 0));
                    break;
                case 2://断点续传
                    uploadedFileLength = upgradeRequestResult.getDownloadedFileSize();
                    // skip may move fewer bytes than asked, and a short skip would misalign every
                    // following frame, so it is treated as an error.
                    long realSkipBytes = fileInputStream.skip(uploadedFileLength);
                    if (uploadedFileLength != realSkipBytes) {
                        throw new Exception("升级文件数据流skip异常");
                    }
                    // Example: a 40000-byte file with 32768 bytes already held leaves 7232 bytes,
                    // which is one package.
                    fileLeftLength = upgradeUe.getUpgradeFile().length() - uploadedFileLength;
                    if (fileLeftLength > 0) {
                        packageCount = (int) (fileLeftLength / PACKAGE_SIZE + (fileLeftLength % PACKAGE_SIZE != 0 ? 1 : 0));
                    } else if (fileLeftLength == 0) {
                        // 直接验证文件完整性
                        fileInputStream.close();
                        // Nothing is left to send, so only the MD5 step remains; the stream is
                        // closed first because nothing more is read from it.
                        if (!checkFirmwareMD5(semaphore)) {
                            return;
                        }
                        return;
                    } else {
                        throw new Exception("升级文件大小异常");
                    }
                    break;
                default:
                    // 请求升级失败
                    if (checkUpgradeRequestError(upgradeRequestResult)) {
                        // The rejection is published as a normal item with state 1 and the message
                        // set by checkUpgradeRequestError; the subject is not terminated on this
                        // path.
                        upgradeStateSubject.onNext(ueUpgradeResult);
                    } else {
                        throw new Exception("未知错误");
                    }
                    fileInputStream.close();
                    return;
            }
            Log.d("cyy", "uploadedFileLength:" + uploadedFileLength
                    + "\nfileLeftLength:" + fileLeftLength
                    + "\npackageCount:" + packageCount);
            // Effectively final copies so the Observable built in cycleSendData can capture them.
            final int finalPackageCount = packageCount;
            final int finalUploadedFileLength = uploadedFileLength;
            final long finalFileLeftLength = fileLeftLength;
            final FileInputStream finalFileInputStream = fileInputStream;
            // The Observable has no subscribeOn, so subscribe runs the whole send loop
            // synchronously on this executor thread and returns after it completes, fails or stops
            // on cancel. The stream is closed and the MD5 step runs only after that.
            cycleSendData(finalUploadedFileLength, finalPackageCount, finalFileLeftLength, semaphore, finalFileInputStream)
                    .subscribe(new Subscriber<UeUpgradeResult>() {
                        // second counts progress items that pass the one-second throttle, so it
                        // approximates elapsed seconds; lastUploadedDataSize is the byte count at
                        // the previous item.
                        int second, lastUploadedDataSize;

                        @Override
                        public void onCompleted() {
                            // the subject ends once the MD5 check below has passed
                        }

                        @Override
                        public void onError(Throwable e) {
                            // doWithError sets mCanceled, so the checkFirmwareMD5 call further
                            // down returns false without sending.
                            doWithError(e);
                        }

                        @Override
                        public void onNext(UeUpgradeResult ueUpgradeResult) {
                            second++;
                            // Assumes the bytes sent since the previous item took about one
                            // second: with 10000 of 40000 bytes uploaded and 8000 at the last
                            // item, 30000 / 2000 gives 15 seconds.
                            ueUpgradeResult.setLeftTime(calLeftTime(ueUpgradeResult.getUploadedDataSize(), lastUploadedDataSize));
                            lastUploadedDataSize = ueUpgradeResult.getUploadedDataSize();
                            ueUpgradeResult.setUpdateTime(second);
                            upgradeStateSubject.onNext(ueUpgradeResult);
                        }
                    });
            // 关闭数据流
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            // 验证文件MD5
            if (!checkFirmwareMD5(semaphore)) {
                return;
            }
        } catch (Exception e) {
            // Closes the stream on any failure path; a close failure is only printed so the
            // original error is still reported.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            doWithError(e);
        }
    }


    /**
     * 循环发送数据包
     *
     * @param uploadedFileLength 升级文件已上传大小
     * @param packageCount       包个数
     * @param fileLeftLength     文件剩余待上传大小
     * @param semaphore          等待终端回复的信号量
     * @param fileInputStream    升级文件数据流
     * @return 升级进度
     */
    private Observable<UeUpgradeResult> cycleSendData(final int uploadedFileLength, final int packageCount, final long fileLeftLength, final Semaphore semaphore, final FileInputStream fileInputStream) {
        // When subscribed, the body sends the packages in order: a start message, then 20-byte
        // reads from the stream sent as frames, then after the last byte of the package an end
        // message with its CRC16. throttleFirst passes the first progress item of each one-second
        // window and drops the rest, while onCompleted and onError still pass.
        return Observable.create(new Observable.OnSubscribe<UeUpgradeResult>() {
            @Override
            public void call(Subscriber<? super UeUpgradeResult> subscriber) {
                try {
                    // downloadFileLength is the offset given to the unit at each package start and
                    // advances only after an accepted end message; buffCount counts bytes sent so
                    // far, resumed part included, for progress.
                    int downloadFileLength = uploadedFileLength;//已升级数据大小
                    int buffCount = uploadedFileLength;//升级文件已上传大小
                    // Both message objects are reused across packages and overwritten before each
                    // send.
                    UpgradeStartPackage upgradeStartPackageT = new UpgradeStartPackage();
                    UpgradeEndPackage upgradeEndPackageT = new UpgradeEndPackage();
                    int currentPackageSize;
                    // Package sizes for 40000 remaining bytes are 16384, 16384 and 7232; when the
                    // length is an exact multiple of 16384 the last package is full size.
                    for (int i = 0; i < packageCount; i++) { // cycle for every package
                        // if sended package count is last package count
                        if (i == packageCount - 1 && fileLeftLength % PACKAGE_SIZE != 0) {
                            // current package size = left size of file
                            currentPackageSize = (int) (fileLeftLength % PACKAGE_SIZE);
                        } else {
                            // current package size = standar package size(PACKAGE_SIZE)
                            currentPackageSize = PACKAGE_SIZE;
                        }

                        // 2. 发送升级包起始信息
                        upgradeStartPackageT.setPackageNo(i);
                        upgradeStartPackageT.setCurPackageSize(currentPackageSize);
                        upgradeStartPackageT.setDownloadFileSize(downloadFileLength);
                        // False means canceled: the body returns without onCompleted, and the
                        // caller finds mCanceled set.
                        if (!startPackage(semaphore, upgradeStartPackageT)) {
                            return;
                        }

                        // Result 1 or 2 lets the frames follow; any other reply becomes an
                        // exception carrying the message filled in by checkPackageStartError.
                        if (upgradeStartPackageResult.getResult() == 1 //(上传包允许,单包开始成功)
                                ||  upgradeStartPackageResult.getResult() == 2) { //(上传包允许,整包接收完成)
                            // 包读取数据到数据流中
                            byte[] cacheBuffer = new byte[currentPackageSize];//一包的数据流
                            //一帧的数据
                            int frameLength;
                            // Declared inside the package loop so each package starts with a full
                            // 20-byte buffer even if the previous package shrank it.
                            byte[] frameBuffer = new byte[FRAME_SIZE];
                            int curFrameStart = 0;
                            //从文件中读取一帧大小的数据到frameBuffer
                            while ((frameLength = fileInputStream.read(frameBuffer)) != -1) {
                                // A short read is trimmed so only the bytes actually read are
                                // sent, copied into the package and counted.
                                if (frameLength < FRAME_SIZE) {
                                    frameBuffer = Arrays.copyOfRange(frameBuffer, 0, frameLength);
                                    frameLength = frameBuffer.length;
                                }
                                // False means canceled; sending stops in the middle of the package
                                // without an end message.
                                if (!transmitFrameData(semaphore, frameBuffer)) {
                                    return;
                                }
                                buffCount = buffCount + frameBuffer.length;
                                ueUpgradeResult.setState(0);
                                ueUpgradeResult.setMessage("升级中");
                                Log.d("cyy", "emitProgress:" + (float) buffCount / upgradeUe.getUpgradeFile().length());
                                // Progress is buffCount over the file length rounded to four
                                // decimals: 16384 of 40000 bytes gives 0.4096.
                                String format = decimalFormat.format((double) buffCount / upgradeUe.getUpgradeFile().length());//小数点后保留四位
                                ueUpgradeResult.setProgress(Double.parseDouble(format));//进度百分比
                                ueUpgradeResult.setUploadedDataSize(buffCount);//已传输文件的大小
                                // Emitted after each frame; throttleFirst downstream drops most of
                                // these items.
                                subscriber.onNext(ueUpgradeResult);
                                Log.d("cyy", "sent frame data:" + HexString.bytesToHex(frameBuffer) + " (byte size:" + buffCount + ")");
                                //把文件数据流的一帧数据拷贝到所在的一包数据流
                                for (int j = 0; j < frameBuffer.length; j++) {
                                    // Copies the frame into its place in the package buffer so the
                                    // CRC16 can be computed over the whole package at its end.
                                    cacheBuffer[curFrameStart + j] = frameBuffer[j];
                                }
                                curFrameStart = curFrameStart + frameLength;
                                // leftBytes is what remains of this package; shrinking the buffer
                                // below 20 stops the next read from taking bytes of the following
                                // package. With 16384 = 819 * 20 + 4, after 819 frames the buffer
                                // becomes 4 bytes and the final 4-byte frame brings leftBytes to
                                // 0.
                                int leftBytes = currentPackageSize - curFrameStart;
                                if (leftBytes > 0 && leftBytes < FRAME_SIZE) {
                                    frameBuffer = new byte[leftBytes];//不足一帧的量
                                } else if (leftBytes == 0) { //表示一包发送结束
                                    // Package complete: the CRC16 of its bytes goes into the end
                                    // message together with the package number.
                                    int packageCRC16 = CRC16.GetCrc16(cacheBuffer);
                                    upgradeEndPackageT.setPackageNo(i);
                                    upgradeEndPackageT.setPackageCRC(packageCRC16);
                                    if (!endPackage(semaphore, upgradeEndPackageT)) {
                                        return;
                                    }
                                    if (upgradeEndPackageResult.getResult() == 1) {
                                        // The offset advances only when the unit confirms the
                                        // package; any other result stops the upgrade with an
                                        // exception.
                                        downloadFileLength += currentPackageSize;
                                    } else {
                                        if (checkPackageEndError(upgradeEndPackageResult)) {
                                            throw new Exception(ueUpgradeResult.getMessage());
                                        } else {
                                            throw new Exception("未知错误");
                                        }
                                    }
                                    // Leaves the frame loop so the for loop starts the next
                                    // package, with the stream positioned at that package's first
                                    // byte.
                                    break;
                                }
                            }
                        } else {
                            if (checkPackageStartError(upgradeStartPackageResult)) {
                                throw new Exception(ueUpgradeResult.getMessage());
                            } else {
                                throw new Exception("未知错误");
                            }
                        }
                    }
                    // Reached after the last package was confirmed; the subscriber's onCompleted
                    // does nothing, and completion of the upgrade is signaled later by
                    // checkFirmwareMD5.
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception, including step timeouts and rejected packages, ends the
                    // stream with onError, which the subscriber hands to doWithError.
                    subscriber.onError(e);
                }
            }
        }).throttleFirst(1000, TimeUnit.MILLISECONDS);
    }


    /**
     * 1.请求固件升级
     *
     * @param semaphore 等待终端回复的信号量
     * @return 已取消时返回false
     * @throws InterruptedException
     * @throws TimeoutException
     */
    private boolean requestUpgrade(final Semaphore semaphore) throws InterruptedException, TimeoutException {
        // Sends the request with the descriptor, then blocks until the reply callback stores
        // upgradeRequestResult and releases the permit.
        if (mCanceled) {
            return false;
        }
        Observable<UpgradeRequestResult> mObservable = mRk410ApiService.requestUpgrade(upgradeUe.getMacAddress(), upgradeFirmware);
        mObservable.subscribe(new Action1<UpgradeRequestResult>() {
            @Override
            public void call(UpgradeRequestResult result) {
                upgradeRequestResult = result;
                semaphore.release();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request ends the subject with onError but releases no permit, so the
                // wait below still runs until its timeout.
                doWithError(throwable);
            }
        });
        // Waits at most 35 s for the reply; without a permit the TimeoutException goes to the
        // catch in upgradeOnBackground.
        if (!semaphore.tryAcquire(1000 * 35, TimeUnit.MILLISECONDS)) {
            throw new TimeoutException();
        }
        Log.d("cyy", "upgradeRequestResult:" + upgradeRequestResult.toString());
        return true;
    }

    /**
     * 2.发送升级包起始信息
     *
     * @param semaphore 等待终端回复的信号量
     * @return 已取消时返回false
     * @throws TimeoutException
     * @throws InterruptedException
     */
    private boolean startPackage(final Semaphore semaphore, UpgradeStartPackage upgradeStartPackageT) throws TimeoutException, InterruptedException {
        // The reply is stored in upgradeStartPackageResult, which cycleSendData reads after this
        // returns true.
        if (mCanceled) {
            return false;
        }
        Log.d("cyy", "upgradeStartPackage:" + upgradeStartPackageT.toString());
        Observable<UpgradeResult> mObservable = mRk410ApiService.startPackage(upgradeUe.getMacAddress(), upgradeStartPackageT);
        mObservable.subscribe(new Action1<UpgradeResult>() {
            @Override
            public void call(UpgradeResult result) {
                upgradeStartPackageResult = result;
                semaphore.release();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // This failure callback reports the error and releases no permit, so startPackage
                // still ends through the 35 s timeout.
                doWithError(throwable);
            }
        });
        if (!semaphore.tryAcquire(1000 * 35, TimeUnit.MILLISECONDS)) {
            throw new TimeoutException();
        }
        Log.d("cyy", "upgradeStartPackageResult:" + upgradeStartPackageResult.toString());
        return true;
    }

    /**
     * 3.发送帧信息
     *
     * @param semaphore   等待终端回复的信号量
     * @param frameBuffer 一帧的数据
     * @return 已取消时返回false
     * @throws InterruptedException
     * @throws TimeoutException
     */
    private boolean transmitFrameData(final Semaphore semaphore, byte[] frameBuffer) throws InterruptedException, TimeoutException {
        if (mCanceled) {
            return false;
        }
        // Any reply counts as an acknowledgement; its content is not inspected, and the permit
        // only paces sending to one frame per reply.
        mRk410ApiService.transmitFrameData(upgradeUe.getMacAddress(), frameBuffer).subscribe(response -> semaphore.release(), new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                doWithError(throwable);
            }
        });

        if (!semaphore.tryAcquire(1000 * 35, TimeUnit.MILLISECONDS)) {
            throw new TimeoutException();
        }
        return true;
    }

    /**
     * 4.发送升级包结束信息
     *
     * @param semaphore 等待终端回复的信号量
     * @return 已取消时返回false
     * @throws TimeoutException
     * @throws InterruptedException
     */
    private boolean endPackage(final Semaphore semaphore, UpgradeEndPackage upgradeEndPackageT) throws TimeoutException, InterruptedException {
        // Sends the package number and CRC16; the reply stored in upgradeEndPackageResult decides
        // whether the offset advances.
        if (mCanceled) {
            return false;
        }
        Log.d("cyy", "upgradeEndPackage:" + upgradeEndPackageT.toString());
        Observable<UpgradeResult> mObservable = mRk410ApiService.endPackage(upgradeUe.getMacAddress(), upgradeEndPackageT);
        mObservable.subscribe(new Action1<UpgradeResult>() {
            @Override
            public void call(UpgradeResult response) {
                upgradeEndPackageResult = response;
                semaphore.release();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                doWithError(throwable);
            }
        });
        if (!semaphore.tryAcquire(1000 * 35, TimeUnit.MILLISECONDS)) {
            throw new TimeoutException();
        }
        Log.d("cyy", "upgradeStartPackageResult:" + upgradeEndPackageResult.toString());
        return true;
    }

    /**
     * 5.校验文件完整性，成功后发送重启指令
     *
     * @param semaphore 等待终端回复的信号量
     * @return 已取消时返回false
     * @throws Exception
     */
    private boolean checkFirmwareMD5(final Semaphore semaphore) throws Exception {
        if (mCanceled) {
            return false;
        }
        UpgradeFirmwareCheck upgradeFirmwareCheckT = new UpgradeFirmwareCheck();
        // The MD5 covers the whole upgrade file, bytes sent in an earlier resumed session
        // included.
        String md5Str = MD5.getMD5(upgradeUe.getUpgradeFile());
        upgradeFirmwareCheckT.setMd5(md5Str);
        Observable<UpgradeResult> mObservable = mRk410ApiService.checkUpgradeFileMD5(upgradeUe.getMacAddress(), upgradeFirmwareCheckT);
        mObservable.subscribe(new Action1<UpgradeResult>() {
            @Override
            public void call(UpgradeResult result) {
                upgradeFirmwareCheckResult = result;
                semaphore.release();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                doWithError(throwable);
            }
        });

        if (!semaphore.tryAcquire(1000 * 35, TimeUnit.MILLISECONDS)) {
            throw new TimeoutException();
        }
        // On result 1 the subject completes before the restart command is sent, and the empty
        // subscriber ignores the restart's outcome.
        if (upgradeFirmwareCheckResult.getResult() == 1) {
            Log.d("cyy", "升级成功,开始发送重启指令");
            upgradeStateSubject.onCompleted();
            mRk410ApiService.restartECU(upgradeUe.getMacAddress()).subscribe(new Subscriber<ConfigResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ConfigResult configResult) {

                }
            });
        } else {
            // A rejection is published as an item with state 1 rather than through onError, so the
            // subject stays open and the run then ends normally.
            if (checkFirmwareCheckError(upgradeFirmwareCheckResult)) {
                upgradeStateSubject.onNext(ueUpgradeResult);
            } else {
                throw new Exception("未知错误");
            }
        }
        return true;
    }

    private int calLeftTime(int uploadedDataSize, int lastUploadedDataSize) {
        // Integer division of the bytes still to send by the bytes sent since the previous
        // progress item; the result counts progress intervals, which the one-second throttle makes
        // roughly seconds.
        int uploadedSinceLast = uploadedDataSize - lastUploadedDataSize;
        long fileTotalLength = upgradeUe.getUpgradeFile().length();
        int leftDataSize = (int) fileTotalLength - uploadedDataSize;
        int leftSecond = leftDataSize / uploadedSinceLast;
        return leftSecond;
    }

    private boolean isCurrentFirmware(UpgradeFirmware upgradeFirmware) {
        // Descriptors match when every field set by startUeUpgrade is equal; a null current
        // descriptor, as after doWithError, never matches.
        if (this.upgradeFirmware != null
                && this.upgradeFirmware.getFileLength() == upgradeFirmware.getFileLength()
                && this.upgradeFirmware.getFirmwareVersion() == upgradeFirmware.getFirmwareVersion()
                && this.upgradeFirmware.getForceUpgradeFlag() == upgradeFirmware.getForceUpgradeFlag()
                && this.upgradeFirmware.getSingleFrameLength() == upgradeFirmware.getSingleFrameLength()
                && this.upgradeFirmware.getSinglePackageLength() == upgradeFirmware.getSinglePackageLength()) {
            return true;
        }
        return false;
    }

    private void doWithError(Throwable throwable) {
        // Clearing upgradeFirmware lets the same upgrade be started again, clearing isRunning
        // stops startUeUpgrade treating the run as live, and setting mCanceled makes later steps
        // return false. Reply callbacks on other threads call this as well as the executor thread.
        upgradeFirmware = null;
        isRunning = false;
        mCanceled = true;
        upgradeStateSubject.onError(throwable);
    }

    /**
     * 【请求固件升级】 检验请求固件升级错误信息
     *
     * @param upgradeRequestResult 请求升级的终端回复
     * @return 有错误时返回true
     */
    private boolean checkUpgradeRequestError(UpgradeRequestResult upgradeRequestResult) {
        // Sets state 1 and a message on the shared ueUpgradeResult for a null reply or any result
        // other than 1 or 2, and returns false only for those two codes.
        if (upgradeRequestResult == null) {
            ueUpgradeResult.setState(1);
            ueUpgradeResult.setMessage("请求升级后终端回复数据为空");
        } else if (upgradeRequestResult.getResult() == 1) {//请求全部升级
            return false;
        } else if (upgradeRequestResult.getResult() == 2) {//断点续传
            return false;
        } else {//其他结果：升级失败
            switch (upgradeRequestResult.getResult()) {//result:1：全部升级 2：断点续传 0：不能升级
                case 0://不能升级
                    ueUpgradeResult.setState(1);
                    ueUpgradeResult.setMessage("请求升级后终端回复不能升级");
                    break;
                default://未知错误
                    ueUpgradeResult.setState(1);
                    ueUpgradeResult.setMessage("请求固件升级时出现未知错误");
                    break;
            }
        }
        return true;
    }

    /**
     * 【包开始】 检验包开始错误信息
     *
     * @param upgradeStartPackageResult 包开始的终端回复
     * @return 有错误时返回true
     */
    private boolean checkPackageStartError(UpgradeResult upgradeStartPackageResult) {
        // Package start reply: codes 1 and 2 are accepted, while a null reply, 0 or any other code
        // sets state 1 with a matching message.
        if (upgradeStartPackageResult == null) {
            ueUpgradeResult.setState(1);
            ueUpgradeResult.setMessage("包开始时终端回复数据为空");
        } else if (upgradeStartPackageResult.getResult() == 1
                || upgradeStartPackageResult.getResult() == 2) {
            return false;
        } else {
            switch (upgradeStartPackageResult.getResult()) {
                case 0://总结果 0：不允许升级
                    ueUpgradeResult.setState(1);
                    ueUpgradeResult.setMessage("包开始时终端不允许升级");
                    break;
                default://未知错误
                    ueUpgradeResult.setState(1);
                    ueUpgradeResult.setMessage("包开始时出现未知错误");
                    break;
            }
        }
        return true;
    }

    /**
     * 【包结束】 检验包结束错误信息
     *
     * @param upgradeEndPackageResult 包结束的终端回复
     * @return 有错误时返回true
     */
    private boolean checkPackageEndError(UpgradeResult upgradeEndPackageResult) {
        // Package end reply: 1 is success; for 0 the reason code picks the message, and any other
        // result or reason gets the generic message.
        if (upgradeEndPackageResult == null) {
            ueUpgradeResult.setState(1);
            ueUpgradeResult.setMessage("包结束时终端回复数据为空");
        } else if (upgradeEndPackageResult.getResult() == 1) {//获取总结果  1：包结束成功
            return false;
        } else {
            if (upgradeEndPackageResult.getResult() == 0) {//结果为0：包结束失败
                switch (upgradeEndPackageResult.getReason()) {//失败原因
                    case 1://包CRC错误
                        ueUpgradeResult.setState(1);
                        ueUpgradeResult.setMessage("包CRC错误");
                        break;
                    case 2://写FLASH错误
                        ueUpgradeResult.setState(1);
                        ueUpgradeResult.setMessage("写FLASH错误");
                        break;
                    case 3://接收数据和包数据不符
                        ueUpgradeResult.setState(1);
                        ueUpgradeResult.setMessage("接收数据和包数据不符");
                        break;
                    case 4://packet id不符
                        ueUpgradeResult.setState(1);
                        ueUpgradeResult.setMessage("packet id不符");
                        break;
                    default://未知错误
                        ueUpgradeResult.setState(1);
                        ueUpgradeResult.setMessage("包结束时出现未知错误");
                        break;
                }
            } else {
                ueUpgradeResult.setState(1);
                ueUpgradeResult.setMessage("包结束时出现未知错误");
            }
        }
        return true;
    }

    /**
     * 【MD5验证】
     *
     * @param upgradeFirmwareCheckResult MD5验证的终端回复
     * @return 有错误时返回true
     */
    private boolean checkFirmwareCheckError(UpgradeResult upgradeFirmwareCheckResult) {
        // MD5 reply: 1 is success; a null reply, 0 or any other code sets state 1 with a message
        // that checkFirmwareMD5 publishes.
        if (upgradeFirmwareCheckResult == null) {
            ueUpgradeResult.setState(1);
            ueUpgradeResult.setMessage("验证MD5时终端回复数据为空");
        } else {
            if (upgradeFirmwareCheckResult.getResult() == 1) {//获取总结果  1：验证成功
                return false;
            } else {
                switch (upgradeFirmwareCheckResult.getResult()) {//总结果 0：不允许升级
                    case 0://不允许升级
                        ueUpgradeResult.setState(1);
                        ueUpgradeResult.setMessage("验证MD5时终端不允许升级");
                        break;
                    default://未知错误
                        ueUpgradeResult.setState(1);
                        ueUpgradeResult.setMessage("验证MD5时出现未知错误");
                        break;
                }
            }
        }
        return true;
    }
}
