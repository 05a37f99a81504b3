package dralerix.core.ctap.ble;

/**
 * The Bluetooth FIDO peripheral as far as BlePeripheralTask reaches it: the listener that hears of
 * a central connecting and disconnecting. Nothing in the app starts the peripheral.
 */
public class BleFidoService {
    /**
     * Null until set; while it is null, both dispatch methods drop the event without any effect.
     */
    public BleFidoServiceListener listener;

    /**
     * Each callback receives the address string exactly as the dispatch method was given it.
     */
    public interface BleFidoServiceListener {
        void onConnected(String address);

        void onDisconnected(String address);
    }

    /** Tells the listener of a connected central, as BlePeripheralTask posts it. */
    public static void dispatchPrimaryEvent(BleFidoService service, String address) {
        if (service.listener != null) {
            service.listener.onConnected(address);
        }
    }

    /** Tells the listener of a disconnected central, as BlePeripheralTask posts it. */
    public static void dispatchFallbackEvent(BleFidoService service, String address) {
        if (service.listener != null) {
            service.listener.onDisconnected(address);
        }
    }
}
