// Stand-in for the Limbic SDK's SdkManager (entry point holding its BLE manager).
package sdk;

import limbic.LimbicBleManager;

public class SdkManager {
    private static final SdkManager LIMBIC = new SdkManager();
    public LimbicBleManager bleManager;

    public static SdkManager getLimbic() { return LIMBIC; }
}
