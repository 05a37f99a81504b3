/*
 * Defers one BLE service event: action 0 calls dispatchPrimaryEvent with the stored service and
 * address, and any other action calls dispatchFallbackEvent.
 */
package dralerix.core.ctap.ble;

public final class BlePeripheralTask implements Runnable {
  public final int action;
  public final BleFidoService service;
  public final String address;

  public BlePeripheralTask(BleFidoService service, String address, int action) {
    this.action = action;
    this.service = service;
    this.address = address;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 0:
        BleFidoService.dispatchPrimaryEvent(this.service, this.address);
        break;
      default:
        BleFidoService.dispatchFallbackEvent(this.service, this.address);
        break;
    }
  }
}
