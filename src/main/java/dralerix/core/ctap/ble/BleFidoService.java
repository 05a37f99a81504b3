package dralerix.core.ctap.ble;

/**
 * The Bluetooth FIDO peripheral as far as BlePeripheralTask reaches it: the listener that hears of
 * a central connecting and disconnecting. Nothing in the app starts the peripheral.
 */
public class BleFidoService {
    public BleFidoServiceListener listener;

    public interface BleFidoServiceListener {
        void onConnected(String address);

        void onDisconnected(String address);
    }
}
