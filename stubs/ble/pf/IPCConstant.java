// Stand-in for the GATT link SDK's IPCConstant (address of the watch last connected).
package pf;

public class IPCConstant {
    public static volatile String address;
}
