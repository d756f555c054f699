/*
 * Wraps a PriorityBlockingQueue of RefreshEvent so that events of equal priority come out in the
 * order they were added. Each added event is boxed in an entry stamped with a sequence number, and
 * that number breaks ties in the ordering. take blocks until an entry is there and unwraps it.
 * remove drops the first entry found that holds that very event instance.
 */
package com.fennonor.car.utils;

import android.support.annotation.NonNull;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

class RefreshPriorityFifoBlockingQueue {
    private static class FIFOEntry implements Comparable<FIFOEntry> {
        static final AtomicLong SEQUENCE = new AtomicLong(0);

        /**
         * Drawn from the one static counter, so an entry created later always gets a larger
         * number, even across queues.
         */
        final long seqNum = SEQUENCE.getAndIncrement();

        final RefreshEvent entry;

        public FIFOEntry(RefreshEvent entry) {
            this.entry = entry;
        }

        public RefreshEvent getEntry()
        {
            return entry;
        }

        public int compareTo(@NonNull FIFOEntry other) {
            int res = entry.compareTo(other.entry);
            // Different events that compare equal fall back to insertion order, with the earlier
            // entry first. The same instance stays equal to itself.
            if (res == 0 && other.entry != entry)
            {
                res = (seqNum < other.seqNum ? -1 : 1);
            }
            return res;
        }
    }

    private final PriorityBlockingQueue<FIFOEntry> queue = new PriorityBlockingQueue<>();

    public void add(RefreshEvent object) {
        queue.add(new FIFOEntry(object));
    }

    public RefreshEvent take() throws InterruptedException {
        return queue.take().getEntry();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public void remove(RefreshEvent refreshEvent)
    {
        for (FIFOEntry entry : queue)
        {
            // Matches by identity, not equals, so another event with the same priority is left in
            // place.
            if (entry.getEntry() == refreshEvent)
            {
                queue.remove(entry);
                break;
            }
        }
    }
}
