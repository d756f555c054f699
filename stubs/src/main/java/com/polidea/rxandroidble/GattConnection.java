package com.polidea.rxandroidble;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import standin.ebike.EbikeLink;
import standin.ebike.SimulatedEbike;

/**
 * Stand-in part of RxAndroidBle: the GATT link between the phone and a simulated e-bike. Reads,
 * writes and notifications run on the stack's thread, in the order they were made, each one a
 * connection interval after it was asked for.
 */
class GattConnection implements RxBleConnection, EbikeLink {

    /** A real link's is 7.5 ms at the least; shorter here to keep runs fast. */
    static final long CONNECTION_INTERVAL_MS = 2;

    /** Time until the phone sees that the e-bike ended the link. */
    static final long LINK_LOSS_MS = 100;

    private final RxBleDevice device;
    private final String macAddress;
    private final ScheduledExecutorService stack;
    private final Scheduler scheduler;
    private final Subscriber<? super RxBleConnection> subscriber;
    private final Map<String, PublishSubject<byte[]>> notifications = new ConcurrentHashMap<>();
    private volatile SimulatedEbike ebike;
    private volatile boolean closed;

    GattConnection(RxBleDevice device, String macAddress, ScheduledExecutorService stack,
                   Subscriber<? super RxBleConnection> subscriber) {
        this.device = device;
        this.macAddress = macAddress;
        this.stack = stack;
        this.scheduler = Schedulers.from(stack);
        this.subscriber = subscriber;
    }

    /** Runs on the stack's thread. */
    void open() {
        if (closed || subscriber.isUnsubscribed()) {
            return;
        }
        SimulatedEbike inRange = SimulatedEbike.inRange(macAddress);
        if (inRange == null || !inRange.connect(this)) {
            closed = true;
            device.setState(RxBleConnectionState.DISCONNECTED);
            subscriber.onError(new IllegalStateException("GATT error 133: " + macAddress + " did not answer"));
            return;
        }
        ebike = inRange;
        device.setState(RxBleConnectionState.CONNECTED);
        subscriber.onNext(this);
    }

    /** The phone ends the link: notifications complete. */
    void close() {
        if (!closed) {
            end();
            for (PublishSubject<byte[]> subject : notifications.values()) {
                subject.onCompleted();
            }
        }
    }

    /** The link is lost: every notification and the connection fail. */
    private void lost() {
        if (!closed) {
            end();
            IllegalStateException error = new IllegalStateException("Disconnected from " + macAddress);
            for (PublishSubject<byte[]> subject : notifications.values()) {
                subject.onError(error);
            }
            subscriber.onError(error);
        }
    }

    private void end() {
        closed = true;
        if (ebike != null) {
            ebike.disconnected(this);
        }
        device.setState(RxBleConnectionState.DISCONNECTED);
    }

    private SimulatedEbike peer() {
        if (closed || ebike == null) {
            throw new IllegalStateException("Not connected to " + macAddress);
        }
        return ebike;
    }

    private Observable<Long> nextInterval() {
        return Observable.timer(CONNECTION_INTERVAL_MS, TimeUnit.MILLISECONDS, scheduler);
    }

    @Override
    public Observable<byte[]> readCharacteristic(UUID characteristicUuid) {
        return nextInterval().map(tick -> peer().read(characteristicUuid.toString()));
    }

    @Override
    public Observable<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
        byte[] value = data.clone();
        return nextInterval().map(tick -> {
            peer().write(characteristicUuid.toString(), value);
            return value;
        });
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
        return nextInterval().map(tick -> {
            peer();
            PublishSubject<byte[]> subject = PublishSubject.create();
            notifications.put(characteristicUuid.toString(), subject);
            return subject.asObservable();
        });
    }

    @Override
    public Observable<Observable<byte[]>> setupRkNotification(UUID characteristicUuid) {
        return setupNotification(characteristicUuid);
    }

    @Override
    public void notify(String characteristic, byte[] value) {
        byte[] copy = value.clone();
        stack.schedule(() -> {
            PublishSubject<byte[]> subject = notifications.get(characteristic);
            if (!closed && subject != null) {
                subject.onNext(copy);
            }
        }, CONNECTION_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void drop() {
        stack.schedule(this::lost, LINK_LOSS_MS, TimeUnit.MILLISECONDS);
    }
}
