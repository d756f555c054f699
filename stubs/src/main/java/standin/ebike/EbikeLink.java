package standin.ebike;

/**
 * Stand-in part: the e-bike's end of a Bluetooth LE link, through which the simulated e-bike
 * answers the phone (the com.polidea.rxandroidble stand-in implements it).
 */
public interface EbikeLink {

    /**
     * Sends a notification on the characteristic, after what the link is doing now.
     */
    void notify(String characteristic, byte[] value);

    /**
     * Ends the link from the e-bike's side.
     */
    void drop();
}
