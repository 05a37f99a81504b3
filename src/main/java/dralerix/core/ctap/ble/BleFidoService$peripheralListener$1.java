package dralerix.core.ctap.ble;

/** The peripheral events that BlePeripheralTask posts, handed to the service's listener. */
public final class BleFidoService$peripheralListener$1 {

    private BleFidoService$peripheralListener$1() {
    }

    public static void dispatchPrimaryEvent(BleFidoService service, String address) {
        if (service.listener != null) {
            service.listener.onConnected(address);
        }
    }

    public static void dispatchFallbackEvent(BleFidoService service, String address) {
        if (service.listener != null) {
            service.listener.onDisconnected(address);
        }
    }
}
